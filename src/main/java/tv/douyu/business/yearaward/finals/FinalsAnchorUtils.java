package tv.douyu.business.yearaward.finals;

import android.text.TextUtils;

import java.util.Map;

import tv.douyu.business.businessframework.phpconfigs.PHPConfigs;

/**
 * The badge names of the year-award finals anchors, by room id, from the PHP config cached under
 * KEY.
 */
public class FinalsAnchorUtils {

    public static final String KEY = "PHPTAG_FinalsAnchors";

    /** The badge name of the finals anchor of this room, or null when the room has none. */
    public static String getAnchorBadgeName(String roomId) {
        Map<String, String> badges = PHPConfigs.getCached(KEY);
        if (badges == null || TextUtils.isEmpty(roomId)) {
            return null;
        }
        return badges.get(roomId);
    }
}
