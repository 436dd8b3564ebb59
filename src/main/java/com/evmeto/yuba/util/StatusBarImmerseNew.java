/*
 * Chooses the window setup by API level: nothing before KitKat, the translucent-status flag on
 * KitKat, and from Lollipop on layout flags plus a status-bar colour; the one-argument form uses
 * transparent.
 */
package com.evmeto.yuba.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the activity draw under a transparent (or coloured) status bar.
 */
public class StatusBarImmerseNew {

    public static void translucentStatus(Activity activity) {
        translucentStatus(activity, Color.TRANSPARENT);
    }

    public static void translucentStatus(Activity activity, int statusColor) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared because it would otherwise override the colour set
            // below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // These flags lay content out under the status bar, so views may need top padding of
            // the bar's height.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
