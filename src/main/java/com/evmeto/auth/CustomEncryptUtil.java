package com.evmeto.auth;

/**
 * Reads the level and role that an IM profile carries as numbers. No cipher is applied here: the
 * values come back as ints, in the given order; an empty input gives null.
 */
public class CustomEncryptUtil {
    private static final CustomEncryptUtil INSTANCE = new CustomEncryptUtil();

    public static CustomEncryptUtil getInstance() {
        return INSTANCE;
    }

    public int[] decode(long[] encoded) {
        if (encoded == null || encoded.length == 0) {
            return null;
        }
        int[] out = new int[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            out[i] = (int) encoded[i];
        }
        return out;
    }
}
