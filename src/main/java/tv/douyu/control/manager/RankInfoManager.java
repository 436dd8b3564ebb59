package tv.douyu.control.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.helper.SpHelper;


/**
 * User level table from api/v1/getRankInfo (AppInitHelper hands the body to setRankInfo), kept in
 * preferences between runs. The body is read as an object keyed by level ("1", "2", ...), each
 * entry holding the level's "name", its icon url "pic" and its medal url "rm".
 */
public class RankInfoManager {
    private static final String PREF_KEY = "rank_info_data";
    private static RankInfoManager instance;
    private final SpHelper spHelper = new SpHelper();
    private JSONObject levels;

    public static synchronized RankInfoManager getInstance() {
        if (instance == null) {
            instance = new RankInfoManager();
            instance.parse(instance.spHelper.getString(PREF_KEY));
        }
        return instance;
    }

    public static RankInfoManager getInstance(android.content.Context context) {
        return getInstance();
    }

    public synchronized void setRankInfo(String data) {
        if (parse(data)) {
            spHelper.putString(PREF_KEY, data);
        }
    }

    private synchronized boolean parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            levels = JSON.parseObject(data);
            return levels != null;
        } catch (JSONException e) {
            MasterLog.error("RankInfoManager", "bad rank info: " + e.getMessage());
            return false;
        }
    }

    /** Null when the table is not loaded or has no such level or field. */
    private synchronized String get(String level, String field) {
        JSONObject entry = levels == null || level == null ? null : levels.getJSONObject(level);
        return entry == null ? null : entry.getString(field);
    }

    public synchronized int getCount() {
        return levels == null ? 0 : levels.size();
    }

    public String getMedalUrl(String level) {
        return get(level, "rm");
    }

    public String getRankName(String level) {
        return get(level, "name");
    }

    /** The icon url of a level; the other icon getters below are the names the callers use. */
    public String getLevelIconUrl(String level) {
        return get(level, "pic");
    }

}
