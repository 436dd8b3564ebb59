package tv.douyu.view.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.nf.fragment.HomeRecoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H3: the Live tab lists the server's rooms; pull to refresh reloads them; a tap opens the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H3LiveTabJobTest {

    @Test
    public void liveTabListsRoomsRefreshesAndOpensOne() throws Exception {
        MainActivity main = AppStart.toMain();
        main.tabs_rg.getItemView(1).performClick();
        assertTrue("no rooms on the Live tab", AppStart.until(() -> HomeScreens.text(main, "Tower defence marathon") != null, 20));
        assertNotNull(HomeScreens.text(main, "Tournaments"));
        AppStart.picture(main, "H3-live-tab");

        HomeRecoFragment reco = HomeScreens.fragment(main, HomeRecoFragment.class);
        assertTrue(reco.mRefreshLayout.autoRefresh());
        assertTrue("the refresh never ended", AppStart.until(() -> !reco.mRefreshLayout.isRefreshing(), 20));
        assertNotNull(HomeScreens.text(main, "Tower defence marathon"));

        HomeScreens.tap(main, "Tower defence marathon");
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("roomId"));
    }
}
