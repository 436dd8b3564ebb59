package com.evmeto.sdk.net.eventlistener;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * The network analysis config, kept in the "dy_network_analysis" preferences as json under
 * "config". Without a stored config no identify header is looked for.
 */
public class NetworkAnalysisManager {
    private static final String SP_NAME = "dy_network_analysis";
    private static final String KEY_CONFIG = "config";
    private final Context context;

    public NetworkAnalysisManager(Context context) {
        this.context = context;
    }

    public Config getConfig() {
        Config config = null;
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                String json = sp.getString(KEY_CONFIG, null);
                if (json != null) {
                    config = JSON.parseObject(json, Config.class);
                }
            } catch (Exception e) {
                config = null;
            }
        }
        if (config == null) {
            config = new Config();
        }
        if (config.identifyHeaders == null) {
            config.identifyHeaders = new String[0];
        }
        return config;
    }

    public void saveConfig(String json) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CONFIG, json).apply();
    }

    public static class Config {
        /** Response headers that name the server (e.g. a cdn node); the first one present is kept. */
        public String[] identifyHeaders;
    }
}
