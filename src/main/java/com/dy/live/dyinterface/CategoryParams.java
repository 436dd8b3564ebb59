/*
 * Holds the shared key strings, plus one value, for handing category choices around. Some values
 * are short lowercase names, while others repeat the constant's own name. Callers must use these
 * constants on both sides, because a key is matched only by its exact text.
 */
package com.dy.live.dyinterface;

public interface CategoryParams
{
    /**
     * This is the text "0", not a number, so compare it with equals against string values.
     */
    public static final String VALUE_ZERO = "0";
    public static final String KEY_IS_FOR_APPLY = "isForApply";
    public static final String KEY_APPLY_3ID = "apply_3ID";
    public static final String KEY_APPLY_TAG_ID = "apply_tagId";
    public static final String KEY_APPLY_TAG_NAME = "apply_tagName";
    public static final String KEY_APPLY_CATE_NAME_3 = "apply_cate_name_3";
    public static final String KEY_SECOND_CATE_NAME = "second_cate_name";
    public static final String KEY_VERTICAL_CATE_ONLY = "KEY_VERTICAL_CATE_ONLY";
    public static final String KEY_SECOND_CATE_BEAN = "KEY_SECOND_CATE_BEAN";
    public static final String KEY_CATE_COMMIT_BEAN = "KEY_CATE_COMMIT_BEAN";
    public static final String KEY_SPECIFIC_CATE2NAME = "KEY_SPECIFIC_CATE2NAME";
    public static final String KEY_AUDIO_LIVE_CATE_ONLY = "KEY_AUDIO_LIVE_CATE_ONLY";
    public static final String KEY_MOBILE_GAME_LIVE_ONLY = "KEY_MOBILE_GAME_LIVE_ONLY";
    public static final String KEY_GAME_PKG_NAME = "KEY_GAME_PKG_NAME";
    public static final String KEY_SPECIFIC_CID2 = "KEY_SPECIFIC_CID2";
    public static final String KEY_TAG_NAME = "tagName";
    public static final String KEY_TMP_CATE = "tmpCate";
}
