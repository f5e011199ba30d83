package tk.evlelin.mywebapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tk.evlelin.mywebapp.entity.CollectionBean;
import tk.evlelin.mywebapp.utils.SharedPreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SelfFragmentTest {
    private MainActivity activity;

    @Before
    public void start() {
        TestSite.SERVER.url();
        activity = Screen.start().get();
        activity.findViewById(R.id.llyt_self).performClick();
        Screen.waitFor(() -> activity.findViewById(R.id.dialog_btn) != null);
    }

    @Test
    public void aWrongCodeOrPasswordIsRefusedAndTheRightLoginShowsTheUser() {
        assertEquals(View.VISIBLE, view(R.id.dialog_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.userinfo_tv).getVisibility());
        assertEquals(View.GONE, view(R.id.vp_self).getVisibility());
        AlertDialog dialog = openLogin();
        assertTrue(((ImageView) dialog.findViewById(R.id.code_iv)).getDrawable() instanceof BitmapDrawable);
        String first = cookie();
        login(dialog, "sakura@example.com", "123456", "x");
        Screen.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && !cookie().equals(first));
        login(dialog, "sakura@example.com", "654321", TestSite.SERVER.captcha(cookie()));
        Screen.waitFor(() -> "邮箱或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        dialog.findViewById(R.id.code_iv).performClick();
        String third = cookie();
        Screen.waitFor(() -> !cookie().equals(third) && TestSite.SERVER.captcha(cookie()) != null);
        signIn(dialog);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(cookie().contains("token"));
        assertEquals(View.GONE, view(R.id.dialog_btn).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.vp_self).getVisibility());
        assertEquals(List.of("小樱", "Lv.3", "用户ID：1", "退出登录"), Screen.texts(view(R.id.userinfo_tv)));
    }

    @Test
    public void logoutForgetsTheUser() {
        signIn(openLogin());
        ImageView face = (ImageView) view(R.id.self_face_iv);
        Screen.waitFor(() -> face.getDrawable() != null && shadowOf(face.getDrawable()).getCreatedFromResId() != R.drawable.akari);
        view(R.id.exit_login).performClick();
        assertEquals("", cookie());
        assertEquals(View.VISIBLE, view(R.id.dialog_btn).getVisibility());
        assertEquals(View.GONE, view(R.id.userinfo_tv).getVisibility());
        assertEquals(View.GONE, view(R.id.vp_self).getVisibility());
        assertEquals(R.drawable.akari, shadowOf(face.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theRegisterDialogReplacesTheLoginDialog() {
        AlertDialog login = openLogin();
        login.findViewById(R.id.dialog_toreg).performClick();
        assertFalse(login.isShowing());
        AlertDialog register = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("欢迎注册", shadowOf(register).getTitle().toString());
        register.findViewById(R.id.dialog_reg).performClick();
        assertEquals("你点击了注册按钮", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCollectionAndHistoryPagesShowTheUsersAnime() {
        signIn(openLogin());
        GridView collection = activity.findViewById(R.id.gv_collection);
        Screen.waitFor(() -> collection.getAdapter() != null);
        assertEquals("星之旅人", ((CollectionBean.DataBean) collection.getAdapter().getItem(0)).getAnimeName());
        assertEquals(List.of("机械少女"), Screen.texts(collection.getAdapter().getView(1, null, collection)));
        assertEquals(1, Screen.open(collection, 0));

        view(R.id.tv_hist).performClick();
        assertEquals(1, ((ViewPager) view(R.id.vp_self)).getCurrentItem());
        assertEquals(List.of(1), bluePages());
        ListView history = activity.findViewById(R.id.lv_history);
        Screen.waitFor(() -> history != null && history.getAdapter() != null);
        assertEquals(List.of("青空物语", "第2话", "看到第2话 2026-12-01 21:30 | 更新至第2话"),
                Screen.texts(history.getAdapter().getView(0, null, history)));
        assertEquals(List.of("机械少女", "第1话", "看到第1话 2026-11-28 20:10 | 全2话"),
                Screen.texts(history.getAdapter().getView(1, null, history)));
        assertEquals(2, Screen.open(history, 0));
        view(R.id.tv_coll).performClick();
        assertEquals(List.of(0), bluePages());
    }

    @Test
    public void theTopIconsOpenTheCollectionAndTheHistory() {
        activity.findViewById(R.id.iv_history).performClick();
        Screen.waitFor(() -> ((ViewPager) activity.findViewById(R.id.vp_self)).getCurrentItem() == 1);
        assertEquals(List.of(1), bluePages());
        assertTrue(activity.findViewById(R.id.ivself).isSelected());
        activity.findViewById(R.id.iv_collection).performClick();
        Screen.waitFor(() -> ((ViewPager) activity.findViewById(R.id.vp_self)).getCurrentItem() == 0);
        assertEquals(List.of(0), bluePages());
        assertTrue(activity.findViewById(R.id.ivself).isSelected());
    }

    @Test
    public void aFailedListOrAnExpiredSessionLeavesItsViewsEmpty() {
        signIn(openLogin());
        JsonElement anime = TestSite.SERVER.data.remove("anime");
        try {
            view(R.id.llyt_self).performClick();
            Screen.settle();
            assertNull(((GridView) view(R.id.gv_collection)).getAdapter());
            SharedPreferencesUtil.save(activity, "userinfo", "cookie", "token=expired");
            view(R.id.llyt_self).performClick();
            Screen.settle();
            assertEquals("", ((TextView) view(R.id.username_tv)).getText().toString());
        } finally {
            TestSite.SERVER.data.add("anime", anime);
        }
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String cookie() {
        return SharedPreferencesUtil.read(activity, "userinfo", "cookie", "");
    }

    /** Opens the login dialog once its captcha has arrived. */
    private AlertDialog openLogin() {
        view(R.id.dialog_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("欢迎登录", shadowOf(dialog).getTitle().toString());
        Screen.waitFor(() -> TestSite.SERVER.captcha(cookie()) != null);
        return dialog;
    }

    private void login(AlertDialog dialog, String email, String pwd, String code) {
        ((EditText) dialog.findViewById(R.id.dialog_email)).setText(email);
        ((EditText) dialog.findViewById(R.id.dialog_pwd)).setText(pwd);
        ((EditText) dialog.findViewById(R.id.dialog_code)).setText(code);
        dialog.findViewById(R.id.dialog_login).performClick();
    }

    /** Signs in as the data's user with the code that the captcha shows, and waits for the user's name. */
    private void signIn(AlertDialog dialog) {
        login(dialog, "sakura@example.com", "123456", TestSite.SERVER.captcha(cookie()));
        Screen.waitFor(() -> ((TextView) view(R.id.username_tv)).getText().length() > 0);
    }

    /** The labels of the self tab's pages that are blue, each other one checked to be grey. */
    private List<Integer> bluePages() {
        int blue = activity.getResources().getColor(R.color.blue);
        int coll = ((TextView) view(R.id.tv_coll)).getCurrentTextColor();
        int hist = ((TextView) view(R.id.tv_hist)).getCurrentTextColor();
        assertNotEquals(coll, hist);
        return coll == blue ? List.of(0) : hist == blue ? List.of(1) : List.of();
    }
}
