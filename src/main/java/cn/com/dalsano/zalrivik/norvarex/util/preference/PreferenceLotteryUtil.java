/*
 * Records per-ad lottery state in two private preference files. One holds the saved ad ids, keyed
 * by the id itself. The other holds "close" marks and "complete" flags, keyed by the id plus a
 * suffix. Since both suffixed kinds share one file, clearCloseLotteries also wipes the complete
 * flags.
 */
package cn.com.dalsano.zalrivik.norvarex.util.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceLotteryUtil {

    private final static String LOTTERY_PREF_NAME = "NorvarexLiveLottery";

    private final static String CLOSE_LOTTERY_PREF_NAME = "NorvarexLiveCloseLottery";

    public static void saveLottery(Context context, String adsId) {
        // Writes use apply, so they persist asynchronously but are visible at once to later reads
        // of the same preferences.
        getLotteryPrefs(context).edit().putString(adsId, adsId).apply();
    }

    public static boolean hasLottery(Context context, String adsId) {
        // Tests only whether the key is present, so any stored value type counts.
        return getLotteryPrefs(context).contains(adsId);
    }

    public static void removeLottery(Context context, String adsId) {
        getLotteryPrefs(context).edit().remove(adsId).apply();
    }

    public static void saveCloseLottery(Context context, String adsId) {
        // The suffix keeps these keys apart from the "complete" keys in the same file; for id "a1"
        // the key is "a1close" and the value is "a1".
        getCloseLotteryPrefs(context).edit().putString(adsId + "close", adsId).apply();
    }

    public static boolean hasCloseLottery(Context context, String adsId) {
        return getCloseLotteryPrefs(context).contains(adsId + "close");
    }

    public static void clearCloseLotteries(Context context) {
        getCloseLotteryPrefs(context).edit().clear().apply();
    }

    public static void markLotteryComplete(Context context, String adsId) {
        getCloseLotteryPrefs(context).edit().putBoolean(adsId + "complete", true).apply();
    }

    public static boolean isLotteryComplete(Context context, String adsId) {
        // Returns false for an id never marked, and also after clearCloseLotteries has run.
        return getCloseLotteryPrefs(context).getBoolean(adsId + "complete", false);
    }

    private static SharedPreferences getLotteryPrefs(Context context) {
        return context.getSharedPreferences(PreferenceLotteryUtil.LOTTERY_PREF_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getCloseLotteryPrefs(Context context) {
        return context.getSharedPreferences(PreferenceLotteryUtil.CLOSE_LOTTERY_PREF_NAME, Context.MODE_PRIVATE);
    }

}
