/*
 * Robolectric tests of the category and search pages. Each bottom tab must show its anime grid
 * with the right title and a single highlighted tab, and a search must list the names that hold
 * the keyword. MyBaseAdapter must turn a coloured span in a state into plain text in that colour.
 * Setup resolves the test server's URL before MainActivity starts, and the helpers wait until the
 * fragment shown has its grid adapter before they read it.
 */
package tk.evlelin.mywebapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tk.evlelin.mywebapp.adapter.MyBaseAdapter;
import tk.evlelin.mywebapp.entity.AnimeBean;
import tk.evlelin.mywebapp.fragment.AnimeFragment;
import tk.evlelin.mywebapp.fragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class AnimeFragmentTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Called for its effect before the activity starts; its return value is unused.
        TestSite.SERVER.url();
        activity = Screen.start().get();
    }

    @Test
    public void eachCategoryTabShowsItsAnimeAndIsHighlighted() {
        SearchView search = activity.findViewById(R.id.search_view);
        // Passing false sets the text without submitting it. The next check shows that a tab
        // switch clears a query that was never sent.
        search.setQuery("少女", false);
        assertEquals(List.of("星之旅人", "青空物语"), tab(R.id.llyt_newfan, "新番", 1));
        assertEquals("", search.getQuery().toString());
        assertEquals(List.of("山海奇谭", "长安少年"), tab(R.id.llyt_cfan, "国漫", 2));
        assertEquals(List.of("机械少女", "夏日回忆"), tab(R.id.llyt_jfan, "番组", 3));
        // On the 番组 tab, Screen.open on the second cell, 夏日回忆, is expected to give 6.
        assertEquals(6, Screen.open(grid(), 1));

        activity.findViewById(R.id.llyt_home).performClick();
        Screen.waitFor(() -> content() instanceof HomeFragment);
        // Going back home leaves only index 0, the home tab, highlighted.
        assertEquals(List.of(0), selectedTabs());
    }

    @Test
    public void searchShowsTheAnimeWhoseNamesHoldTheKeyword() {
        SearchView search = activity.findViewById(R.id.search_view);
        // Passing true submits the query, so the content area changes to the search result page.
        search.setQuery("少女", true);
        Screen.waitFor(() -> content() instanceof AnimeFragment && grid().getAdapter() != null);
        assertEquals("搜索结果如下", ((TextView) content().getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of("机械少女"), Screen.names(grid()));
        // The single match, 机械少女, is expected to give 5, the same as its cell on the 番组 tab.
        assertEquals(5, Screen.open(grid(), 0));

        search.setQuery("没有 这部", true);
        // A keyword that matches nothing still gives an adapter, only an empty one. The wait
        // checks isEmpty rather than a null adapter.
        Screen.waitFor(() -> grid().getAdapter() != null && grid().getAdapter().isEmpty());
        // A search does not move the tab highlight, so home, tab 0, stays selected.
        assertEquals(List.of(0), selectedTabs());
    }

    @Test
    public void aStateShowsWithoutItsSpanInItsColour() {
        List<AnimeBean.DataBean> list = new ArrayList<>();
        // Four cases: a span with a pink colour, a span with a blue colour, null, and plain text
        // with no span. The first two must show only the inner text in R.color.pink and
        // R.color.blue, null must hide the count view, and plain text must get R.color.grea.
        for (String state : Arrays.asList("<span style=\"color:#FFAFC9\">连载中</span>", "<span style=\"color:#00A0E9\">全12话</span>", null, "全2话")) {
            AnimeBean.DataBean anime = new AnimeBean.DataBean();
            anime.setState(state);
            // Each item gets a cover path, because the adapter loads a cover for every cell.
            anime.setCover("/WebData/cover/1.png");
            list.add(anime);
        }
        MyBaseAdapter adapter = new MyBaseAdapter(list, activity);
        FrameLayout parent = new FrameLayout(activity);
        // A null convertView makes each row inflate a view of its own, so the three rows can be
        // checked side by side.
        TextView pink = adapter.getView(0, null, parent).findViewById(R.id.gitem_count);
        TextView blue = adapter.getView(1, null, parent).findViewById(R.id.gitem_count);
        TextView none = adapter.getView(2, null, parent).findViewById(R.id.gitem_count);
        assertEquals("连载中", pink.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.pink), pink.getCurrentTextColor());
        assertEquals("全12话", blue.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.blue), blue.getCurrentTextColor());
        assertEquals(View.GONE, none.getVisibility());
        // Rows are recycled: each keeps neither the GONE nor the colour of the item before.
        assertEquals(View.VISIBLE, adapter.getView(1, (View) none.getParent(), parent).findViewById(R.id.gitem_count).getVisibility());
        // The pink row's cell is reused for a plain state, which must go back to grey and not keep
        // the pink.
        TextView plain = adapter.getView(3, (View) pink.getParent(), parent).findViewById(R.id.gitem_count);
        assertEquals(activity.getResources().getColor(R.color.grea), plain.getCurrentTextColor());
    }

    /** Taps a bottom tab and gives the anime that its page shows, once its title and highlight are right. */
    private List<String> tab(int tab, String title, int index) {
        activity.findViewById(tab).performClick();
        // The fragment swap and its grid adapter come later, so the title and the highlight are
        // only read after both are there.
        Screen.waitFor(() -> content() instanceof AnimeFragment && grid().getAdapter() != null);
        assertEquals(title, ((TextView) content().getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(List.of(index), selectedTabs());
        return Screen.names(grid());
    }

    private Fragment content() {
        // Whatever fragment is in flyt_content at the moment, so each call sees the latest swap.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flyt_content);
    }

    private GridView grid() {
        return content().getView().findViewById(R.id.gv_anime);
    }

    /** The tabs whose icon is selected, each checked to have the blue text while the others are grey. */
    private List<Integer> selectedTabs() {
        // Both arrays follow tab order 0 to 4: home, new anime, Chinese anime, Japanese anime,
        // self. The tab() index arguments 1 to 3 follow this order.
        int[] texts = {R.id.tvhome, R.id.tvnewfan, R.id.tvcfan, R.id.tvjfan, R.id.tvself};
        int[] icons = {R.id.ivhome, R.id.ivnewfan, R.id.ivcfan, R.id.ivjfan, R.id.ivself};
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            boolean on = activity.findViewById(icons[i]).isSelected();
            int colour = activity.getResources().getColor(on ? R.color.blue : R.color.grea);
            assertEquals(colour, ((TextView) activity.findViewById(texts[i])).getCurrentTextColor());
            if (on) {
                selected.add(i);
            }
        }
        // Allows no selected tab or one, never two.
        assertTrue(selected.size() <= 1);
        return selected;
    }
}
