package com.evmeto.module.enjoyplay.quiz.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.enjoyplay.quiz.data.QuizSetting;

/**
 * Quiz configuration as last received (AppConfig.saveQuizConfig / saveQuizInfoFans hand the raw
 * JSON over). Switch values are "1" for on; an empty or unparsable config reads as all off.
 * The config comes wrapped as {"callback":..,"data":{..}} (see AppConfig.getQuizConfig's default), with
 * the settings under data.quiz_setting; the switch key names are this class's own assumption.
 */
public class QuizIni {
    /** Input limit used when the config names none. */
    public static final long DEFAULT_LIMIT = 100000000L;

    private static String sConfig;
    private static JSONObject sJson;
    private static String sFansInfo;

    public static synchronized void updateQuizConfig(String config) {
        sConfig = config;
        sJson = parse(config);
    }

    public static synchronized void updateFansInfo(String info) {
        sFansInfo = info;
    }

    public static synchronized String getConfig() {
        return sConfig;
    }

    public static synchronized String getFansInfo() {
        return sFansInfo;
    }

    public static String getQuizSwitch() {
        return getString("quiz_switch");
    }

    public static String getEntrySwitch() {
        return getString("entry_switch");
    }

    public static String getLandStatus() {
        return getString("land_status");
    }

    public static long getInputLimit() {
        return getLong("input_limit", DEFAULT_LIMIT);
    }

    public static long getMaxBetLimit() {
        return getLong("max_bet_limit", DEFAULT_LIMIT);
    }

    public static synchronized QuizSetting getQuizSetting() {
        if (sJson == null || !sJson.containsKey("quiz_setting")) {
            return null;
        }
        try {
            return sJson.getObject("quiz_setting", QuizSetting.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** An amount list of quiz_setting (bet_amount, base_gold) as strings; null when absent. */
    public static synchronized String[] getAmounts(String key) {
        JSONObject setting = sJson == null ? null : sJson.getJSONObject("quiz_setting");
        com.alibaba.fastjson.JSONArray array = setting == null ? null : setting.getJSONArray(key);
        if (array == null || array.isEmpty()) {
            return null;
        }
        String[] amounts = new String[array.size()];
        for (int i = 0; i < amounts.length; i++) {
            amounts[i] = array.getString(i);
        }
        return amounts;
    }

    private static synchronized String getString(String key) {
        return sJson == null ? null : sJson.getString(key);
    }

    private static synchronized long getLong(String key, long def) {
        String v = getString(key);
        if (TextUtils.isEmpty(v)) {
            return def;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JSONObject parse(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(config);
            // The payload sits under "data" when the server's wrapper is kept.
            JSONObject data = json == null ? null : json.getJSONObject("data");
            return data != null ? data : json;
        } catch (Exception e) {
            return null;
        }
    }
}
