package com.evmeto.message;

import android.content.Context;

/**
 * Holds the application context of the IM module, set by Message.initMessageApplication.
 */
public class MessageApplication {
    public static Context context;
}
