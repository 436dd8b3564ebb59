package com.evmeto.lib.utils;

import java.util.List;

/** List helpers that tolerate null lists. */
public class DYListUtils {

    /** Adds all of src to dest (nothing when either is null). */
    public static <T> void addAll(List<? extends T> src, List<T> dest) {
        if (src != null && dest != null) {
            dest.addAll(src);
        }
    }

    /** Makes dest hold exactly what src holds. */
    public static <T> void copy(List<? extends T> src, List<T> dest) {
        if (dest == null) {
            return;
        }
        dest.clear();
        addAll(src, dest);
    }
}
