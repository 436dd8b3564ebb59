package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import air.tv.douyu.comics.R;
import tv.douyu.framework.plugin.PluginDownloadActivity;
import tv.douyu.view.activity.extrafunction.ExtraFunctionActivity;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logged in, the user tab shows the user; its avatar opens the user centre (its native page, the hybrid package being absent),
 * which shows the user; its settings lead to the account binding (name, bound accounts from the server; the bind
 * phone by SMS code; a bound account unbound) and to the rank invisibility list (all selected in edit mode, removed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterJobTest {

    @Test
    public void userCentreShowsTheUserAndItsSettingsTheAccount() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_dora", "dora-pass-3");
        // the User tab's avatar and name open the user centre; a viewer has no anchor centre there
        main.tabs_rg.getItemView(3).performClick();
        AppStart.settle(300);
        assertNull(HomeScreens.text(main, "主播中心"));
        shadowOf(main).clearNextStartedActivities(); // the screens started before, passed over
        HomeScreens.tap(main, "Dora");
        FragmentActivity center = (FragmentActivity) AppStart.next(main);
        assertTrue("not the user centre: " + center, center instanceof UserCenterActivity);
        assertTrue(AppStart.until(() -> center.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MoreFragment), 5));
        MoreFragment more = (MoreFragment) center.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MoreFragment).findFirst().get();
        ViewGroup entries = (ViewGroup) ((ViewGroup) more.getView()).getChildAt(0);
        assertEquals("Dora", ((TextView) ((ViewGroup) entries.getChildAt(0)).getChildAt(1)).getText().toString());
        AppStart.picture(center, "user-center");

        // the centre's menu button (shown with the native page) opens the extra functions, each shown with its word
        // on the screen; 发布视频 opens the recorder's plugin download screen
        HomeScreens.press(center.findViewById(R.id.btn_home_menu));
        assertTrue(AppStart.until(() -> shadowOf(center).peekNextStartedActivity() != null, 10));
        Activity extra = AppStart.next(center);
        assertTrue("not the menu: " + extra, extra instanceof ExtraFunctionActivity);
        AppStart.settle(500);
        int screenHeight = extra.getWindow().getDecorView().getHeight();
        for (String word : new String[]{"摄像头直播", "手游直播", "语音直播", "发布视频", "发动态", "语音开黑", "关闭"}) {
            TextView item = HomeScreens.text(extra, word);
            int[] at = new int[2];
            item.getLocationOnScreen(at);
            assertTrue(word + " not on screen", item.isShown() && item.getWidth() >= 40 && at[1] >= 0 && at[1] + item.getHeight() <= screenHeight);
        }
        AppStart.picture(extra, "extra-function");
        HomeScreens.tap(extra, "发布视频");
        Activity recorder = AppStart.next(extra);
        assertTrue("not the recorder's download: " + recorder, recorder instanceof PluginDownloadActivity);
        // 发动态: Dora has no phone bound, so the bind-phone dialog asks for one; its close dismisses it, its bind opens the binding page
        HomeScreens.tap(extra, "发动态");
        AppStart.settle(200);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("no bind-phone dialog", ask instanceof MobileBindDialog && ask.isShowing());
        View asked = ask.getWindow().getDecorView();
        assertTrue(HomeScreens.text(asked, "绑定手机就可随时分享动态啦").getWidth() >= 100);
        assertNotNull(HomeScreens.text(asked, extra.getString(R.string.goto_bind_mobile)));
        VodOpen.picture(asked, "bind-phone-dialog");
        HomeScreens.press(ask.findViewById(R.id.close_btn));
        assertFalse(ask.isShowing());
        HomeScreens.tap(extra, "发动态");
        AppStart.settle(200);
        HomeScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), extra.getString(R.string.goto_bind_mobile));
        Activity binding = AppStart.next(extra);
        assertTrue("not the binding page: " + binding, binding instanceof MobileBindActivity && binding.findViewById(R.id.mobile_txt).isShown());
        // its title, the country row, the area code, the phone and code fields with their hints, and its two buttons
        assertEquals("绑定手机", ((TextView) binding.findViewById(R.id.txt_title)).getText().toString());
        for (String word : new String[]{"国家/地区", "中国", "手机号", "+86", "验证码", "获取验证码"}) {
            assertTrue(word + " not shown", HomeScreens.text(binding, word).getWidth() > 0);
        }
        assertEquals("请输入手机号", ((TextView) binding.findViewById(R.id.mobile_txt)).getHint().toString());
        assertEquals("请输入验证码", ((TextView) binding.findViewById(R.id.verification_code_txt)).getHint().toString());
        assertTrue(binding.findViewById(R.id.resend_btn).getWidth() > HomeScreens.text(binding, "获取验证码").getWidth());
        TextView bindButton = binding.findViewById(R.id.btn_bind_mobile);
        assertTrue("绑定 not shown as a button", "绑定".contentEquals(bindButton.getText()) && bindButton.getHeight() >= 40);
        AppStart.picture(binding, "bind-phone-page");

        HomeScreens.tap(center, "设置");
        Activity setup = AppStart.next(center);
        HomeScreens.tap(setup, "账号绑定");
        Activity bind = AppStart.next(setup);
        assertTrue(AppStart.until(() -> "Dora".contentEquals(((TextView) bind.findViewById(R.id.user_txt)).getText()), 10));
        // The bind phone: Dora has none; the phone's SMS code bound, the screen shows the phone
        bind.findViewById(R.id.bind_mobile_btn).performClick();
        Activity mobile = AppStart.next(bind);
        ((TextView) mobile.findViewById(R.id.mobile_txt)).setText("13900000021");
        mobile.findViewById(R.id.resend_btn).performClick();
        assertTrue(AppStart.until(() -> AppLogin.smsTo("13900000021").length() == 6, 10));
        ((TextView) mobile.findViewById(R.id.verification_code_txt)).setText(AppLogin.smsTo("13900000021"));
        HomeScreens.press(mobile.findViewById(R.id.btn_bind_mobile));
        assertTrue(AppStart.until(mobile::isFinishing, 10));
        shadowOf(bind).receiveResult(new Intent(bind, MobileBindActivity.class), shadowOf(mobile).getResultCode(), null);
        assertTrue(AppStart.until(() -> "13900000021".contentEquals(((TextView) bind.findViewById(R.id.mobile_txt)).getText()), 10));
        // the bound WeChat row's tap: unbind it (the phone still logs in)
        RecyclerView unions = (RecyclerView) bind.findViewById(R.id.recycler_view);
        assertEquals(3, unions.getAdapter().getItemCount());
        HomeScreens.tap(bind, "微信");
        // the dialog comes up on the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.operate_btn).performClick();
        assertTrue(AppStart.until(() -> HomeScreens.text(bind, "已绑定") == null, 10));
        AppStart.picture(bind, "bind-setting");

        HomeScreens.tap(setup, "排行榜隐身");
        Activity invisibility = AppStart.next(setup);
        ListView rooms = ((PullToRefreshListView) invisibility.findViewById(R.id.list_view)).getRefreshableView();
        assertTrue(AppStart.until(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() >= 3, 10));
        // edit, select all: every row checked; remove them (confirmed)
        assertTrue("the edit bar shows before edit", HomeScreens.text(invisibility, invisibility.getString(R.string.select_all)) == null);
        invisibility.findViewById(R.id.action_edit).performClick();
        AppStart.settle(200);
        HomeScreens.tap(invisibility, invisibility.getString(R.string.select_all));
        assertTrue(AppStart.until(() -> HomeScreens.find(rooms, CheckBox.class) != null && HomeScreens.find(rooms, CheckBox.class).isChecked(), 5));
        AppStart.picture(invisibility, "rank-invisibility");
        invisibility.findViewById(R.id.btn_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        assertTrue(AppStart.until(() -> rooms.getAdapter().getCount() == rooms.getHeaderViewsCount() + rooms.getFooterViewsCount(), 10));

        // 我的视频: the page opens laid out, its pull frame holding the page; the page needs the video recorder plugin,
        // none is installed, so it hands the user to that plugin's download screen (the plugin host's stand-in installs nothing)
        HomeScreens.tap(main, "我的视频");
        Activity mine = AppStart.next(main);
        assertTrue("not my videos: " + mine, mine instanceof MyVideoActivity);
        PtrFrameLayout frame = (PtrFrameLayout) mine.findViewById(R.id.ptr_frame);
        assertTrue(frame.getContentView() instanceof ViewGroup && frame.getHeight() > 100);
        AppStart.picture(mine, "my-videos");
        Intent download = shadowOf(mine).getNextStartedActivity();
        assertEquals(PluginDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("VideoRecorder", download.getStringExtra("plugin_name"));
        assertEquals(MyVideoActivity.class.getName(), download.getStringExtra("plugin_target_activity_name"));
    }
}
