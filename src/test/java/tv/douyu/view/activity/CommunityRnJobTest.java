package tv.douyu.view.activity;

import android.app.Activity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.comics.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The community's React Native pages: the room's anchor tab opens the anchor's community group
 * (Yuba.openAnchorGroup, then Yuba.start), com.evmeto.yuba.MainActivity, which asks the app's React host for its
 * bundle, under its bar (back control and title). No bundle is published on the replacement server, so the host's load fails and the page answers as the
 * code does: the config-error toast, and it closes on the room. React Native's native side is never reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityRnJobTest {

    @Test
    public void anchorGroupPageClosesWithTheConfigError() throws Exception {
        MainActivity main = AppStart.toMain();
        Activity room = RoomScreens.open(main, "Evening strategy cup");
        assertTrue("no anchor tab", AppStart.until(() -> HomeScreens.text(room, "Anchor") != null, 20));
        HomeScreens.tap(room, "Anchor");
        assertTrue("no community button", AppStart.until(() -> room.findViewById(R.id.btn_yuba) != null, 20));
        room.findViewById(R.id.btn_yuba).performClick();

        Activity page = AppStart.next(room);
        assertTrue(page instanceof com.evmeto.yuba.MainActivity);
        // while it loads, its bar's back control is a finger's size (48 dp) with its image
        ImageView back = (ImageView) page.findViewById(com.evmeto.module.rn.R.id.btn_back);
        assertTrue("no back control", HomeScreens.whole(back) && back.getDrawable() != null && back.getWidth() == back.getHeight()
                && back.getWidth() >= 48 * page.getResources().getDisplayMetrics().density
                && back.getHeight() <= page.findViewById(com.evmeto.module.rn.R.id.rn_toolbar).getHeight());
        AppStart.picture(page, "community-rn-loading");
        assertTrue("the page did not close", AppStart.until(page::isFinishing, 15));
        assertEquals(main.getString(com.evmeto.module.rn.R.string.config_error_restart_app_please), ShadowToast.getTextOfLatestToast());
        AppStart.picture(room, "community-rn-closed");
        // the host's bundle folder stays under the app's rn folder on every call, not the whole files folder
        String bundleDir = com.evmeto.module.rn.update.DYRnFileUtils.getJsBundleDir(page);
        assertEquals(bundleDir, com.evmeto.module.rn.update.DYRnFileUtils.getJsBundleDir(page));
        assertTrue(bundleDir, bundleDir.endsWith("/rnfiles/dyjsbundle"));
    }
}
