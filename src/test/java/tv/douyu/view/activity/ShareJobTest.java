package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * R6: in the standard room the share button opens the share panel; sharing to WeChat gets the code's own
 * message, as the share stand-in has no WeChat; the screenshot item asks for the screen capture (CaptureManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobTest {

    @Test
    public void theSharePanelSharesAndAsksForTheScreenshot() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("the room's danmaku never connected", AppStart.until(DanmuState::isConnected, 20));

        room.findViewById(R.id.lp_layer_portrait_control_btn_share).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("no share panel", AppStart.until(() -> panel.isShowing()
                && HomeScreens.text(panel.getWindow().getDecorView(), "Share to wx") != null, 5));
        VodOpen.picture(panel.getWindow().getDecorView(), "R6-share-panel");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeScreens.text(panel.getWindow().getDecorView(), "Share to wx").performClick();
        AppStart.settle(500);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // the panel closed on the tap: the user opens it again and takes a screenshot
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        room.findViewById(R.id.lp_layer_portrait_control_btn_share).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        AppStart.settle(500);
        HomeScreens.text(again.getWindow().getDecorView(), room.getString(R.string.screen_shot)).performClick();
        AppStart.settle(500);
        ShadowActivity.IntentForResult capture = shadowOf(room).getNextStartedActivityForResult();
        assertNotNull("the screenshot asks for no screen capture", capture);
        assertEquals(CaptureManager.REQUEST_CODE_SCREEN_CAPTURE, capture.requestCode);
    }
}
