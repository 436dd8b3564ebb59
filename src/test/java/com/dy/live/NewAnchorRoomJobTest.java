package com.dy.live;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.live.activity.prelive.CameraPreLiveActivity;
import com.dy.live.services.CameraRecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import air.tv.douyu.comics.R;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera live for an anchor with no room yet (Tove): the camera pre-live page shows the agreement box and has the server create
 * her room; the page then shows the new room's title and its category (none chosen yet). She goes live: her recorder's
 * 贡献榜, with no one in it yet, says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class, shadows = {PhoneGraphics.ShadowEglHelper.class, PhoneGraphics.ShadowFrameTexture.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewAnchorRoomJobTest {

    @Test
    public void getsARoomOnHerFirstPreLive() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "anchor_tove", "tove-pass-3");
        Broadcaster.phone();
        ((ViewGroup) main.tabs_rg).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_show_live_layout).performClick();
        assertTrue("no pre-live page", AppStart.until(() -> shadowOf(main).peekNextStartedActivity() != null, 10));
        Activity pre = Broadcaster.next(main, CameraPreLiveActivity.class, 10); // screens started before it passed over
        assertTrue(pre instanceof CameraPreLiveActivity);
        assertTrue("no agreement box", pre.findViewById(R.id.rules_view).isShown());
        EditText title = pre.findViewById(R.id.edt_title);
        assertTrue("no room created", AppStart.until(() -> "Tove的直播间".equals(title.getText().toString()), 10));
        assertEquals("请选择分类", ((TextView) pre.findViewById(R.id.tv_choose_cate)).getText().toString());
        AppStart.picture(pre, "new-anchor-prelive");

        // her first show: no one has contributed, and the recorder's 贡献榜 says so
        ((ViewGroup) pre.findViewById(R.id.rules_view)).getChildAt(0).performClick();
        Broadcaster.bindable(CameraRecorderService.class);
        HomeScreens.tap(pre, "开始直播");
        Activity recorder = AppStart.next(pre);
        Broadcaster.surface(recorder);
        Broadcaster.run(5);
        HomeScreens.tap(recorder, "贡献榜");
        View ranks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the empty contribution rank has no words", AppStart.until(() ->
            ranks.findViewById(R.id.rank_list).getVisibility() == View.GONE && HomeScreens.text(ranks, "暂无排名") != null, 10));
        VodOpen.picture(ranks, "new-anchor-ranks");
    }
}
