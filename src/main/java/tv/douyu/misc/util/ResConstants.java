/*
 * Maps fan levels, fan badge backgrounds and PK countdown digits to drawable resource IDs through
 * fixed arrays indexed from 0. Each getter checks the index against an array length and throws a
 * plain Exception when it is out of range, so callers must catch it; nothing is clamped or
 * defaulted.
 */
package tv.douyu.misc.util;

import air.tv.douyu.comics.R;

import com.evmeto.lib.utils.DYNumberUtils;

public class ResConstants {

    /**
     * The index is the fan level, so the 31 entries cover levels 0 to 30. Level 0 maps to the same
     * drawable as index 0 of FANS_BG_ICONS, and each level n from 1 on maps to icon_num_n.
     */
    private static final int[] FANS_LEVEL_ICONS = {
            R.drawable.icon_fans_bg_0,
            R.drawable.icon_num_1,
            R.drawable.icon_num_2,
            R.drawable.icon_num_3,
            R.drawable.icon_num_4,
            R.drawable.icon_num_5,
            R.drawable.icon_num_6,
            R.drawable.icon_num_7,
            R.drawable.icon_num_8,
            R.drawable.icon_num_9,
            R.drawable.icon_num_10,
            R.drawable.icon_num_11,
            R.drawable.icon_num_12,
            R.drawable.icon_num_13,
            R.drawable.icon_num_14,
            R.drawable.icon_num_15,
            R.drawable.icon_num_16,
            R.drawable.icon_num_17,
            R.drawable.icon_num_18,
            R.drawable.icon_num_19,
            R.drawable.icon_num_20,
            R.drawable.icon_num_21,
            R.drawable.icon_num_22,
            R.drawable.icon_num_23,
            R.drawable.icon_num_24,
            R.drawable.icon_num_25,
            R.drawable.icon_num_26,
            R.drawable.icon_num_27,
            R.drawable.icon_num_28,
            R.drawable.icon_num_29,
            R.drawable.icon_num_30,
    };

    /**
     * Eight entries, so valid indexes are 0 to 7.
     */
    private static final int[] FANS_BG_ICONS = {
            R.drawable.icon_fans_bg_0,
            R.drawable.icon_fans_bg_1,
            R.drawable.icon_fans_bg_2,
            R.drawable.icon_fans_bg_3,
            R.drawable.icon_fans_bg_4,
            R.drawable.icon_fans_bg_5,
            R.drawable.icon_fans_bg_6,
            R.drawable.icon_fans_bg_7,
    };

    /**
     * Must hold as many entries as FANS_BG_ICONS, because getTopFansBgIcon checks its bound
     * against that array.
     */
    private static final int[] TOP_FANS_BG_ICONS = {
            R.drawable.icon_fans_bg_topfan_0,
            R.drawable.icon_fans_bg_topfan_1,
            R.drawable.icon_fans_bg_topfan_2,
            R.drawable.icon_fans_bg_topfan_3,
            R.drawable.icon_fans_bg_topfan_4,
            R.drawable.icon_fans_bg_topfan_5,
            R.drawable.icon_fans_bg_topfan_6,
            R.drawable.icon_fans_bg_topfan_7,
    };

    /**
     * One drawable per digit from 0 to 9, so index n gives the countdown image for n.
     */
    private static final int[] PK_COUNTDOWN_ICONS = {
            R.drawable.icon_pk_countdown_0,
            R.drawable.icon_pk_countdown_1,
            R.drawable.icon_pk_countdown_2,
            R.drawable.icon_pk_countdown_3,
            R.drawable.icon_pk_countdown_4,
            R.drawable.icon_pk_countdown_5,
            R.drawable.icon_pk_countdown_6,
            R.drawable.icon_pk_countdown_7,
            R.drawable.icon_pk_countdown_8,
            R.drawable.icon_pk_countdown_9,
    };

    private static final int[] PK_COUNTDOWN_LARGE_ICONS = {
            R.drawable.icon_pk_countdown_large_0,
            R.drawable.icon_pk_countdown_large_1,
            R.drawable.icon_pk_countdown_large_2,
            R.drawable.icon_pk_countdown_large_3,
            R.drawable.icon_pk_countdown_large_4,
            R.drawable.icon_pk_countdown_large_5,
            R.drawable.icon_pk_countdown_large_6,
            R.drawable.icon_pk_countdown_large_7,
            R.drawable.icon_pk_countdown_large_8,
            R.drawable.icon_pk_countdown_large_9,
    };


    /**
     * The level string is parsed by DYNumberUtils.parseInt and then bounds-checked: "12" gives
     * icon_num_12, while "31" or a negative result throws.
     */
    public static int getFansLevelIcon(String level) throws Exception {
        int levelIndex = DYNumberUtils.parseInt(level);
        if (levelIndex < 0 || levelIndex >= FANS_LEVEL_ICONS.length) {
            throw new Exception("fans level is illegal...");
        }
        return FANS_LEVEL_ICONS[levelIndex];
    }

    public static int getFansBgIcon(int index) throws Exception {
        if (index < 0 || index >= FANS_BG_ICONS.length) {
            throw new Exception("target fansbg is not found...");
        }
        return FANS_BG_ICONS[index];
    }

    public static int getTopFansBgIcon(int index) throws Exception {
        // The bound comes from FANS_BG_ICONS; both arrays have eight entries, so indexes 0 to 7
        // pass and 8 throws.
        if (index < 0 || index >= FANS_BG_ICONS.length) {
            throw new Exception("target fansbg is not found...");
        }
        return TOP_FANS_BG_ICONS[index];
    }

    public static int getPkCountdownIcon(int index) throws Exception {
        // Indexes 0 to 9 return a digit image, so a two-digit value such as 10 throws here.
        if (index < 0 || index >= PK_COUNTDOWN_ICONS.length) {
            throw new Exception("LINK_MICK_COUNT_DOWN res is not found...");
        }
        return PK_COUNTDOWN_ICONS[index];
    }

    public static int getPkCountdownLargeIcon(int index) throws Exception {
        // Same range rule as the small countdown set: only 0 to 9 are accepted.
        if (index < 0 || index >= PK_COUNTDOWN_LARGE_ICONS.length) {
            throw new Exception("LINK_MICK_COUNT_DOWN_LARGE res is not found...");
        }
        return PK_COUNTDOWN_LARGE_ICONS[index];
    }

}
