package com.evmeto.yuba.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The community section's shared preferences file and the values read from it.
 */
public class SPUtils {
    public static final String FILE_NAME = "yuba_share_data";
    public static final String KEY_MAIN_ACTIVITY_EXIT = "main_activity_exit";
    public static final String KEY_DYNAMIC_PAGE_COUNT = "dynamic_page_count";
    public static final String KEY_DYNAMIC_PAGE_SIZE = "dynamic_page_size";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static boolean getMainActivityExit(Context context) {
        return sp(context).getBoolean(KEY_MAIN_ACTIVITY_EXIT, false);
    }

    /**
     * Pages of live-room comments loaded at most; 1 when unset.
     */
    public static int getDynamicPageCount(Context context) {
        return sp(context).getInt(KEY_DYNAMIC_PAGE_COUNT, 1);
    }

    /**
     * Comments per page in the live room; 10 when unset.
     */
    public static int getDynamicPageSize(Context context) {
        return sp(context).getInt(KEY_DYNAMIC_PAGE_SIZE, 10);
    }
}
