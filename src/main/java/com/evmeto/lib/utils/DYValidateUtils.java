package com.evmeto.lib.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Text checks. */
public class DYValidateUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Non-empty text that is not only blanks and not "null". */
    public static boolean isValid(String text) {
        return !TextUtils.isEmpty(text) && text.trim().length() > 0 && !"null".equalsIgnoreCase(text.trim());
    }

    /** A mainland China mobile number: 11 digits starting with 13..19. */
    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
