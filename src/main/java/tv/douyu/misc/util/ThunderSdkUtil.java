package tv.douyu.misc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Launches from the Thunder (game box) partner: it starts the app with the extra "from_thunder",
 * and the game center opens once for such a launch.
 */
public class ThunderSdkUtil {
    public static final String EXTRA_FROM_THUNDER = "from_thunder";
    private static boolean thunderLaunch;

    public static void onLaunchIntent(Intent intent) {
        thunderLaunch = intent != null && intent.getBooleanExtra(EXTRA_FROM_THUNDER, false);
    }

    public static boolean isThunderLaunch(Context context) {
        return thunderLaunch;
    }

    /** True once after a Thunder launch. */
    public static boolean shouldOpenGameCenter(Activity activity) {
        boolean open = thunderLaunch;
        thunderLaunch = false;
        return open;
    }
}
