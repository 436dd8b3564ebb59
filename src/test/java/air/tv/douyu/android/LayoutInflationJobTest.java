package air.tv.douyu.android;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import tv.douyu.view.activity.AppStart;

/**
 * Every layout inflates in a screen of the app (the manifest's Application, as the screens inflate them), with
 * the classes it names and the attributes they read; a merge inflates into a parent. On the manifest's
 * Application, so in a JVM of its own (pom.xml's jobs execution).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.DeviceApplication.class)
public class LayoutInflationJobTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        // the game module's context, which its screens read (set where the module's application starts)
        com.evmeto.game.Game.initGameApplication(RuntimeEnvironment.getApplication());
        List<String> failed = new ArrayList<>();
        for (Field field : air.tv.douyu.comics.R.layout.class.getFields()) {
            // a screen of its own for each layout, since a layout's fragments may be added once per screen
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
            activity.setTheme(air.tv.douyu.comics.R.style.AppTheme);
            try {
                LayoutInflater.from(activity).inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                StackTraceElement at = cause.getStackTrace().length > 0 ? cause.getStackTrace()[0] : null;
                for (StackTraceElement element : cause.getStackTrace()) {
                    if (!element.getClassName().startsWith("android.") && !element.getClassName().startsWith("java")) {
                        at = element;
                        break;
                    }
                }
                failed.add(field.getName() + ": " + cause + " at " + at);
            }
        }
        assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
