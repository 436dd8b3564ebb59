package tv.douyu.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.view.fragment.MJHomeFollowFragment;

import static org.junit.Assert.assertTrue;

/** H6: the Follow tab logged out shows the login prompt; logged in (A1), the rooms the user follows and
 * the videos of the video authors the user follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H6FollowTabJobTest {

    @Test
    public void followTabAsksToLogInThenListsTheFollowedRooms() throws Exception {
        MainActivity main = AppStart.toMain();
        main.tabs_rg.getItemView(2).performClick();
        AppStart.settle(1000);
        MJHomeFollowFragment follow = HomeScreens.fragment(main, MJHomeFollowFragment.class);
        assertTrue(follow.isVisible());
        ViewPager pages = (ViewPager) follow.getView().findViewById(R.id.follow_vp);
        pages.setCurrentItem(1, false);
        AppStart.settle(500);
        View prompt = HomeScreens.text(main, "登录后查看你关注的视频");
        assertTrue("no login prompt", prompt != null && prompt.getGlobalVisibleRect(new android.graphics.Rect()) && HomeScreens.text(main, "立即登录") != null);
        AppStart.picture(main, "H6-follow-logged-out");

        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        main.tabs_rg.getItemView(2).performClick();
        pages.setCurrentItem(0);
        assertTrue("no followed rooms", AppStart.until(() -> HomeScreens.text(main, "Late talk radio") != null, 20));
        assertTrue(HomeScreens.text(main, "Night racing league") != null);
        AppStart.picture(main, "H6-follow-logged-in");
        // Anna follows the video author Gus: the video page lists his video
        HomeScreens.tap(follow.getView(), "视频");
        assertTrue("no followed videos", AppStart.until(() -> HomeScreens.text(main, "Late night radio highlights") != null, 20));
        AppStart.picture(main, "H6-follow-videos");
    }
}
