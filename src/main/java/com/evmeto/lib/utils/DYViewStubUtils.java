package com.evmeto.lib.utils;

import android.view.View;
import android.view.ViewStub;

/** Inflates a ViewStub once; later calls return the inflated view by its id. */
public class DYViewStubUtils {

    public static View inflateStub(View parent, int stubId, int inflatedId) {
        if (parent == null) {
            return null;
        }
        View v = parent.findViewById(stubId);
        if (v instanceof ViewStub) {
            return ((ViewStub) v).inflate();
        }
        return parent.findViewById(inflatedId);
    }
}
