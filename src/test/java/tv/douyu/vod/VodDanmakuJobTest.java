package tv.douyu.vod;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A video's danmaku: the user turns them on by the player controller's switch; while it plays, the danmaku the server
 * holds for it are drawn at their times; a danmu the user sends goes out on the video's danmaku connection, is drawn on
 * the video, and the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodDanmakuJobTest {

    @Test
    public void danmakuInAndOut() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        DYVodActivity vod = VodOpen.open(main);
        // the video's held danmaku have come and are ordered by time before it plays from its start
        assertTrue("the held danmaku were not loaded", AppStart.until(() -> {
            Object manager = org.robolectric.util.ReflectionHelpers.getField(vod, "danmuManager");
            return manager != null && org.robolectric.util.ReflectionHelpers.<Boolean>getField(manager, "historyOrdered");
        }, 20));
        VodOpen.play(vod);
        // video danmaku are off at first (the app's setting): the user turns them on by the switch of the controller the
        // start shows
        assertTrue(VodOpen.drawn(vod).isEmpty());
        View danmuSwitch = vod.findViewById(R.id.dy_vod_layer_half_screen_controller_pause);
        assertFalse(danmuSwitch.isSelected());
        HomeScreens.press(danmuSwitch);
        assertTrue(danmuSwitch.isSelected());
        assertTrue(tv.douyu.control.api.Config.getInstance(vod).isVideoDanmuSwitch());
        assertTrue("the held danmaku were not drawn", VodOpen.watch(vod, () -> VodOpen.drawn(vod).contains("Tower down!"), 20));
        assertTrue(VodOpen.drawn(vod).contains("Here we go"));

        assertTrue("the video's danmaku did not connect", AppStart.until(DanmuState::isConnected, 10));
        vod.findViewById(R.id.comment_input).performClick();
        ((TextView) vod.findViewById(R.id.danma_input_et)).setText("What a save");
        HomeScreens.tap(vod, "发送");
        assertTrue("the danmu sent is not drawn", AppStart.until(() -> VodOpen.drawn(vod).contains("What a save"), 10));
        // it comes in at the video's right edge: the user watches it cross for two seconds
        VodOpen.watch(vod, () -> false, 2);
        assertTrue(VodOpen.drawn(vod).contains("What a save"));
        AppStart.picture(vod, "vod-danmaku");
        // the server kept it: the video opened again lists it first among its comments
        android.support.v7.widget.RecyclerView comments = VodOpen.open(main).findViewById(R.id.vod_comments_list);
        assertTrue("the server did not keep the danmu", AppStart.until(() -> comments.getAdapter().getItemCount() == 3, 10));
        assertEquals("What a save", VodCommentJobTest.content(comments, 0));
    }
}
