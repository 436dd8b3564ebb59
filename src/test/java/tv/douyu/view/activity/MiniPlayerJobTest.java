/*
 * Checks that leaving a live room with float play on hands the room to a floating window. With the
 * manufacturer set to Xiaomi and no overlay permission, back is pressed until the room starts the
 * overlay-permission page for a result. The permission is then granted, the result delivered, and
 * one more back finishes the room. The window manager's views are then searched for the float
 * view, which must draw a visible centre pixel and be handed the room's stream from the local
 * server.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import localserver.LocalServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import tv.douyu.control.manager.FloatWindowManager;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.player.floatplayer.LPLiveFloatView;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Float play is on (the app's default); on a Xiaomi phone without the overlay permission, leaving the
 * portrait room asks for it (FloatWindowManager); once granted, leaving shows the room in the floating player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniPlayerJobTest {

    @Test
    public void leavingTheRoomShowsTheFloatingPlayer() throws Exception {
        // Set before the app starts, so every later read of the build's manufacturer sees Xiaomi.
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Acoustic covers");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));
        RoomScreens.surface(room);
        AppStart.settle(1000);

        // the user presses back: the gift panel closes, then the input, then the room asks for the overlay permission
        ShadowActivity.IntentForResult ask = null;
        // Up to three back presses, since each may first close a layer such as the gift panel or
        // the input; after each press the started-for-result activities are checked.
        for (int i = 0; i < 3 && ask == null; i++) {
            room.onBackPressed();
            AppStart.settle(200);
            // Every activity started for a result since the last press is drained; requests with
            // another code are passed over, and the loop stops at the first match.
            for (ShadowActivity.IntentForResult started = shadowOf(room).getNextStartedActivityForResult(); started != null && ask == null;
                 started = shadowOf(room).getNextStartedActivityForResult()) {
                ask = started.requestCode == FloatWindowManager.REQUEST_CODE ? started : null;
            }
        }
        assertNotNull("the overlay permission was not asked for", ask);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());

        // the user allows it on the system's page and comes back
        ShadowSettings.setCanDrawOverlays(true);
        // The settings page's return is mimicked with the room's own intent; canDrawOverlays is
        // already true, so the room's next check passes.
        shadowOf(room).receiveResult(ask.intent, Activity.RESULT_OK, null);
        room.onBackPressed();
        AppStart.settle(1000);
        // With the permission granted, this back must leave the room instead of asking again.
        assertTrue("the room stays open", room.isFinishing());
        View floating = null;
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        // Every window's view is scanned; the last LPLiveFloatView found is kept.
        for (View view : windows.getViews()) {
            floating = view instanceof LPLiveFloatView ? view : floating;
        }
        assertNotNull("no floating player", floating);
        assertTrue(floating.isShown());
        // while the stream loads, the window draws the room's cover
        View window = floating;
        // The bitmap takes the float window's size, so the window must already be laid out, since
        // createBitmap rejects a zero width or height.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        assertTrue("the floating window is blank", AppStart.until(() -> {
            window.draw(new Canvas(drawn));
            // Only the centre pixel's alpha is read: any opaque or partly opaque colour there
            // counts as drawn.
            return Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)) != 0;
        }, 10));
        // the floating player was handed the room's stream
        com.evmeto.player.widget.VideoView2 video = ((LPLiveFloatView) floating).getPlayerView().getVideoView();
        // The surface texture is made available by hand at the view's size, so the video view goes
        // on as if its surface were ready.
        video.onSurfaceTextureAvailable(new SurfaceTexture(false), video.getWidth(), video.getHeight());
        // 1004 is the portrait room's id; the floating player must get this flv path on the local
        // server.
        String stream = LocalServer.get().base + "/live/ws/1004_0.flv";
        assertTrue("the floating player was not handed the stream", AppStart.until(() -> {
            // The IjkMediaPlayer is read from the player manager's private field; it can still be
            // null while the stream is being handed over, hence the check.
            IjkMediaPlayer player = ReflectionHelpers.getField(video.getPlayerManager(), "player");
            return player != null && stream.equals(player.getDataSource());
        }, 20));
        VodOpen.picture(floating, "floating-player");
    }
}
