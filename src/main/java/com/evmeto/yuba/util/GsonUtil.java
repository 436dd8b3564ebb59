/*
 * Hands every caller one lazily created Gson, built at most once through double-checked locking.
 */
package com.evmeto.yuba.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the community section.
 */
public class GsonUtil {
    /**
     * volatile lets threads that skip the lock see a fully built instance.
     */
    private static volatile Gson sGson;

    public static Gson getInstance() {
        if (sGson == null) {
            synchronized (GsonUtil.class) {
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }
}
