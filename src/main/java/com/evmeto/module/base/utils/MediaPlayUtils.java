package com.evmeto.module.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Helpers for players that are handed a Context.
 */
public class MediaPlayUtils {

    private MediaPlayUtils() {
    }

    /** The Activity behind a Context, unwrapping ContextWrappers; null when there is none. */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
