/*
 * Gathers static helpers for the quiz dialogs: a shared tap debounce, formatting of counts and
 * balances with the 万 unit, checks for whether a context's activity is gone or a quiz dialog is
 * showing, and hiding the soft keyboard. isActivityDestroyed finds the activity by unwrapping
 * ContextWrapper layers, and isContextInvalid adds a null check on top of it.
 */
package com.evmeto.module.enjoyplay.quiz.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizBaseDialog;

import java.math.BigDecimal;
import java.util.List;

/** Helpers of the quiz dialogs. */
public class QuizUtils {

    /** Taps closer together than this are one tap. */
    public static final long FAST_CLICK_INTERVAL = 500L;
    /**
     * All callers share this one time stamp, so a tap on one button soon after an accepted tap on
     * another also counts as fast.
     */
    private static long sLastClickTime;

    /** True when the last call was less than FAST_CLICK_INTERVAL ago. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The second test treats a clock that has moved back as not fast, which also resets the
        // stamp.
        boolean fast = now - sLastClickTime < FAST_CLICK_INTERVAL && now >= sLastClickTime;
        if (!fast) {
            // Only accepted taps move the stamp, so fast taps don't stretch the blocked window:
            // taps at 0, 300 and 600 ms give false, true, false.
            sLastClickTime = now;
        }
        return fast;
    }

    /** Counts of 10000 and more show as "x.x万" (one decimal, rounded down); empty shows "0". */
    public static String formatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            BigDecimal v = new BigDecimal(count.trim());
            if (v.compareTo(BigDecimal.valueOf(10000)) >= 0) {
                // Dividing by 10000 always ends exactly, and the result is then truncated: "15678"
                // gives 1.5678, then 1.5, then "1.5万"; "10000" gives 1.0, stripped to "1万".
                return v.divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "万";
            }
            return v.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Text that isn't a number, such as "abc", is shown as given.
            return count;
        }
    }

    /** The balance line of the quiz dialogs, e.g. "鱼丸：1.2万". */
    public static String getTipText(String balance) {
        return "鱼丸：" + formatCount(balance);
    }

    public static boolean isActivityDestroyed(Context context) {
        Activity activity = scanForActivity(context);
        // A context with no activity behind it, such as the application's, counts as destroyed.
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        // isDestroyed exists from API 17; below that only isFinishing is checked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    public static boolean isContextInvalid(Context context) {
        return context == null || isActivityDestroyed(context);
    }

    public static void hideSoftInput(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True when a quiz dialog is showing on the activity. */
    public static boolean isQuizShowing(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return false;
        }
        for (Fragment f : fragments) {
            if (f instanceof QuizBaseDialog && ((QuizBaseDialog) f).isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recurses through getBaseContext until it finds an Activity or the chain ends in a context
     * that is not a wrapper.
     */
    private static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
