/*
 * Each setter writes straight into a static field of DYNetData, so the latest call wins and every
 * later reader of that field sees the new value.
 */
package com.evmeto.sdk.net;

/**
 * Sets the app data that the requests carry.
 */
public class DYNetDataInit {
    public static void setAppTag(String appTag) {
        DYNetData.appTag = appTag;
    }

    public static void setMaxRetryCount(int count) {
        DYNetData.maxRetryCount = count;
    }

    public static void setDidListener(DYNetData.DidListener listener) {
        DYNetData.didListener = listener;
    }

    public static void setUidListener(DYNetData.UidListener listener) {
        DYNetData.uidListener = listener;
    }
}
