package com.evmeto.lib.utils;

/** Rates a password's strength for the register request. */
public class DYPasswordChecker {

    /**
     * "1" weak, "2" medium, "3" strong: the count of character kinds (digits, letters, others) in a
     * password of at least 8 characters; shorter passwords are weak.
     */
    public static String check(String password) {
        if (password == null || password.length() < 8) {
            return "1";
        }
        boolean digit = false, letter = false, other = false;
        for (char ch : password.toCharArray()) {
            if (Character.isDigit(ch)) {
                digit = true;
            } else if (Character.isLetter(ch)) {
                letter = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
        return String.valueOf(Math.max(1, kinds));
    }
}
