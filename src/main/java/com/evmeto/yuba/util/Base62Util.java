package com.evmeto.yuba.util;

/**
 * Base-62 numbers as used in share links (digits 0-9, then a-z, then A-Z): "A" is 36, "10" is 62.
 */
public class Base62Util {
    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Decodes the text; null, empty, or any character outside the alphabet gives 0.
     */
    public static long decode(String s) {
        if (s == null || s.isEmpty()) {
            return 0L;
        }
        long value = 0L;
        for (int i = 0; i < s.length(); i++) {
            int digit = ALPHABET.indexOf(s.charAt(i));
            if (digit < 0) {
                return 0L;
            }
            value = value * 62 + digit;
        }
        return value;
    }
}
