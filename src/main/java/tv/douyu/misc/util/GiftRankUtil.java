package tv.douyu.misc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import tv.douyu.misc.config.AppConfig;

/**
 * Reads the gift-rank activity config (AppConfig.getGiftRankConfig): the reply's "data" is a list of
 * activities {act_id, cate1_id, cate2_id, rank_num, act_desc}; an activity with an empty cate2_id
 * covers the whole first category. Lookups answer for the room's category ids.
 */
public class GiftRankUtil {

    static JSONObject findActivity(String config, String cid1, String cid2) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        JSONArray list;
        try {
            Object parsed = JSON.parse(config);
            if (parsed instanceof JSONObject) {
                parsed = ((JSONObject) parsed).get("data");
            }
            if (!(parsed instanceof JSONArray)) {
                return null;
            }
            list = (JSONArray) parsed;
        } catch (Exception e) {
            return null;
        }
        JSONObject wholeCate = null;
        for (int i = 0; i < list.size(); i++) {
            JSONObject act = list.getJSONObject(i);
            if (act == null || !TextUtils.equals(act.getString("cate1_id"), cid1)) {
                continue;
            }
            String c2 = act.getString("cate2_id");
            if (TextUtils.equals(c2, cid2)) {
                return act;
            }
            if (TextUtils.isEmpty(c2) && wholeCate == null) {
                wholeCate = act;
            }
        }
        return wholeCate;
    }

    private static JSONObject find(String cid1, String cid2) {
        return findActivity(AppConfig.getInstance().getGiftRankConfig(), cid1, cid2);
    }

    public static boolean hasRankAction(String cid1, String cid2) {
        return find(cid1, cid2) != null;
    }

    /** The activity's id, or "" when the category has none. */
    public static String getActId(String cid1, String cid2) {
        JSONObject act = find(cid1, cid2);
        return act == null || act.getString("act_id") == null ? "" : act.getString("act_id");
    }

    /** How many places the rank shows; 0 when the category has no activity. */
    public static int getRankLimit(String cid1, String cid2) {
        JSONObject act = find(cid1, cid2);
        return act == null ? 0 : NumberUtils.parseInt(act.getString("rank_num"));
    }

    public static String getActivityDetail(String cid1, String cid2) {
        JSONObject act = find(cid1, cid2);
        return act == null ? null : act.getString("act_desc");
    }
}
