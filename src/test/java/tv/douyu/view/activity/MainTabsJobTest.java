package tv.douyu.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.player.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import tv.danmaku.ijk.media.widget.VideoView2;
import tv.douyu.nf.fragment.HomeRecoFragment;
import tv.douyu.view.dialog.LiveShowDialog;
import tv.douyu.view.fragment.MJHomeFollowFragment;
import tv.douyu.view.fragment.MoreFragment;
import tv.douyu.vod.VodOpen;
import tv.douyu.vod.view.fragment.VideoHomeFragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each bottom tab shows its page; the middle button opens the go-live choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsJobTest {

    @Test
    public void eachTabShowsItsPageAndTheMiddleButtonTheGoLiveChoice() throws Exception {
        MainActivity main = AppStart.toMain();
        Class<?>[] pages = {VideoHomeFragment.class, HomeRecoFragment.class, MJHomeFollowFragment.class, MoreFragment.class};
        for (int tab = 0; tab < pages.length; tab++) {
            main.tabs_rg.getItemView(tab).performClick();
            AppStart.settle(300);
            assertTrue(pages[tab].getSimpleName(), pages[tab].isInstance(shown(main)));
        }
        AppStart.picture(main, "main-tabs");

        // the video tab's player, pressed, plays; the danmu it sends is timed at the play position, not at 0
        main.tabs_rg.getItemView(0).performClick();
        AppStart.settle(300);
        VideoHomeFragment home = (VideoHomeFragment) shown(main);
        PlayerView player = HomeScreens.find(home.getView(), PlayerView.class);
        HomeScreens.press(player);
        VideoView2 playing = player.getVideoView();
        playing.onSurfaceTextureAvailable(new SurfaceTexture(false), playing.getWidth(), playing.getHeight());
        assertTrue("the video does not play", AppStart.until(playing::isPlaying, 10));
        AppStart.settle(1000);
        assertTrue("danmu time " + home.getPlayPosition(), home.getPlayPosition() >= 1000);

        // the camera refused to the Live tab's scanner: the scanner does not open
        HomeScreens.fragment(main, HomeRecoFragment.class).onRequestPermissionsResult(12,
            new String[] {Manifest.permission.CAMERA}, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertNull("the scanner opened without the camera", shadowOf(main).getNextStartedActivity());

        // the middle button sits between the second and the third tab
        ((ViewGroup) main.tabs_rg).getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LiveShowDialog && dialog.isShowing());
        AppStart.settle(300);
        View sheet = dialog.getWindow().getDecorView();
        VodOpen.picture(sheet, "go-live-choice");

        // logged out, the video choice (its camera and microphone allowed) asks to log in first: the login choice
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        View video = HomeScreens.text(sheet, "录制视频");
        assertTrue("no sized video choice", video != null && video.getWidth() > 0 && video.getHeight() > 0);
        HomeScreens.tap(sheet, "录制视频");
        AppLogin.choiceShown(main, "login-choice");
    }

    /** The page the main pager shows. */
    private static Object shown(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
