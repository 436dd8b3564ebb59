// Stand-in for okhttputils (zhy, app fork): the analysis rules (which response headers name the CDN node), kept in the app's preferences.
package com.zhy.http.okhttp.eventlistener;

import android.content.Context;

import org.json.JSONArray;

public class OkhttpNetworkAnalysisManager {
    private static final String KEY = "OkhttpAnalysisCdnHeaders";
    private final Context context;

    public OkhttpNetworkAnalysisManager(Context context) {
        this.context = context;
    }

    public static class Version {
        public String[] cdn_node_header_name = {"via", "x-via"};
    }

    public Version getVersion() {
        Version v = new Version();
        String json = context == null ? null : context.getSharedPreferences("AppConfig", 0).getString(KEY, null);
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                v.cdn_node_header_name = new String[a.length()];
                for (int i = 0; i < a.length(); i++) v.cdn_node_header_name[i] = a.getString(i);
            } catch (Exception ignored) {
                v = new Version();
            }
        }
        return v;
    }

    public void saveCdnHeaderNames(String[] names) {
        context.getSharedPreferences("AppConfig", 0).edit().putString(KEY, new JSONArray(java.util.Arrays.asList(names)).toString()).apply();
    }
}
