package com.evmeto.module.screencast.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands data from the player to the cast flow under fixed keys: the chosen device, the room and
 * its lines.
 */
public class SCDataManager {

    public static final String KEY_DEVICE_INFO = "key_device_info";
    public static final String KEY_ROOM_INFO = "key_room_info";
    public static final String KEY_CDN_LIST = "key_cdn_list";

    private static volatile SCDataManager instance;
    private final Map<String, Object> data = new HashMap<>();

    public static SCDataManager getInstance() {
        if (instance == null) {
            synchronized (SCDataManager.class) {
                if (instance == null) {
                    instance = new SCDataManager();
                }
            }
        }
        return instance;
    }

    /** Stores the value under the key; a null value removes the key. */
    public synchronized void put(String key, Object value) {
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    /** The value under the key, or null (also when it is of another type). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) {
        try {
            return (T) data.get(key);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        data.remove(key);
    }

    public synchronized void clear() {
        data.clear();
    }
}
