package com.evmeto.lib.utils.handler;

import android.app.Activity;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Makes one DYMagicHandler per owner and activity. Asking again with the same activity and owner
 * gives the same handler while it is not released; handlers die with their activity (see
 * DYMagicHandler).
 */
public class DYMagicHandlerFactory {

    private static final Map<Activity, Map<Object, DYMagicHandler>> HANDLERS = new WeakHashMap<>();

    public static synchronized DYMagicHandler create(Activity activity, Object owner) {
        Map<Object, DYMagicHandler> byOwner = HANDLERS.get(activity);
        if (byOwner == null) {
            byOwner = new WeakHashMap<>();
            HANDLERS.put(activity, byOwner);
        }
        DYMagicHandler handler = byOwner.get(owner);
        if (handler == null || handler.isReleased()) {
            handler = new DYMagicHandler(Looper.getMainLooper(), activity);
            byOwner.put(owner, handler);
        }
        return handler;
    }

    /** Releases every handler made for the activity. */
    public static synchronized void release(Activity activity) {
        Map<Object, DYMagicHandler> byOwner = HANDLERS.remove(activity);
        if (byOwner != null) {
            for (DYMagicHandler h : byOwner.values()) {
                h.release();
            }
        }
    }
}
