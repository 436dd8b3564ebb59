package tv.douyu.view.activity;

import android.support.v4.app.Fragment;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

/**
 * The start, as a phone does it (AppStart): the replacement server, the manifest's Application, the launcher
 * activity, then each activity it starts, up to MainActivity with its first tab. Prints the activities and fragments that came up
 * and the errors logged, and saves a picture of the screen as target/start-screen.png. README: "Start". The other tests run on a plain
 * Application (robolectric.properties); this one the manifest's, and runs in a JVM of its own (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsFromTheLauncherIntoMainActivityWithItsFirstTab() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        MainActivity activity = AppStart.toMain();
        AppStart.settle(2000);

        int shown = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("Fragment: " + fragment.getClass().getName() + (fragment.isVisible() ? " (shown)" : ""));
            shown += fragment.isVisible() ? 1 : 0;
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.ERROR) {
                System.out.println("Error logged: " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
            }
        }
        AppStart.picture(activity, "start-screen");
        assertTrue("MainActivity shows no tab", shown > 0);
    }
}
