package com.evmeto.module.search.utils;

import com.evmeto.yuba.Yuba;

/**
 * Opens the Yuba pages that search results link to.
 */
public class YubaSearchUtil {

    private YubaSearchUtil() {
    }

    /** The detail page of a Yuba post. */
    public static void openPost(String postId) {
        Yuba.openPostDetail(postId);
    }

    /** The page of a fan club (a Yuba group). */
    public static void openClub(String clubId) {
        Yuba.openGroup(clubId, false);
    }
}
