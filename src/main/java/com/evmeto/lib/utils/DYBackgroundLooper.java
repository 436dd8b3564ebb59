package com.evmeto.lib.utils;

import android.os.HandlerThread;
import android.os.Looper;

/** One shared background thread with a Looper, started by init() (or on first use). */
public class DYBackgroundLooper {

    private static DYBackgroundLooper instance;

    private final HandlerThread thread;

    private DYBackgroundLooper() {
        thread = new HandlerThread("DYBackgroundLooper");
        thread.start();
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new DYBackgroundLooper();
        }
    }

    public static synchronized DYBackgroundLooper getInstance() {
        init();
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
