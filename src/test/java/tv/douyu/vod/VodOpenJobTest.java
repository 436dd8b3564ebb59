package tv.douyu.vod;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import air.tv.douyu.comics.R;
import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.HomeScreens;
import tv.douyu.view.activity.RoomScreens;
import tv.douyu.vod.halfscreen.layer.DYHalfControllerLayer;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;
import tv.douyu.vod.widget.VideoUIScrollText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A video of the Video tab opens: its info, its stream handed to the player, its related list; the player's controls
 * pause and play it, and take it to full screen and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodOpenJobTest {

    @Test
    public void opensAVideoWithItsStreamAndRelatedList() throws Exception {
        DYVodActivity vod = VodOpen.open(AppStart.toMain());
        ListView related = vod.findViewById(R.id.recom_listview);
        assertTrue("no related videos", AppStart.until(() -> related.getAdapter() != null && related.getAdapter().getCount() > 0, 10));
        AppStart.settle(500);

        assertTrue(VodOpen.text(vod, R.id.video_title).contains("Strategy cup: the final round"));
        assertEquals("Ada", VodOpen.text(vod, R.id.author_name));
        AppStart.picture(vod, "vod-page");
        // a broadcast line that carries a link but no room opens its link on a click
        java.util.List<String> clicks = new java.util.ArrayList<>();
        VideoUIScrollText line = new VideoUIScrollText(vod);
        line.setOnCallBackListener((VideoUIScrollText.OnCallBackListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VideoUIScrollText.OnCallBackListener.class}, (proxy, method, args) -> clicks.add(method.getName() + " " + args[0])));
        com.evmeto.live.broadcast.beans.LPBroadcastInfo info = new com.evmeto.live.broadcast.beans.LPBroadcastInfo(new android.text.SpannableStringBuilder("Cup final tonight"));
        info.setUrl("http://dy.local/h5/cup");
        line.initView(info);
        line.performClick();
        assertEquals("[OnClickUrlView http://dy.local/h5/cup]", clicks.toString());
        // the title stands whole on the screen, above the input bar
        android.graphics.Rect title = new android.graphics.Rect();
        assertTrue("the title is off the screen", vod.findViewById(R.id.video_title).getGlobalVisibleRect(title));
        assertTrue("the title is cut", title.height() == vod.findViewById(R.id.video_title).getHeight());
        android.graphics.Rect playerArea = new android.graphics.Rect();
        vod.findViewById(R.id.player_container).getGlobalVisibleRect(playerArea);
        assertTrue("the title is under the player", title.top >= playerArea.bottom);
        int[] input = new int[2];
        vod.findViewById(R.id.vod_input_layer).getLocationInWindow(input);
        assertTrue("the title is under the input bar", title.bottom <= input[1]);
        // same category first: the other strategy video, then the other games
        assertEquals("Opening moves every beginner should know", ((TextView) related.getAdapter().getView(0, null, related).findViewById(R.id.recom_title)).getText().toString());
        // the player plays the video's stream
        DYVodPlayerView player = VodOpen.play(vod);
        assertTrue(player.getPlayerView().getVideoView().getPlayerManager().getCurrentUrl().contains("/vod/v5001/"));
        // the user pauses the video by the player's play control, and plays it again
        DYHalfControllerLayer controller = VodOpen.find(vod.getWindow().getDecorView(), DYHalfControllerLayer.class);
        View play = vod.findViewById(R.id.dy_vod_layer_half_screen_controller_bigPlayer);
        // the controls shown as the video starts hide after a while; a tap on the video shows them
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertFalse("the controls do not hide", play.isShown());
        VodOpen.tapVideo(vod);
        HomeScreens.press(play);
        assertTrue("the video is not paused", AppStart.until(() -> !player.isPlaying() && ReflectionHelpers.<Boolean>getField(controller, "isPaused"), 5));
        AppStart.picture(vod, "vod-paused");
        HomeScreens.press(play);
        assertTrue("the video does not play again", AppStart.until(() -> player.isPlaying() && !ReflectionHelpers.<Boolean>getField(controller, "isPaused"), 5));
        // full screen: the phone turns as the page asks, and the landscape controller shows; its full-screen control turns it back
        HomeScreens.press(vod.findViewById(R.id.dy_vod_layer_half_screen_controller_full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, vod.getRequestedOrientation());
        RoomScreens.turn(vod);
        DYLandsControllerLayer lands = VodOpen.find(vod.getWindow().getDecorView(), DYLandsControllerLayer.class);
        assertTrue("the landscape controller is not shown", AppStart.until(lands::isShown, 5));
        assertFalse(controller.isShown());
        AppStart.picture(vod, "vod-full-screen");
        HomeScreens.press(lands.findViewById(R.id.btn_full_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, vod.getRequestedOrientation());
        RoomScreens.turn(vod);
        assertTrue("the half-screen controller is not back", AppStart.until(() -> controller.isShown() && !lands.isShown(), 5));
        // the user scrolls down to the related list
        vod.findViewById(R.id.vod_scroll_view).scrollTo(0, vod.findViewById(R.id.vod_recom_outlayer).getTop());
        AppStart.settle(200);
        AppStart.picture(vod, "vod-open");
    }
}
