/*
 * Robolectric tests of the detail page, opened for anime 3. They check the detail text, that the
 * first episode plays, the episode grid, a tap that switches episode, and the layout in landscape
 * and in portrait. Setup sets INTERNET to true because the activity is built directly, without
 * MainActivity. It then waits until the name, the episode title and the episode grid are all
 * filled before any test reads them.
 */
package tk.evlelin.mywebapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tk.evlelin.mywebapp.utils.OkHttpUtils;

@RunWith(RobolectricTestRunner.class)
public class AnimeInfoActivityTest {
    /**
     * The server base URL, which the expected video URLs are built from.
     */
    private final String server = TestSite.SERVER.url();
    private ActivityController<AnimeInfoActivity> controller;
    private AnimeInfoActivity activity;

    /** Opens the page of anime 3 as the app does, with the permission that MainActivity saw granted. */
    @Before
    public void open() {
        // Without this, OkHttpUtils fails each request at once with "没有网络权限".
        OkHttpUtils.INTERNET = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimeInfoActivity.class).putExtra("AnimeID", 3);
        controller = Robolectric.buildActivity(AnimeInfoActivity.class, intent).setup();
        activity = controller.get();
        // Each of the three is filled later, so one wait covers them all.
        Screen.waitFor(() -> text(R.id.anime_name).length() > 0 && text(R.id.anime_title).length() > 0
                && page().getAdapter() != null);
    }

    @Test
    public void showsTheDetailsAndTheFirstEpisode() {
        assertEquals("山海奇谭", text(R.id.anime_name));
        // The expected strings include the label prefixes that the activity puts before each
        // value, exactly as shown.
        assertEquals("首播时间：2026-10-07", text(R.id.anime_launch_date));
        assertEquals("播放状态：全2话", text(R.id.anime_state));
        assertEquals("剧情类型奇幻", text(R.id.anime_type));
        assertEquals("简介：书生误入山海经里的世界。", text(R.id.anime_introduction));
        // The cover loads after the text, so the test waits for its drawable.
        Screen.waitFor(() -> ((ImageView) activity.findViewById(R.id.anime_cover)).getDrawable() != null);
        assertEquals("第1话", text(R.id.anime_title));
        // The first episode's URL is the server base followed by its path. Because the path starts
        // with "/", no slash is added in between.
        assertEquals(server + "/WebData/video/301.mp4", shadowOf(video()).getVideoURIString());
        assertEquals(2, page().getAdapter().getCount());
        assertEquals(List.of("第2话"), Screen.texts(page().getAdapter().getView(1, null, page())));
    }

    @Test
    public void anEpisodeClickPlaysThatEpisode() {
        // Position 1 and id 1 with no view pick the second episode cell.
        page().performItemClick(null, 1, 1);
        Screen.waitFor(() -> text(R.id.anime_title).equals("第2话"));
        assertEquals(server + "/WebData/video/302.mp4", shadowOf(video()).getVideoURIString());
    }

    @Test
    public void landscapeGivesTheVideoTheWholeScreenAndPortraitGivesItBack() {
        RuntimeEnvironment.setQualifiers("+land");
        // assertSame shows that the rotation does not recreate the activity, so the activity
        // itself must rearrange the layout.
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertEquals(View.GONE, activity.findViewById(R.id.top).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button).getVisibility());
        // Masking with the flag checks only the fullscreen bit and ignores the other window flags.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video().getLayoutParams().height);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button).getVisibility());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // In portrait the video goes back to 235dp, converted to pixels by the activity's own
        // dip2px.
        assertEquals(AnimeInfoActivity.dip2px(activity, 235), video().getLayoutParams().height);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private GridView page() {
        return activity.findViewById(R.id.page);
    }

    private VideoView video() {
        return activity.findViewById(R.id.video);
    }
}
