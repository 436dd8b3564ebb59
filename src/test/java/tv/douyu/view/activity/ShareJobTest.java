/*
 * Opens a room from the main activity, presses its portrait share button and checks the share
 * panel: the WeChat item is there, no copy-url item is shown, and the last item, "publish video",
 * fits inside its grid and the screen. Tapping the WeChat item closes the panel and shows the
 * app's own toast. The panel is then opened again and its screenshot item tapped, which must start
 * an activity for a result with CaptureManager's request code. The test answers that request with
 * RESULT_OK and a binder under the media projection's extra. It then waits for the dialog fragment
 * tagged "screen_shot" and checks its image and its tip text. The shadows named in @Config take
 * the place of the platform classes for the projection, the frame reader and PhoneGraphics' target
 * check while the test runs.
 */
package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.live.PhoneGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import air.tv.douyu.comics.R;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.manager.CaptureManager;
import tv.douyu.vod.VodOpen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the standard room the share button opens the share panel; sharing to WeChat gets the code's own
 * message, as the share stand-in has no WeChat; the screenshot item asks for the screen capture (CaptureManager), which
 * the user allows: the screenshot of the room shows with the room's share card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class, shadows = {PhoneScreen.ShadowMirroringProjection.class, PhoneScreen.ShadowFrameReader.class, PhoneGraphics.ShadowTargetCompatibility.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobTest {

    // The steps depend on their order: the tap on the WeChat item closes the panel, so the
    // screenshot needs the share button pressed a second time.
    @Test
    public void theSharePanelSharesAndAsksForTheScreenshot() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        // The share flow starts only once the room's danmaku reports it is connected.
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));

        HomeScreens.press(room.findViewById(R.id.lp_layer_portrait_control_btn_share));
        // The dialog is taken right after the press, but its items may come later, so the check
        // below polls until the panel shows and its WeChat item can be found.
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("no share panel", AppStart.until(() -> panel.isShowing()
                && HomeScreens.text(panel.getWindow().getDecorView(), "Share to wx") != null, 5));
        VodOpen.picture(panel.getWindow().getDecorView(), "share-panel");
        assertNull("copy url shown though the room asks for none", HomeScreens.text(panel.getWindow().getDecorView(), "copy url"));
        // The item's parent is taken as the panel's grid: the item must end inside the grid and
        // the grid must be no wider than the room's window, so no item is cut off past the
        // screen's edge.
        View last = HomeScreens.text(panel.getWindow().getDecorView(), "publish video"), grid = (View) last.getParent();
        assertTrue("the last item is outside the screen", last.getRight() <= grid.getWidth() && grid.getWidth() <= room.getWindow().getDecorView().getWidth());

        // Work queued on the main looper for up to a second runs first, so the panel has finished
        // showing before its item is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeScreens.text(panel.getWindow().getDecorView(), "Share to wx").performClick();
        AppStart.settle(500);
        // This is the app's own toast text, shown because WeChat is not installed.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // the panel closed on the tap: the user opens it again and takes a screenshot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeScreens.press(room.findViewById(R.id.lp_layer_portrait_control_btn_share));
        Dialog again = ShadowDialog.getLatestDialog();
        AppStart.settle(500);
        // The screenshot item is found by its string resource and not by a literal, so it matches
        // whatever that resource holds.
        HomeScreens.text(again.getWindow().getDecorView(), room.getString(R.string.screen_shot)).performClick();
        AppStart.settle(500);
        // This returns the next activity started for a result; null here means the screenshot item
        // asked for no screen capture.
        ShadowActivity.IntentForResult capture = shadowOf(room).getNextStartedActivityForResult();
        assertNotNull("the screenshot asks for no screen capture", capture);
        assertEquals(CaptureManager.REQUEST_CODE_SCREEN_CAPTURE, capture.requestCode);
        // the system's consent screen, answered by a user who allows the capture: its token comes with the result
        Bundle token = new Bundle();
        // Any Binder is put under the key from which the media projection reads its token.
        token.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        // The result goes back to the room with the same intent it started, as the consent screen
        // would return it.
        shadowOf(room).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtras(token));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the capture waits for the share panel to close
        AppStart.settle(500);
        PhoneScreen.frame(); // the screen's frame in the capture
        assertTrue("no screenshot shown", AppStart.until(() -> shot(room) != null && shot(room).getDialog() != null
                && shot(room).getDialog().isShowing(), 10));
        View card = shot(room).getDialog().getWindow().getDecorView();
        Bitmap screen = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_screen_shot)).getDrawable()).getBitmap();
        // The centre pixel must not be 0, which is fully transparent, so the bitmap must hold the
        // captured frame rather than an empty one.
        assertNotEquals("the screenshot holds no screen", 0, screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        assertEquals(room.getString(R.string.screent_shot_room_tips, "1001"), ((TextView) card.findViewById(R.id.text)).getText().toString());
        VodOpen.picture(card, "screenshot");
    }

    // Returns null until the fragment tagged "screen_shot" has been added; the cast throws if that
    // tag holds any other type of fragment.
    private static DialogFragment shot(Activity room) {
        return (DialogFragment) ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("screen_shot");
    }
}
