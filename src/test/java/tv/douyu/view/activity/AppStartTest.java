package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import tv.douyu.base.SoraApplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as a phone does it: the manifest's Application, the launcher activity, then each activity it starts,
 * up to MainActivity with its first tab. Prints the activities and fragments that came up and the errors logged,
 * and saves a picture of the screen as target/start-screen.png. README: "Start". The other tests run on a plain
 * Application (robolectric.properties); this one the manifest's, and runs in a JVM of its own (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * The manifest's Application as a phone runs it: the JVM has none of the phone's native libraries, so SoLoader
     * runs in its test mode; and a phone never calls onTerminate, which Robolectric calls when the test ends.
     */
    public static class DeviceApplication extends SoraApplication {
        @Override
        public void onCreate() {
            SoLoader.setInTestMode();
            super.onCreate();
        }

        @Override
        public void onTerminate() {
        }
    }

    @Test
    public void startsFromTheLauncherIntoMainActivityWithItsFirstTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        assertTrue(app instanceof SoraApplication);
        // the user grants what the splash asks for
        shadowOf(app).grantPermissions(DYPermissionUtils.BASE_PERMISSIONS);

        // the app sets up its image pipeline on a thread of its own; a phone shows the splash after it is done
        for (int i = 0; i < 100 && !Fresco.hasBeenInitialized(); i++) {
            Thread.sleep(100);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        Activity activity = null;
        for (int i = 0; i < 5 && !(activity instanceof MainActivity); i++) {
            Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(next, intent).setup().get();
            System.out.println("Activity: " + next.getName());
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            if (!(activity instanceof MainActivity)) {
                intent = shadowOf(activity).getNextStartedActivity();
                assertNotNull(next.getSimpleName() + " started no activity", intent);
            }
        }
        assertTrue(activity instanceof MainActivity);

        int shown = 0;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            System.out.println("Fragment: " + fragment.getClass().getName() + (fragment.isVisible() ? " (shown)" : ""));
            shown += fragment.isVisible() ? 1 : 0;
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.ERROR) {
                System.out.println("Error logged: " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
            }
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
        assertTrue("MainActivity shows no tab", shown > 0);
    }
}
