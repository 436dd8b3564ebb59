/*
 * Checks that the overlay SDK's platform object exists once the main screen is up, then opens a
 * room and waits for the interaction text from the SDK's server to appear on screen before taking
 * a picture.
 */
package tv.douyu.view.activity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.com.norvarex.keep.LiveOsManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The overlay SDK (VideoPlus) starts with the app; in a room, the interaction its server sends over MQTT shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayJobTest {

    @Test
    public void roomShowsTheInteractionTheSdkServerSends() throws Exception {
        MainActivity main = AppStart.toMain();
        // A null sLivePlatform here means the SDK did not start along with the app.
        assertNotNull("the SDK was not started", LiveOsManager.sLivePlatform);
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("the interaction is not shown",
            AppStart.until(() -> HomeScreens.text(room, "Which map tonight? Harbour or desert") != null, 20));
        AppStart.picture(room, "overlay-interaction");
    }
}
