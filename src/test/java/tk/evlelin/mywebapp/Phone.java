package tk.evlelin.mywebapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SearchView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as a phone would, with typed commands in place of the touch
 * screen (see the README). It is not a test: `mvn -q exec:exec@app` runs it through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private int toasts;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        for (Failure failure : new JUnitCore().run(Phone.class).getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(0);
    }

    @Test
    public void run() throws IOException {
        screens.push(Screen.start());
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!screens.isEmpty() && (line = in.readLine()) != null) {
            String[] words = line.trim().split(" ", 2);
            try {
                if (words[0].equals("quit")) {
                    return;
                }
                command(words);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            if (!screens.isEmpty()) {
                show();
            }
        }
    }

    private void command(String[] words) {
        Activity activity = screens.peek().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        switch (words[0]) {
            case "tap":
                String[] target = words[1].split(" ");
                View view = find(target[0], onDialog ? dialog : null, activity);
                if (target.length > 1) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    int n = Integer.parseInt(target[1]);
                    list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
                } else {
                    view.performClick();
                }
                break;
            case "type":
                String[] field = words[1].split(" ", 2);
                ((EditText) find(field[0], onDialog ? dialog : null, activity)).setText(field.length > 1 ? field[1] : "");
                break;
            case "search":
                ((SearchView) activity.findViewById(R.id.search_view)).setQuery(words[1], true);
                break;
            case "rotate":
                boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
                RuntimeEnvironment.setQualifiers(portrait ? "+land" : "+port");
                screens.peek().configurationChange().visible();
                break;
            case "back":
                if (onDialog) {
                    dialog.dismiss();
                } else {
                    activity.onBackPressed();
                    if (activity.isFinishing()) {
                        screens.pop().pause().stop().destroy();
                    }
                }
                break;
            default:
                System.out.println("! commands: tap ID [N], type ID TEXT, search TEXT, rotate, back, quit");
        }
        settle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                screens.push(Robolectric.buildActivity(AnimeInfoActivity.class, started).setup());
                settle();
            } else {
                System.out.println("-> opens " + started.getData());
            }
        }
    }

    /** The view with that id name, the app's or android's, in the dialog on top or else on the screen. */
    private static View find(String name, Dialog dialog, Activity activity) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(name, "id", "android");
        }
        View view = dialog != null ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " here");
        }
        return view;
    }

    /** Lets a second and a half go by on the main looper, where the server's replies land. */
    private static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Prints the screen's texts, the dialog's and a new toast, and draws them to target/screen.png. */
    private void show() throws IOException {
        settle();
        Activity activity = screens.peek().get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + Screen.texts(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            System.out.println("   dialog: " + Screen.texts(top));
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
