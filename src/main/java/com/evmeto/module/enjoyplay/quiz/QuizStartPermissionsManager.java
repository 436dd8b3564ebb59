/*
 * A lazily created singleton that maps a "room_anchor" key to a Boolean. savePermission overwrites
 * the entry for a pair, hasPermission reads it, and clear drops every entry.
 */
package com.evmeto.module.enjoyplay.quiz;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per room and anchor, whether the server allowed this user to start a quiz
 * (QuizStartAuthority.can_start_quiz "1"). Nothing saved means no permission.
 */
public class QuizStartPermissionsManager {
    private static QuizStartPermissionsManager sInstance;
    private final Map<String, Boolean> permissions = new HashMap<>();

    public static synchronized QuizStartPermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new QuizStartPermissionsManager();
        }
        return sInstance;
    }

    /**
     * Example: room "88" with anchor "9" gives "88_9"; a null id appears as "null" in the key.
     */
    private static String key(String roomId, String anchorId) {
        return roomId + "_" + anchorId;
    }

    public void savePermission(String roomId, String anchorId, String canStartQuiz) {
        // Anything other than exactly "1", null included, is stored as false.
        permissions.put(key(roomId, anchorId), TextUtils.equals("1", canStartQuiz));
    }

    public boolean hasPermission(String roomId, String anchorId) {
        Boolean allowed = permissions.get(key(roomId, anchorId));
        // A missing key yields null, which reads as false.
        return allowed != null && allowed;
    }

    public void clear() {
        permissions.clear();
    }
}
