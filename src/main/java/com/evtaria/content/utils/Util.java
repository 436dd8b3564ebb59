package com.evtaria.content.utils;

import android.content.Context;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;

/**
 * Helpers of the rich-text code: units, parse-cache keys and emoticon support.
 */
public class Util {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The key under which the parse of content is cached: the text itself with surrounding blanks
     * removed; null gives "".
     */
    public static String toCacheKey(String content) {
        return content == null ? "" : content.trim();
    }

    /**
     * True for a "yb" code whose number is missing, not a number, or beyond the emoticons this
     * install has, e.g. with 80 emoticons "yb12" is supported, "yb999" and "ybx" are not.
     */
    public static boolean isUnsupportedEmoticon(String code) {
        if (code == null || !code.startsWith("yb")) {
            return true;
        }
        try {
            int n = Integer.parseInt(code.substring(2));
            return n < 1 || n > EmoticonMappingHelper.getInstance().getEmoticonCount();
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
