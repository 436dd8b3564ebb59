package com.evmeto.yuba.util;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts Fresco once for the community process (used by the React Native views).
 */
public class FrescoUtil {

    public static void init(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }
}
