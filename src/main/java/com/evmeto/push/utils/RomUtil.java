package com.evmeto.push.utils;

import android.os.Build;

/**
 * Facts about the phone's system.
 */
public class RomUtil {
    /** The brand of the phone, lower case ("" when unknown). */
    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
    }
}
