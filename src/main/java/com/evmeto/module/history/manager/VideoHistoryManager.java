/*
 * Stores a device-local list of watched videos in shared preferences as one JSON string.
 * saveHistory builds an entry from the caller's map, drops any older entry with the same vid, puts
 * the new entry first and trims the list to MAX_COUNT, while deleteHistory and clearHistory shrink
 * or drop the list. Every operation reads the whole list through read and writes it back through
 * write, so nothing is cached in memory between calls.
 */
package com.evmeto.module.history.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.history.model.bean.VideoHistoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The videos watched on this device, most recent first, at most MAX_COUNT, kept as a JSON array
 * in shared preferences. Each entry holds the vid, the saved detail fields and the save time.
 */
public class VideoHistoryManager {

    public static final int MAX_COUNT = 100;
    static final String SP_NAME = "video_history";
    static final String KEY_LIST = "video_history_list";

    private SharedPreferences prefs(Context context) {
        // A null context falls back to the application instance, and otherwise the application
        // context is used, so every call reaches the same preferences file.
        Context ctx = context != null ? context.getApplicationContext() : DYBaseApplication.getInstance();
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Puts the video at the front of the history, replacing an older entry of the same vid. */
    public void saveHistory(Context context, String vid, Map<String, String> params) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        SharedPreferences sp = prefs(context);
        JSONObject entry = new JSONObject();
        if (params != null) {
            entry.putAll(params);
        }
        // vid and save_time are put after the caller's map, so a map key with either name cannot
        // override them.
        entry.put("vid", vid);
        entry.put("save_time", System.currentTimeMillis());
        // The round trip through JSON fills only the bean fields whose JSONField names match the
        // map keys, and other keys are not kept.
        VideoHistoryBean bean = JSON.parseObject(entry.toJSONString(), VideoHistoryBean.class);
        List<VideoHistoryBean> list = read(sp);
        removeVid(list, vid);
        list.add(0, bean);
        // Example: 100 stored entries plus a new vid give 101, so the oldest (last) entry is
        // dropped; re-saving a vid that is already stored stays at 100.
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        write(sp, list);
    }

    /** The stored videos, most recent first; empty when there are none. */
    public List<VideoHistoryBean> getHistoryList() {
        return read(prefs(null));
    }

    public void deleteHistory(String vid) {
        SharedPreferences sp = prefs(null);
        List<VideoHistoryBean> list = read(sp);
        if (removeVid(list, vid)) {
            write(sp, list);
        }
    }

    public void clearHistory() {
        prefs(null).edit().remove(KEY_LIST).apply();
    }

    private static boolean removeVid(List<VideoHistoryBean> list, String vid) {
        boolean removed = false;
        // Walks backwards so that a removal does not shift entries not yet visited, and removes
        // every entry with the vid, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getVid(), vid)) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static List<VideoHistoryBean> read(SharedPreferences sp) {
        String json = sp.getString(KEY_LIST, "");
        List<VideoHistoryBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<VideoHistoryBean> stored = JSON.parseArray(json, VideoHistoryBean.class);
                if (stored != null) {
                    list.addAll(stored);
                }
            } catch (Exception e) {
                // Unreadable stored JSON is discarded and an empty list is returned, so the next
                // write starts a fresh history.
                sp.edit().remove(KEY_LIST).apply();
            }
        }
        return list;
    }

    private static void write(SharedPreferences sp, List<VideoHistoryBean> list) {
        sp.edit().putString(KEY_LIST, JSON.toJSONString(list)).apply();
    }
}
