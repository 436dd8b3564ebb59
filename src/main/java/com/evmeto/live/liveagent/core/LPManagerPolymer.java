package com.evmeto.live.liveagent.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds the managers of each live room, one set per host context (the room activity). A manager
 * is kept under its own class, or under the class it is registered as; a later one of the same key
 * replaces the earlier. getManager finds a manager by that key, else the first one that is an
 * instance of the asked type, else returns null.
 */
public class LPManagerPolymer {
    private static final Map<Context, Map<Class<?>, Object>> MANAGERS = new WeakHashMap<>();

    private LPManagerPolymer() {
    }

    /** Starts the manager set of a room context; an existing set is kept. */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        synchronized (MANAGERS) {
            if (!MANAGERS.containsKey(context)) {
                MANAGERS.put(context, new LinkedHashMap<Class<?>, Object>());
            }
        }
    }

    /** Drops the room's managers and its live agent dispatcher. */
    public static void release(Context context) {
        synchronized (MANAGERS) {
            MANAGERS.remove(context);
        }
        LiveAgentHelper.release(context);
    }

    public static void register(Context context, Object manager) {
        if (manager != null) {
            register(context, manager.getClass(), manager);
        }
    }

    public static void register(Context context, Class<?> asClass, Object manager) {
        if (context == null || asClass == null || manager == null) {
            return;
        }
        synchronized (MANAGERS) {
            Map<Class<?>, Object> map = MANAGERS.get(context);
            if (map == null) {
                map = new LinkedHashMap<>();
                MANAGERS.put(context, map);
            }
            map.put(asClass, manager);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Context context, Class<T> clazz) {
        if (context == null || clazz == null) {
            return null;
        }
        synchronized (MANAGERS) {
            Map<Class<?>, Object> map = MANAGERS.get(context);
            if (map == null) {
                return null;
            }
            Object manager = map.get(clazz);
            if (manager != null) {
                return (T) manager;
            }
            for (Object o : map.values()) {
                if (clazz.isInstance(o)) {
                    return (T) o;
                }
            }
        }
        return null;
    }

}
