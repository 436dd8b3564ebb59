package tv.douyu.view.activity;

import android.app.Activity;
import android.view.View;

import com.evmeto.yuba.Yuba;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import tv.douyu.business.home.yuba.YuBaMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * O1, the community's React Native pages: a post opened from the community (the feed's tap on an item with a
 * forum post calls Yuba.openPostDetail; the server's feeds carry no forum post, so the test makes that call)
 * starts com.evmeto.yuba.MainActivity, which asks the app's React host for its bundle. No bundle is published
 * on the replacement server, so the host's load fails and the page answers as the code does: the config-error
 * toast, and it closes on the community. (React Native's native side is absent here and is never reached.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityRnJobTest {

    @Test
    public void postPageClosesWithTheConfigError() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        YuBaMainFragment yuba = new YuBaMainFragment(); // as CommunityJobTest shows the community
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, yuba).commitNow();
        AppStart.settle(300);
        yuba.setUserVisibleHint(true);
        View feed = yuba.getView();
        assertTrue(AppStart.until(() -> HomeScreens.text(feed, "Tonight at eight: the harbour map, live") != null, 15));

        Yuba.openPostDetail("9003");
        Activity page = AppStart.next(main);
        assertTrue(page instanceof com.evmeto.yuba.MainActivity);
        assertTrue("the page did not close", AppStart.until(page::isFinishing, 15));
        assertEquals(main.getString(com.evmeto.module.rn.R.string.config_error_restart_app_please), ShadowToast.getTextOfLatestToast());
        feed.setBackgroundColor(android.graphics.Color.WHITE); // drawn over the tab below it
        AppStart.picture(main, "O1-community-rn-closed");
    }
}
