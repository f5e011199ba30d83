/*
 * Robolectric tests of MainActivity. It must open on the home tab, offer the download of a newer
 * version and ask nothing when the version is the same, and come back on the home tab after being
 * recreated from any tab. When requests fail after their tabs are left, it must show just one
 * error toast, and without the internet permission it must send nothing. Tests that change the
 * test server's data restore it in finally blocks.
 */
package tk.evlelin.mywebapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tk.evlelin.mywebapp.fragment.HomeFragment;
import tk.evlelin.mywebapp.utils.ConstantsUtil;
import tk.evlelin.mywebapp.utils.OkHttpUtils;
import tk.evlelin.mywebapp.utils.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The field initialiser runs before each test, so the server URL is resolved before any
     * activity starts.
     */
    private final String server = TestSite.SERVER.url();

    @Test
    public void startsOnTheHomeTab() {
        MainActivity activity = Screen.start().get();
        int blue = activity.getResources().getColor(R.color.blue);
        assertEquals(blue, ((TextView) activity.findViewById(R.id.tvhome)).getCurrentTextColor());
        assertTrue(activity.findViewById(R.id.ivhome).isSelected());
        assertFalse(activity.findViewById(R.id.ivself).isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flyt_content) instanceof HomeFragment);
    }

    @Test
    public void aNewerVersionOffersItsDownload() {
        MainActivity activity = Screen.start().get();
        // The dialog shows only once the version reply has come back.
        Screen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("1.1.0 修复了已知问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the click's posted work start the download intent, so the intent
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The download link is the server base followed by a file name that holds the version,
        // 1.1.0.
        assertEquals(server + "/download/mywebapp-1.1.0.apk", intent.getDataString());
    }

    @Test
    public void theSameVersionAsksNothing() {
        // The served versionCode becomes 1, and it is set back to 2 afterwards so the other tests
        // still see a newer version.
        TestSite.SERVER.data.getAsJsonObject("version").addProperty("versionCode", 1);
        try {
            MainActivity activity = Screen.start().get();
            GridView grid = activity.findViewById(R.id.recentlyUpdated);
            Screen.waitFor(() -> grid.getAdapter() != null);
            long end = System.currentTimeMillis() + 500;
            // Waiting another half second after the grid reply gives a late dialog time to appear
            // before the check that none did.
            Screen.waitFor(() -> System.currentTimeMillis() > end);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            TestSite.SERVER.data.getAsJsonObject("version").addProperty("versionCode", 2);
        }
    }

    @Test
    public void rotatingOnAnyTabStartsAgainOnTheHomeTab() {
        ActivityController<MainActivity> controller = Screen.start();
        // Tabs home, new anime and self. Whichever tab is active, the recreated activity must show
        // HomeFragment.
        for (int tab : new int[]{R.id.llyt_home, R.id.llyt_newfan, R.id.llyt_self}) {
            controller.get().findViewById(tab).performClick();
            Screen.settle();
            controller.recreate();
            assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.flyt_content) instanceof HomeFragment);
        }
        ViewPager timeline = controller.get().findViewById(R.id.timeline);
        // After the last recreation the new home tab must still load its timeline.
        Screen.waitFor(() -> timeline.getAdapter() != null);
    }

    @Test
    public void aRequestThatFailsAfterItsTabIsLeftIsDropped() {
        MainActivity activity = Screen.start().get();
        SharedPreferencesUtil.save(activity, "userinfo", "cookie", "token=offline");
        // With INTERNET false every request fails, and OkHttpUtils posts each failure to the main
        // looper.
        OkHttpUtils.INTERNET = false;
        for (int tab : new int[]{R.id.llyt_newfan, R.id.llyt_self, R.id.llyt_home, R.id.llyt_cfan}) {
            activity.findViewById(tab).performClick();
            // Runs each tab's transaction now, so its fragment exists and sends its requests
            // before the next tap.
            activity.getSupportFragmentManager().executePendingTransactions();
            // Measures the tab at once, as the next frame would, so the self tab's pages send their requests.
            int size = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
            activity.findViewById(R.id.flyt_content).measure(size, size);
        }
        Screen.settle();
        // Exactly one toast: failures that arrive for tabs already left show nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("网络请求错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheInternetPermissionNoRequestGoesOut() {
        OkHttpUtils.INTERNET = false;
        // The activity is built directly, not through Screen.start, so the flag stays false and
        // the activity asks for the permission with a toast.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("请给予网络权限"));
        // The toast text ends with the IOException message that OkHttpUtils gives when INTERNET is
        // false.
        Screen.waitFor(() -> ShadowToast.showedToast("网络请求错误:没有网络权限"));
        assertNull(((GridView) activity.findViewById(R.id.dayRecommend)).getAdapter());
        // SERVER_URL equals the test server's URL, which shows that the server.url property held
        // it when ConstantsUtil was first loaded.
        assertEquals(server, ConstantsUtil.SERVER_URL);
    }
}
