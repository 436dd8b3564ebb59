package com.evmeto.module.lottery.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.DialogFragment;

import java.math.BigDecimal;
import java.util.Calendar;

/** Small helpers of the lottery views. Times are in seconds. */
public class CommonUtils {

    public static final long FAST_CLICK_INTERVAL = 500L;
    private static long sLastClickTime;

    /** True when the last call was less than FAST_CLICK_INTERVAL ago. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now >= sLastClickTime && now - sLastClickTime < FAST_CLICK_INTERVAL;
        if (!fast) {
            sLastClickTime = now;
        }
        return fast;
    }

    /** Both times (seconds) fall on the same local calendar day. */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = calendar(time1);
        Calendar c2 = calendar(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** target (seconds) falls on the local day after the day of now (seconds). */
    public static boolean isTomorrow(long now, long target) {
        Calendar next = calendar(now);
        next.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(next.getTimeInMillis() / 1000, target);
    }

    /** Price with at most two decimals, trailing zeros dropped: 0.5f gives "0.5", 2f gives "2". */
    public static String formatPrice(float price) {
        return new BigDecimal(Float.toString(price)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** A dialog fragment may be added when it is not added or showing already. */
    public static boolean canShowDialog(DialogFragment dialog) {
        return dialog != null && !dialog.isAdded() && !dialog.isVisible();
    }

    /** The activity behind context is gone or going (finishing or destroyed). */
    public static boolean isActivityFinishing(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    private static Calendar calendar(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c;
    }
}
