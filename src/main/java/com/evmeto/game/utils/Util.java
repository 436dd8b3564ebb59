package com.evmeto.game.utils;

import android.text.TextUtils;

import com.evmeto.game.GameApplication;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {
    private static final long REPEAT_CLICK_MILLIS = 500;
    private static long lastClickTime;

    public static int dip2px(float dp) {
        return (int) (dp * GameApplication.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Below 10000 the number itself, else in units of 万 with one decimal: 12345 gives "1.2万". */
    public static String formatDisPlayNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        long tenths = num / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /** True for a click within 500 ms of the previous one, which callers then ignore. */
    public static synchronized boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < REPEAT_CLICK_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void setAvatar(SimpleDraweeView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            view.setImageURI(url);
        }
    }

    /** Seconds since the epoch as "yyyy-MM-dd HH:mm"; text that is no number is returned as it is. */
    public static String stampToDate(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (NumberFormatException | NullPointerException e) {
            return seconds;
        }
    }
}
