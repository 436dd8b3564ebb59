package com.evmeto.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions by request code: checkPermission(host, code) answers true when all the code's
 * permissions are held, else requests the missing ones with that code (the answer comes to the host's
 * onRequestPermissionsResult, where isAllGranted(grantResults) reads it).
 */
public class DYPermissionUtils {

    public static final String[] BASE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PUSH_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] DANMU_PERMISSION = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** The permissions each request code stands for. */
    public static String[] getPermissions(int requestCode) {
        switch (requestCode) {
            case 11: // start: phone state and storage
                return BASE_PERMISSIONS;
            case 12: // scanner
                return new String[]{Manifest.permission.CAMERA};
            case 13: // camera live
            case 18: // link mic
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            case 14: // video recording
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case 15: // nearby
                return PERMISSION_LOCATION;
            case 19: // screen / game live
            case 20: // voice input
            case 21: // voice live
                return new String[]{Manifest.permission.RECORD_AUDIO};
            default:
                return new String[0];
        }
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null) {
            return true;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static String[] missing(Context context, String[] permissions) {
        List<String> out = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                out.add(p);
            }
        }
        return out.toArray(new String[0]);
    }

    public static boolean checkPermission(Activity activity, int requestCode) {
        String[] perms = getPermissions(requestCode);
        if (hasPermissions(activity, perms)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing(activity, perms), requestCode);
        return false;
    }

    public static boolean checkPermission(Fragment fragment, int requestCode) {
        String[] perms = getPermissions(requestCode);
        if (hasPermissions(fragment.getContext(), perms)) {
            return true;
        }
        fragment.requestPermissions(missing(fragment.getContext(), perms), requestCode);
        return false;
    }

    /** True when there is at least one result and every one is PERMISSION_GRANTED. */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when some of the permissions are denied for good (no rationale shown any more). */
    public static boolean isDeniedForever(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }

    /** Explains the missing permissions; ok goes to the settings (toSettings) or asks again, cancel closes. */
    public static void showPermissionDialog(boolean toSettings, Activity activity, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(toSettings ? "Please allow the permissions in the settings." : "The app needs these permissions to work.")
                .setPositiveButton(toSettings ? "Settings" : "OK", ok)
                .setNegativeButton("Cancel", cancel)
                .setCancelable(false)
                .show();
    }
}
