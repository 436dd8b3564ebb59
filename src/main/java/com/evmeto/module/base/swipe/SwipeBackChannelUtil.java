package com.evmeto.module.base.swipe;

import com.evmeto.lib.base.DYEnvConfig;

/**
 * Channels whose builds use edge-only swipe-back (mode 1) instead of full-width swipe (mode 2).
 */
public class SwipeBackChannelUtil {

    /** Channel names (as in the manifest) that get edge-only swipe-back. */
    static final String[] SPECIAL_CHANNELS = {};

    private SwipeBackChannelUtil() {
    }

    public static boolean isSpecialChannel() {
        String channel = DYEnvConfig.channel;
        if (channel == null) {
            return false;
        }
        for (String special : SPECIAL_CHANNELS) {
            if (special.equalsIgnoreCase(channel)) {
                return true;
            }
        }
        return false;
    }
}
