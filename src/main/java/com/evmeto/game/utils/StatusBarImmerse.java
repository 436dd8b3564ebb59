package com.evmeto.game.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarImmerse {

    /** Lets the screen draw under a translucent status bar. */
    public static void translucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
