package com.evmeto.lib.image.utils;

import android.os.Looper;

/**
 * Argument and thread checks for the image loader.
 */
public class Preconditions {

    /** Returns the argument; throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
