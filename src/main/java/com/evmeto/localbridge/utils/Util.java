package com.evmeto.localbridge.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Header and signing helpers of the bridge's requests.
 */
public class Util {
    /** A header value with only the characters a header may carry (see yuba Util). */
    public static String getOKHeaderValue(String value) {
        return com.evmeto.yuba.util.Util.getOKHeaderValue(value);
    }

    /** The utf-8 bytes of value in Base64, without line breaks; null gives "". */
    public static String getBase64Str(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(Charset.forName("utf-8")), Base64.NO_WRAP);
    }
}
