/*
 * Converts milliseconds to whole seconds, rounding up, and builds share URLs for FM shows and
 * albums by appending query parameters.
 */
package com.evmeto.module.fm.utils;

import android.text.TextUtils;

import com.evmeto.module.fm.bean.FMShareInfo;
import com.evmeto.sdk.net.DYHostAPI;

import java.util.HashMap;
import java.util.Map;

public class FmUtils {
    /**
     * Negative input gives 0, exact multiples divide evenly, and anything else rounds up: 4000
     * gives 4, 4500 gives 5, 1 gives 1.
     */
    public static long toSeconds(long ms) {
        if (ms < 0) {
            return 0;
        }
        if (ms % 1000 == 0) {
            return ms / 1000;
        }
        return ms / 1000 + 1;
    }

    public static String buildShareUrl(String url, String rid) {
        if (url == null) {
            return "";
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(rid)) {
            params.put("source", rid);
        }
        params.put("type", "rd");
        params.put("medium", "and");
        return appendParams(url, params);
    }

    /**
     * Adds no separator before the first pair, so url must already end where parameters begin.
     * Pairs follow HashMap iteration order, values are not encoded, and a null value appears as
     * "null".
     */
    public static String appendParams(String url, Map<String, String> params) {
        boolean isFirst = true;
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (isFirst) {
                url += (key + "=" + value);
                isFirst = false;
            } else {
                url += ("&" + key + "=" + value);
            }
        }
        return url;
    }

    public static String buildInfoShareUrl(FMShareInfo shareInfo) {
        if (shareInfo == null) {
            return "";
        }
        // FM_PLAY pairs the show id with the show URL; any other mode pairs the album id with the
        // radio URL. An empty id yields "", and the result otherwise ends in "?" so appendParams
        // can follow.
        return shareInfo.getMode() == FMShareInfo.Mode.FM_PLAY
                ? TextUtils.isEmpty(shareInfo.getShowId()) ? "" : DYHostAPI.fmShowUrl + shareInfo.getShowId() + "?"
                : TextUtils.isEmpty(shareInfo.getAlbumId()) ? "" : DYHostAPI.fmRadioUrl + shareInfo.getAlbumId() + "?";
    }

}
