package tv.douyu.misc.util;

import android.text.TextUtils;

/** The hint of the danmaku input: the one the server configured, else the default. */
public class InputDefaultHintUtil {
    private static final String DEFAULT_HINT = "发个弹幕吧~";
    private static String hint;

    public static void setHint(String configured) {
        hint = configured;
    }

    public static String getHint() {
        return TextUtils.isEmpty(hint) ? DEFAULT_HINT : hint;
    }

    public static String getDefaultHint() {
        return DEFAULT_HINT;
    }
}
