package com.evmeto.module.history.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.history.model.bean.LiveHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The live rooms watched on this device: room ids, most recent first, at most MAX_COUNT, kept as
 * a JSON array in shared preferences.
 */
public class HistoryManager {

    public static final int MAX_COUNT = 100;
    static final String SP_NAME = "live_history";
    static final String KEY_IDS = "history_ids";

    private final SharedPreferences sp;

    public HistoryManager() {
        this(DYBaseApplication.getInstance());
    }

    public HistoryManager(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Moves the room to the front of the history; empty ids are ignored. */
    public void addHistory(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        List<String> ids = getHistoryIds();
        ids.remove(roomId);
        ids.add(0, roomId);
        while (ids.size() > MAX_COUNT) {
            ids.remove(ids.size() - 1);
        }
        save(ids);
    }

    public void deleteHistory(String roomId) {
        List<String> ids = getHistoryIds();
        if (ids.remove(roomId)) {
            save(ids);
        }
    }

    public void clearHistory() {
        sp.edit().remove(KEY_IDS).apply();
    }

    /** Replaces the local history with the rooms of the server's list, in its order. */
    public void saveHistoryList(List<LiveHistoryBean> beans) {
        List<String> ids = new ArrayList<>();
        if (beans != null) {
            for (LiveHistoryBean bean : beans) {
                if (bean != null && !TextUtils.isEmpty(bean.roomId) && !ids.contains(bean.roomId)) {
                    ids.add(bean.roomId);
                }
            }
        }
        while (ids.size() > MAX_COUNT) {
            ids.remove(ids.size() - 1);
        }
        save(ids);
    }

    /** The stored JSON array of room ids, or "" when there is no history. */
    public String getHistoryJson() {
        List<String> ids = getHistoryIds();
        return ids.isEmpty() ? "" : JSON.toJSONString(ids);
    }

    /** The room ids, most recent first; a new, changeable list. */
    public List<String> getHistoryIds() {
        String json = sp.getString(KEY_IDS, "");
        List<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<String> stored = JSON.parseArray(json, String.class);
                if (stored != null) {
                    ids.addAll(stored);
                }
            } catch (Exception e) {
                sp.edit().remove(KEY_IDS).apply();
            }
        }
        return ids;
    }

    private void save(List<String> ids) {
        sp.edit().putString(KEY_IDS, JSON.toJSONString(ids)).apply();
    }
}
