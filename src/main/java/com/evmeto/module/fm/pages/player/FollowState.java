package com.evmeto.module.fm.pages.player;

import java.util.HashMap;
import java.util.Map;

/** Follow query marks per album id ("1" = asked / followed query sent, "0" = failed). */
public class FollowState {
    private final Map<String, String> states = new HashMap<>();

    public void put(String albumId, String state) {
        states.put(albumId, state);
    }

    public String get(String albumId) {
        return states.get(albumId);
    }

    /** The album was asked for and the mark is not the failure mark "0". */
    public boolean isRequested(String albumId) {
        return "1".equals(states.get(albumId));
    }
}
