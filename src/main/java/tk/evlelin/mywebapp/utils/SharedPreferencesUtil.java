/*
 * Stores, reads and wipes string values in a named private preferences file, which is opened by
 * name on every call.
 */
package tk.evlelin.mywebapp.utils;

import android.content.Context;

/**
 * @Description: 存取 SharedPreferences 中的字符串
 */
public class SharedPreferencesUtil {

    public static void save(Context context, String file, String key, String value) {
        // apply writes to disk in the background, so save returns before that write ends. A read
        // in the same process still sees the new value at once.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String read(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void clear(Context context, String file) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
