/*
 * Robolectric tests of the home tab. The banner must show each recommendation in turn and open the
 * one tapped. The weekday timeline must start on today and change page when a label is tapped, and
 * the three grids must list and open their anime. With the "anime" entry removed from the test
 * server's data, the grids and the timeline must get no adapter. Helpers reach a timeline page's
 * grid through the pager's adapter.
 */
package tk.evlelin.mywebapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tk.evlelin.mywebapp.adapter.MyFragmentStatePagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity activity;

    @Before
    public void start() {
        TestSite.SERVER.url();
        activity = Screen.start().get();
    }

    @Test
    public void theBannerShowsEachRecommendationAndOpensIt() {
        Banner banner = activity.findViewById(R.id.mBanner);
        ImageView image = (ImageView) banner.getChildAt(0);
        // The banner image loads later, so the text is read only after it is drawn.
        Screen.waitFor(() -> image.getDrawable() != null);
        assertEquals(List.of("星之旅人"), Screen.texts(banner));
        // Running the main looper 2 seconds ahead must move the banner to its next slide, so the
        // banner's interval must be no more than that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("长安少年"), Screen.texts(banner));
        banner.performClick();
        // The tap opens the slide now shown, 长安少年, which is expected to give id 4.
        assertEquals(4, Screen.openedAnimeId());
    }

    @Test
    public void theTimelineShowsEachWeekdaysAnime() {
        ViewPager pager = activity.findViewById(R.id.timeline);
        Screen.waitFor(() -> pager.getAdapter() != null);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the
        // Sunday-first page index. For example, Wednesday is 4, so page 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals(today, pager.getCurrentItem());
        assertEquals(List.of(today), blueDays());

        assertEquals(List.of("星之旅人", "长安少年"), day(R.id.tv_Sunday, 0));
        assertEquals(List.of("山海奇谭", "机械少女"), day(R.id.tv_Wednesday, 3));
        // A day with no anime still gets a grid, with an empty list.
        assertEquals(List.of(), day(R.id.tv_Saturday, 6));
        day(R.id.tv_Sunday, 0);
        // Back on Sunday, the second cell is 长安少年, which is expected to give 4, as the banner did.
        assertEquals(4, Screen.open(grid(0), 1));
    }

    @Test
    public void theGridsShowTheirListsAndOpenTheirAnime() {
        GridView dayRecommend = activity.findViewById(R.id.dayRecommend);
        GridView popularAnime = activity.findViewById(R.id.popularAnime);
        GridView recentlyUpdated = activity.findViewById(R.id.recentlyUpdated);
        Screen.waitFor(() -> dayRecommend.getAdapter() != null && popularAnime.getAdapter() != null
                && recentlyUpdated.getAdapter() != null);
        assertEquals(List.of("星之旅人", "山海奇谭", "机械少女"), Screen.names(dayRecommend));
        assertEquals(List.of("长安少年", "机械少女", "星之旅人", "青空物语", "山海奇谭", "夏日回忆"), Screen.names(popularAnime));
        assertEquals(List.of("长安少年", "青空物语", "星之旅人", "夏日回忆", "山海奇谭", "机械少女"), Screen.names(recentlyUpdated));
        // dayRecommend cell 2 and popularAnime cell 1 are both 机械少女, so both give 5.
        // recentlyUpdated cell 1 is 青空物语, which gives 2.
        assertEquals(5, Screen.open(dayRecommend, 2));
        assertEquals(5, Screen.open(popularAnime, 1));
        assertEquals(2, Screen.open(recentlyUpdated, 1));
    }

    @Test
    public void anErrorReplyLeavesTheHomeTabEmpty() {
        // The entry is removed before the activity starts, and the finally block puts it back so
        // the later tests see the full data.
        JsonElement anime = TestSite.SERVER.data.remove("anime");
        try {
            MainActivity activity = Screen.start().get();
            Screen.settle();
            // With that entry gone, the day grid and the timeline are both left without an
            // adapter.
            assertNull(((GridView) activity.findViewById(R.id.dayRecommend)).getAdapter());
            assertNull(((ViewPager) activity.findViewById(R.id.timeline)).getAdapter());
        } finally {
            TestSite.SERVER.data.add("anime", anime);
        }
    }

    /** Taps a day's label and gives the anime on the page that it shows, once only its label is blue. */
    private List<String> day(int label, int page) {
        activity.findViewById(label).performClick();
        Screen.waitFor(() -> pager().getCurrentItem() == page && grid(page).getAdapter() != null);
        assertEquals(List.of(page), blueDays());
        return Screen.names(grid(page));
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.timeline);
    }

    private GridView grid(int page) {
        MyFragmentStatePagerAdapter adapter = (MyFragmentStatePagerAdapter) pager().getAdapter();
        // getItem returns the stored fragment, so its view can be used as soon as the pager has
        // created it.
        return adapter.getItem(page).getView().findViewById(R.id.gv_timeline);
    }

    private List<Integer> blueDays() {
        int[] days = {R.id.tv_Sunday, R.id.tv_Monday, R.id.tv_Tuesday, R.id.tv_Wednesday, R.id.tv_Thursday,
                R.id.tv_Friday, R.id.tv_Saturday};
        List<Integer> blue = new ArrayList<>();
        for (int i = 0; i < days.length; i++) {
            // A day counts as chosen only by the colour of its label's text.
            if (((TextView) activity.findViewById(days[i])).getCurrentTextColor() == activity.getResources().getColor(R.color.blue)) {
                blue.add(i);
            }
        }
        return blue;
    }
}
