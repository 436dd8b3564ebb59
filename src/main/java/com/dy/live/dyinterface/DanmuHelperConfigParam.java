/*
 * Groups the preference keys (all prefixed "dh_"), their defaults and fixed numeric values for the
 * danmu helper's filter, rank, status and vibrate settings. The defaults make the filter and
 * vibrate toggles off and the minimum deserve value 0 until something else is stored.
 */
package com.dy.live.dyinterface;

public interface DanmuHelperConfigParam
{
    public static final String KEY_MIN_DESERVE = "dh_minDeserve";
    public static final int DEFAULT_MIN_DESERVE = 0;
    public static final String KEY_MIN_RANK = "dh_minRank";
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int VALUE_200 = 200;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final String KEY_FILTER_TOGGLE = "dh_filter_toggle";
    public static final String KEY_STATUS_LIMIT = "dh_status_limit";
    public static final boolean DEFAULT_FILTER_TOGGLE = false;
    public static final int VALUE_201 = 201;
    public static final String KEY_VIBRATE_TOGGLE = "dh_vibrate_toggle";
    public static final boolean DEFAULT_VIBRATE_TOGGLE = false;
    public static final String KEY_MIN_YUWAN = "dh_v_min_yuwan";
    public static final String KEY_MIN_YUCHI = "dh_v_min_yuchi";
    public static final int VALUE_520 = 520;
    /**
     * The only float here; the other numeric constants are ints.
     */
    public static final float VALUE_50 = 50.0f;
}
