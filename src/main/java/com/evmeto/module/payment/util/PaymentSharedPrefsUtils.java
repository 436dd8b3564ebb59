package com.evmeto.module.payment.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The payment channel and the quantity last chosen on each recharge page type, so the page opens
 * with them selected again.
 */
public class PaymentSharedPrefsUtils {

    static final String SP_NAME = "payment_prefs";
    private static final String KEY_CHANNEL = "last_channel_";
    private static final String KEY_QUANTITY = "last_quantity_";

    private PaymentSharedPrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLastChannel(Context context, String channelKey, int pageType) {
        if (context != null) {
            prefs(context).edit().putString(KEY_CHANNEL + pageType, channelKey).apply();
        }
    }

    public static void saveLastQuantity(Context context, String quantity, int pageType) {
        if (context != null) {
            prefs(context).edit().putString(KEY_QUANTITY + pageType, quantity).apply();
        }
    }

    /** The channel key last chosen on this page type, or null. */
    public static String getSavedPaymentChannel(Context context, int pageType) {
        return context == null ? null : prefs(context).getString(KEY_CHANNEL + pageType, null);
    }

    /** The quantity last chosen on this page type, or null. */
    public static String getSavedFinGood(Context context, int pageType) {
        return context == null ? null : prefs(context).getString(KEY_QUANTITY + pageType, null);
    }
}
