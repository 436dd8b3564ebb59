package tv.douyu.view.activity;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import air.tv.douyu.comics.R;
import tv.douyu.view.fragment.MJHomeFollowFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** H6: the Follow tab logged out shows the login prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H6FollowTabJobTest {

    @Test
    public void followTabLoggedOutAsksToLogIn() throws Exception {
        MainActivity main = AppStart.toMain();
        main.tabs_rg.getItemView(2).performClick();
        AppStart.settle(1000);
        MJHomeFollowFragment follow = HomeScreens.fragment(main, MJHomeFollowFragment.class);
        assertTrue(follow.isVisible());
        ((android.support.v4.view.ViewPager) follow.getView().findViewById(R.id.follow_vp)).setCurrentItem(1);
        AppStart.settle(500);
        View prompt = main.findViewById(R.id.ll_login);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        AppStart.picture(main, "H6-follow-logged-out");
    }
}
