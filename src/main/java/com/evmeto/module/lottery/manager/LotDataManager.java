package com.evmeto.module.lottery.manager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Room-wide lottery values by key (e.g. "key_lot_status" while the user lottery view shows,
 * "key_anchor_lot_status" while the anchor's lottery runs, "key_lot_tips" the join command).
 */
public class LotDataManager {
    public static final String KEY_LOT_STATUS = "key_lot_status";

    private static volatile LotDataManager sInstance;
    private final ConcurrentHashMap<String, Object> data = new ConcurrentHashMap<>();

    public static LotDataManager getInstance() {
        if (sInstance == null) {
            synchronized (LotDataManager.class) {
                if (sInstance == null) {
                    sInstance = new LotDataManager();
                }
            }
        }
        return sInstance;
    }

    /** A null value removes the key. */
    public void putData(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            data.remove(key);
        } else {
            data.put(key, value);
        }
    }

    public Object getData(String key) {
        return key == null ? null : data.get(key);
    }

    public void removeData(String key) {
        if (key != null) {
            data.remove(key);
        }
    }

    /** The user lottery is running in the room (its view is showing). */
    public boolean isLotteryOpen() {
        return data.get(KEY_LOT_STATUS) != null;
    }

    public void clear() {
        data.clear();
    }

    public void release() {
        data.clear();
    }
}
