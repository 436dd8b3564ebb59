package tv.douyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.evmeto.player.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import air.tv.douyu.comics.R;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.douyu.comics.VideoPlayerView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Video tab shows the server's videos, one page each; a tap on a video plays its stream in the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTabJobTest {

    @Test
    public void videoTabShowsTheServersVideos() throws Exception {
        MainActivity main = AppStart.toMain();
        main.tabs_rg.getItemView(0).performClick();
        assertTrue("no video on the Video tab", AppStart.until(() -> HomeScreens.text(main, "Strategy cup: the final round") != null, 20));
        assertTrue(HomeScreens.text(main, "@Ada") != null);
        assertTrue("no player in the page", AppStart.until(() -> HomeScreens.find(main.getWindow().getDecorView(), VideoPlayerView.class) != null, 10));
        VideoPlayerView player = HomeScreens.find(main.getWindow().getDecorView(), VideoPlayerView.class);
        // the window gives the player its surface (as a phone's hardware-drawn window does)
        com.evmeto.player.widget.VideoView2 video = ((PlayerView) player.findViewById(R.id.player_view)).getVideoView();
        video.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), video.getWidth(), video.getHeight());
        // the user taps the page's play button (item_video_home): the player gets the video's stream from the server
        ((ViewGroup) player.getParent().getParent()).getChildAt(2).performClick();
        assertTrue("the video's stream is not handed to the player", AppStart.until(() -> String.valueOf(source(player)).contains("/vod/v5001/"), 10));
        // a phone call comes in while the video plays: it pauses, and plays on when the call ends
        PlayerView view = (PlayerView) player.findViewById(R.id.player_view);
        assertTrue("the video does not play", AppStart.until(view::isPlaying, 10));
        main.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        AppStart.settle(200);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue("the call does not pause the video", AppStart.until(() -> !view.isPlaying(), 5));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue("the video does not play on after the call", AppStart.until(view::isPlaying, 5));
        AppStart.picture(main, "video-tab");
    }

    /** What the player stand-in was handed to play. */
    private static String source(VideoPlayerView player) {
        PlayerView view = (PlayerView) player.findViewById(R.id.player_view);
        IjkMediaPlayer ijk = ReflectionHelpers.getField(view.getVideoView().getPlayerManager(), "player");
        return ijk == null ? null : ijk.getDataSource();
    }
}
