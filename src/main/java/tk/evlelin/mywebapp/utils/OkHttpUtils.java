package tk.evlelin.mywebapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @Description: 网络请求
 * Requests run on OkHttp's threads; the body is read there and MyCallback is called on the main
 * thread, so callers may touch their views in both callbacks.
 */
public class OkHttpUtils {
    /**
     * Set by MainActivity once the INTERNET permission is granted; until then every request fails.
     */
    public static boolean INTERNET = false;

    /**
     * One shared client, so every request shares its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void get(Context context, String url, MyCallback callback) {
        enqueue(context, new Request.Builder().url(url), callback);
    }

    public static void post(Context context, String url, FormBody formBody, MyCallback callback) {
        enqueue(context, new Request.Builder().url(url).post(formBody), callback);
    }

    /**
     * Sends the cookie stored at login, or with the captcha, so the server knows the session.
     */
    private static void enqueue(Context context, Request.Builder builder, final MyCallback callback) {
        // The cookie is read on every request, so one saved at login applies to the next request.
        // An empty value sends no header.
        String cookie = SharedPreferencesUtil.read(context, "userinfo", "cookie", "");
        if (!cookie.isEmpty()) {
            builder.header("Cookie", cookie);
        }
        // The call is built even without permission, so onFailure gets a real Call just as it does
        // for a network error.
        Call call = client.newCall(builder.build());
        // fail posts rather than calls, so onFailure never runs before get or post returns.
        if (!INTERNET) {
            fail(call, new IOException("没有网络权限"), callback);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final Response buffered;
                // The whole body is read and closed here, off the main thread. The copy lets the
                // callback read it on the main thread without network I/O.
                try (ResponseBody body = response.body()) {
                    buffered = response.newBuilder()
                            .body(ResponseBody.create(body.contentType(), body.bytes()))
                            .build();
                } catch (IOException e) {
                    fail(call, e, callback);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only an IOException from the callback turns into onFailure. Any other
                        // exception reaches the main thread uncaught.
                        try {
                            callback.onResponse(call, buffered);
                        } catch (IOException e) {
                            callback.onFailure(call, e);
                        }
                    }
                });
            }
        });
    }

    private static void fail(final Call call, final IOException e, final MyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, e);
            }
        });
    }

    public interface MyCallback {
        void onFailure(Call call, IOException e);

        /**
         * An IOException thrown here, for example while parsing, is passed to onFailure on the
         * main thread.
         */
        void onResponse(Call call, Response response) throws IOException;
    }
}
