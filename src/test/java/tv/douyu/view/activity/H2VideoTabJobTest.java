package tv.douyu.view.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tv.douyu.comics.VideoPlayerView;

import static org.junit.Assert.assertTrue;

/** H2: the Video tab shows the server's videos, one page each; the first plays when shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H2VideoTabJobTest {

    @Test
    public void videoTabShowsTheServersVideos() throws Exception {
        MainActivity main = AppStart.toMain();
        main.tabs_rg.getItemView(0).performClick();
        assertTrue("no video on the Video tab", AppStart.until(() -> HomeScreens.text(main, "Strategy cup: the final round") != null, 20));
        assertTrue(HomeScreens.text(main, "@Ada") != null);
        // the page shown plays its video: the player sits in the page
        assertTrue("no player in the page", AppStart.until(() -> HomeScreens.find(main.getWindow().getDecorView(), VideoPlayerView.class) != null, 10));
        AppStart.picture(main, "H2-video-tab");
    }
}
