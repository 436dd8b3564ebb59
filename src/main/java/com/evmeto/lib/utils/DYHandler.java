package com.evmeto.lib.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper unless another looper is given, with named post helpers.
 */
public class DYHandler extends Handler {

    public DYHandler() {
        super(Looper.getMainLooper());
    }

    public DYHandler(Looper looper) {
        super(looper);
    }

    public DYHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

}
