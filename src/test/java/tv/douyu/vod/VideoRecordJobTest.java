package tv.douyu.vod;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import air.tv.douyu.comics.R;
import tv.douyu.framework.plugin.PluginDownloadActivity;
import tv.douyu.view.activity.AppLogin;
import tv.douyu.view.activity.AppStart;
import tv.douyu.view.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Record a short video: logged in, the middle button, "video": the recorder is a plugin; none is installed, so the
 * download screen fetches the online plugin and hands it to the plugin host, whose stand-in installs nothing: the
 * code's own answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoRecordJobTest {

    @Test
    public void recorderPluginIsFetchedAndTheHostInstallsNothing() throws Exception {
        MainActivity main = AppStart.toMain();
        AppLogin.login(main, "viewer_anna", "anna-pass-1");
        Application app = RuntimeEnvironment.getApplication();
        // the user grants what recording asks for
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        main.tabs_rg.getChildAt(2).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.pop_show_video_layout).performClick();
        Activity download = AppStart.next(main);
        assertTrue(download instanceof PluginDownloadActivity);
        VodOpen.picture(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "plugin-download");
        assertTrue("the download screen stayed", AppStart.until(download::isFinishing, 15));
        assertEquals(download.getString(R.string.config_error_restart_app_please), ShadowToast.getTextOfLatestToast());
    }
}
