package tv.douyu.player.floatplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The float player needs the "draw over other apps" permission: requestPermissionIfNeeded opens
 * the system page for it (result code REQUEST_CODE) when it is missing.
 */
public class LPFloatWindowManager {
    public static final int REQUEST_CODE = 17;
    private final Activity activity;

    public LPFloatWindowManager(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    /** True when the permission was missing and the request page was opened. */
    public boolean requestPermissionIfNeeded() {
        if (hasPermission()) {
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
