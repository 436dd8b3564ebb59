package com.evmeto.module.rn.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for the RN bundle update: app version, RN platform version, file names and digests.
 */
public class Utils {
    /** Version of the native RN platform this app offers; a bundle needing a higher one is not used. */
    public static final int PLATFORM_VERSION = 1;

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getPlatformVersion(Context context) {
        return PLATFORM_VERSION;
    }

    /** Last path segment of the url without its extension, e.g. ".../pkg_12.zip" gives "pkg_12". */
    public static String getFileNameFromUrl(String url) {
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Lower-case hex text of the bytes, two digits each. */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
