/*
 * Stores a few app-wide string values through one shared SpHelper instance, each under a fixed key
 * or a prefix joined with an id. Every getter falls back to an empty string when nothing is
 * stored, so callers cannot tell an unset value from a stored empty one.
 */
package tv.douyu.misc.util;

import tv.douyu.misc.helper.SpHelper;

public class SPAppManager {
    /**
     * One helper shared by all the static methods; the private constructor keeps the class from
     * being instantiated.
     */
    private static SpHelper spHelper = new SpHelper();
    private static String ANCHOR_TAG_CACHE_KEY = "anchorTagCache";
    private static String SHARE_KEY = "shareKey";
    private static String FOLLOW_KEY_PREFIX = "follow";
    private static String USER_BEHAVIOUR_KEY_PREFIX = "userBehaviour";
    private static String TODAY_SHARE_RECORDS_KEY = "todayShareRecords";

    private SPAppManager() {
    }

    public static void setAnchorTag(String anchorTag) {
        spHelper.putString(ANCHOR_TAG_CACHE_KEY, anchorTag);
    }

    public static String getAnchorTag() {
        return spHelper.getString(ANCHOR_TAG_CACHE_KEY, "");
    }

    public static void setShareKey(String key) {
        spHelper.putString(SHARE_KEY, key);
    }

    public static String getShareKey() {
        return spHelper.getString(SHARE_KEY, "");
    }

    /**
     * Follow status is kept per room id: rid "123" is stored under the key "follow123", and
     * getFollow builds the same key to read it.
     */
    public static void setFollow(String rid, String status) {
        spHelper.putString(FOLLOW_KEY_PREFIX + rid, status);
    }

    public static String getFollow(String rid) {
        return spHelper.getString(FOLLOW_KEY_PREFIX + rid, "");
    }

    /**
     * Kept per user: the key is the prefix plus uid.
     */
    public static void saveUserBehaviour(String uid, String behaviour) {
        spHelper.putString(USER_BEHAVIOUR_KEY_PREFIX + uid, behaviour);
    }

    public static String getUserBehaviour(String uid) {
        return spHelper.getString(USER_BEHAVIOUR_KEY_PREFIX + uid, "");
    }

    /**
     * All records live in one string under one key, so each save replaces the previous value.
     */
    public static void saveTodayShareRecords(String records) {
        spHelper.putString(TODAY_SHARE_RECORDS_KEY, records);
    }

    public static String getTodayShareRecords() {
        return spHelper.getString(TODAY_SHARE_RECORDS_KEY, "");
    }
}
