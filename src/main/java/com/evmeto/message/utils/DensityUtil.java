/*
 * Converts dp to whole pixels by the display density, rounding to nearest: 3dp at density 1.5
 * gives 4.5 plus 0.5, cast to 5.
 */
package com.evmeto.message.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
