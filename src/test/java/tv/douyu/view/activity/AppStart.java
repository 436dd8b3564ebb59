package tv.douyu.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import tv.douyu.base.SoraApplication;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as a phone does it, for the start's test and the jobs' tests (each in a JVM of its own, pom.xml):
 * the replacement server (stubs/localserver) started first, the manifest's Application, the launcher activity,
 * then each activity it starts, up to MainActivity; the user's taps lead on from there.
 */
public final class AppStart {

    private AppStart() {
    }

    /**
     * The manifest's Application as a phone runs it, against the replacement server: the JVM has none of the
     * phone's native libraries, so SoLoader runs in its test mode; and a phone never calls onTerminate, which
     * Robolectric calls when the test ends.
     */
    public static class DeviceApplication extends SoraApplication {
        static {
            LocalServer.start();
        }

        @Override
        public void onCreate() {
            SoLoader.setInTestMode();
            super.onCreate();
        }

        @Override
        public void onTerminate() {
        }
    }

    /** Starts the app from its launcher intent up to MainActivity and returns it. */
    public static MainActivity toMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SoraApplication);
        // the user grants what the splash asks for
        shadowOf(app).grantPermissions(DYPermissionUtils.BASE_PERMISSIONS);
        // the phone is on Wi-Fi, as a phone at home is (on mobile data the players stop and ask first)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // and the app does what the splash does on that grant (SplashActivity.onPermissionGranted): the setup that
        // waits for the permissions (device id of the request headers, push, lifecycle callbacks)
        ((SoraApplication) app).initAppNeedPermission();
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
        return (MainActivity) activity;
    }

    /** Runs what the main looper has due, then waits for the server's answers, until done says so (or seconds pass). */
    public static boolean until(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets the main looper and the server settle for a while. */
    public static void settle(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The activity that from (or the application) started last, created and shown as the system would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(from.getClass().getSimpleName() + " started no activity", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves a picture of activity's screen as target/jobs/name.png (the start's as target/name.png). */
    public static File picture(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File(name.startsWith("start") ? "target" : "target/jobs", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
        return file;
    }
}
