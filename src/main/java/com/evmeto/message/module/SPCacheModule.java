package com.evmeto.message.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.message.MessageApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached IM flags in the private "im_sp_cache" preferences: guide pages already shown, the
 * splash-to-motorcade jump, the delay of the motorcade call popup, and the uids of approved
 * (verified) users.
 */
public class SPCacheModule {
    private static final String FILE = "im_sp_cache";
    /** Uids of verified users, filled from the server configuration. */
    public static final List<String> approveUidList = new ArrayList<>();

    private static SharedPreferences prefs() {
        return MessageApplication.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setJumpMCMainPageFormSplash(boolean jump) {
        prefs().edit().putBoolean("jump_mc_main_page_from_splash", jump).apply();
    }

    public static boolean getJumpMCMainPageFormSplash() {
        return prefs().getBoolean("jump_mc_main_page_from_splash", false);
    }

    /** Seconds to wait before a motorcade call popup is shown; 0 unless configured. */
    public static int getMCCallShowDelay() {
        return prefs().getInt("mc_call_show_delay", 0);
    }

    public static void setMCCallShowDelay(int seconds) {
        prefs().edit().putInt("mc_call_show_delay", seconds).apply();
    }

    /** Marks the motorcade guide as finished. */
    public static void setMCCurrentGuide() {
        prefs().edit().putBoolean("mc_guide_done", true).apply();
    }

    public static void setMCEntryGuideHasShow() {
        prefs().edit().putBoolean("mc_entry_guide_shown", true).apply();
    }

    public static void setGroupGuideHasShow() {
        prefs().edit().putBoolean("group_guide_shown", true).apply();
    }
}
