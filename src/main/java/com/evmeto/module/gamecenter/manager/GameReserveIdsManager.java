/*
 * A lazily made singleton backed by a private SharedPreferences file. The constructor loads the
 * comma-joined reserved ids into an insertion-ordered set and reads the channel key. Each change
 * is written back with apply. Incoming ids are split on commas and trimmed, blanks are dropped and
 * duplicates merge in the set. The public methods are synchronized, so reads and writes of the set
 * and key do not interleave.
 */
package com.evmeto.module.gamecenter.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evmeto.module.base.DYBaseApplication;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The games the user has reserved (their app ids, kept across starts) and the channel key of the
 * last entry into the game centre, sent along with game requests.
 */
public class GameReserveIdsManager {

    static final String SP_NAME = "game_reserve_ids";
    static final String KEY_IDS = "reserve_ids";
    static final String KEY_CHAN2 = "chan2_key";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile GameReserveIdsManager instance;
    private final SharedPreferences sp;
    private final Set<String> ids = new LinkedHashSet<>();
    private String chan2Key;

    GameReserveIdsManager(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Reads back the string that addRsGameIds writes, with an empty default on first run.
        String stored = sp.getString(KEY_IDS, "");
        addAll(stored);
        chan2Key = sp.getString(KEY_CHAN2, "");
    }

    public static GameReserveIdsManager getInstance() {
        if (instance == null) {
            synchronized (GameReserveIdsManager.class) {
                if (instance == null) {
                    // Built from the application object, so it outlives any activity.
                    instance = new GameReserveIdsManager(DYBaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private void addAll(String commaIds) {
        if (TextUtils.isEmpty(commaIds)) {
            return;
        }
        // For example, "a, b,,a" adds a and b; the empty piece and the repeated a are dropped.
        for (String id : commaIds.split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                ids.add(id.trim());
            }
        }
    }

    /** Adds one id, or several joined by commas. */
    public synchronized void addRsGameIds(String gameIds) {
        int before = ids.size();
        addAll(gameIds);
        // Only a size change triggers a write, so adding ids that are already held writes nothing.
        if (ids.size() != before) {
            // Rewrites the whole set, in insertion order, as one comma-joined string.
            sp.edit().putString(KEY_IDS, TextUtils.join(",", ids)).apply();
        }
    }

    public synchronized boolean isContainsRsId(String gameId) {
        // Null or empty ids are never reported as reserved.
        return !TextUtils.isEmpty(gameId) && ids.contains(gameId);
    }

    public synchronized void saveChan2_key(String key) {
        // Null is stored as the empty string, so the getter returns empty rather than null.
        chan2Key = key == null ? "" : key;
        sp.edit().putString(KEY_CHAN2, chan2Key).apply();
    }

    public synchronized String getChan2_key() {
        return chan2Key;
    }
}
