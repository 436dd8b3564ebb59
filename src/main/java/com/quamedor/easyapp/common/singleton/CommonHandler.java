package com.quamedor.easyapp.common.singleton;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, shared by the screens for delayed UI tasks.
 */
public final class CommonHandler extends Handler {
    private static volatile CommonHandler instance;

    private CommonHandler() {
        super(Looper.getMainLooper());
    }

    public static CommonHandler getInstance() {
        if (instance == null) {
            synchronized (CommonHandler.class) {
                if (instance == null) {
                    instance = new CommonHandler();
                }
            }
        }
        return instance;
    }
}
