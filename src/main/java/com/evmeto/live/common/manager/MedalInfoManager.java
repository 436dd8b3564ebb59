package com.evmeto.live.common.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The gift titles (medals) users earn by sending gifts, from the medal info API: a json array of
 * {"id","name","level","cost","icon"} (an object keyed by id is read too). Lookups by an unknown id
 * give "" (0 for the level).
 */
public class MedalInfoManager {
    private static MedalInfoManager instance;
    private final Map<String, JSONObject> medals = new HashMap<>();

    public static synchronized MedalInfoManager getInstance() {
        if (instance == null) {
            instance = new MedalInfoManager();
        }
        return instance;
    }

    /** Replaces the medals with those in data; text that does not parse leaves none. */
    public synchronized void setMedalInfo(String data) {
        medals.clear();
        if (data == null || data.trim().isEmpty()) {
            return;
        }
        try {
            Object parsed = JSON.parse(data);
            if (parsed instanceof JSONArray) {
                for (Object o : (JSONArray) parsed) {
                    if (o instanceof JSONObject) {
                        JSONObject item = (JSONObject) o;
                        medals.put(item.getString("id"), item);
                    }
                }
            } else if (parsed instanceof JSONObject) {
                JSONObject obj = (JSONObject) parsed;
                for (String key : obj.keySet()) {
                    Object v = obj.get(key);
                    if (v instanceof JSONObject) {
                        medals.put(key, (JSONObject) v);
                    }
                }
            }
        } catch (Exception e) {
            medals.clear();
        }
    }

    private synchronized String field(String id, String name) {
        JSONObject item = id == null ? null : medals.get(id);
        String v = item == null ? null : item.getString(name);
        return v == null ? "" : v;
    }

    public String getMedalName(String id) { return field(id, "name"); }


    public int getMedalLevel(String id) {
        try {
            return Integer.parseInt(field(id, "level"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Yuchi to send for the medal. */
    public String getMedalCost(String id) { return field(id, "cost"); }



    public String getMedalUrl(String id) { return field(id, "icon"); }

}
