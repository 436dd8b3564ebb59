/*
 * Reads screen and orientation facts and hides the soft keyboard. getScreenWidth uses the given
 * context, while isLandscape reads the application held in DYEnvConfig, so it answers false until
 * that field is set.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmeto.lib.base.DYEnvConfig;

public class DeviceUtils {

    /**
     * Pixel width in the current orientation, the same value DisPlayUtil.getScreenWidth returns.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isLandscape() {
        return DYEnvConfig.application != null && DYEnvConfig.application.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
