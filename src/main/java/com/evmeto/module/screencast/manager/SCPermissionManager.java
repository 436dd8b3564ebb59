package com.evmeto.module.screencast.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay (draw over other apps) permission the cast control window needs.
 */
public class SCPermissionManager {

    private final Activity activity;

    public SCPermissionManager(Activity activity) {
        this.activity = activity;
    }

    /** Granted, or not needed before Android 6. */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    /** Opens the system page where the user grants the permission to this app. */
    public void requestPermission() {
        if (activity == null || hasPermission(activity)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
