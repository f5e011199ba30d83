package tk.evlelin.mywebapp;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tk.evlelin.mywebapp.entity.AnimeBean;

/**
 * What the tests and the Phone launcher share: starting the app as Android does, waiting for the
 * server's replies on the main looper, and reading what a screen shows.
 */
public final class Screen {
    private Screen() {
    }

    /** Grants the manifest's INTERNET permission, as Android does at install, and starts MainActivity. */
    public static ActivityController<MainActivity> start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Lets the main looper run, where the replies land, until condition holds (ten seconds at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run for a second, long enough for the stand-in's replies to land. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The names of the anime that a grid of MyBaseAdapter shows. */
    public static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((AnimeBean.DataBean) grid.getAdapter().getItem(i)).getAnimeName());
        }
        return names;
    }

    /** Clicks item n of the grid and gives the AnimeID of the anime page that it opens. */
    public static int open(AdapterView<?> grid, int n) {
        grid.performItemClick(null, n, n);
        return openedAnimeId();
    }

    /** The AnimeID of the anime page that the app has just opened. */
    public static int openedAnimeId() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AnimeInfoActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("AnimeID", 0);
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
