package com.evmeto.game.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.evmeto.game.GameApplication;

/**
 * True when the permission is granted; otherwise asks for it with requestCode (the answer comes
 * to the activity's onRequestPermissionsResult) and returns false.
 */
public class PermissionUtil {

    public static boolean checkCameraPermission(Activity activity, int requestCode) {
        return check(activity, Manifest.permission.CAMERA, requestCode);
    }

    public static boolean checkAudioPermission(Activity activity, int requestCode) {
        return check(activity, Manifest.permission.RECORD_AUDIO, requestCode);
    }

    /** Whether the app may draw over other apps. */
    public static boolean checkOverLayPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(GameApplication.context);
    }

    private static boolean check(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
