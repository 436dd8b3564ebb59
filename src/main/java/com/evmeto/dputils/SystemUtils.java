package com.evmeto.dputils;

import android.os.Build;

/**
 * System and device helpers.
 */
public class SystemUtils {

    public static class DeviceUtils {
        /** An id of this device built from its build fields; the same on every call. */
        public static String getDeviceId() {
            String raw = Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
            return Integer.toHexString(raw.hashCode());
        }

        /** Same id as {@link #getDeviceId()}; the context is not needed for it. */
        public static String getDeviceId(android.content.Context context) {
            return getDeviceId();
        }
    }
}
