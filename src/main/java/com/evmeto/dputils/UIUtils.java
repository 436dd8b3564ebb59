/*
 * Converts dp to pixels, reads the screen width from the display metrics, and hides the soft
 * keyboard for an activity's focused view.
 */
package com.evmeto.dputils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Resource and view helpers.
 */
public class UIUtils {

    public static class ResUtil {
        /** dp to pixels, rounded to the nearest pixel. */
        public static int dp2px(Context context, float dp) {
            float density = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
            // 27.5, plus 0.5 gives 28.0, cast to 28.
            return (int) (dp * density + 0.5f);
        }

    }

    public static class ViewUtil {
        public static int getScreenWidth(Context context) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels;
        }

        /** Hides the soft keyboard of the activity's focused view. */
        public static void hideSoftInput(Context context) {
            // Only an activity has a focused view to ask for, so any other context returns with
            // nothing done.
            if (!(context instanceof Activity)) {
                return;
            }
            View focus = ((Activity) context).getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            if (focus != null && imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
