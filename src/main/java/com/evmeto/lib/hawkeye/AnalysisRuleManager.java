/*
 * Holds the current sampling and upload rules. It serves them from a static cache, then from
 * preferences, then from a built-in default. saveVersion installs rules fetched by Hawkeye and
 * restarts the upload timers. fromJson and toJson convert rules to and from the JSON text stored
 * under KEY_VERSION.
 */
package com.evmeto.lib.hawkeye;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisRuleManager {

    /**
     * Used by getVersion only when no JSON is stored yet. The ttl key is not read by fromJson.
     */
    private static final String DEFAULT_VERSION = "{\n" +
            "\"vertime\": 1521181300,\n" +
            "\"sample_rate\": 1000,\n" +
            "\"sample_upload_interval\": 60,\n" +
            "\"upload_buffer_size\": 30,\n" +
            "\"ttl\": 86400, \"cdn_node_header_name\": [\"via\",\"x-via\"]\n" +
            "}";
    private static final String KEY_VERSION = "APMAnalysisVersionKey";

    /**
     * Shared in-memory rules. Both saveVersion and fromJson set it, so after the first read,
     * preferences are not consulted again.
     */
    private static VersionBean versionBean;

    public static void saveVersion(VersionBean bean, Context context) {
        if (bean == null || context == null) {
            return;
        }
        // The cache is set before restart so that anything reading getVersion during the restart
        // sees the new rules.
        versionBean = bean;
        Hawkeye.getInstance().restart();
        context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString(KEY_VERSION, toJson(bean)).apply();
    }

    public static VersionBean getVersion(Context context) {
        if (versionBean != null) {
            return versionBean;
        }
        // Nothing is written back here. The default JSON is parsed on each call until fromJson's
        // cache assignment takes effect.
        String json = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString(KEY_VERSION,
                DEFAULT_VERSION);
        return fromJson(json);
    }

    /**
     * Any exception is only printed, so a partly filled object can be returned. A null bean fails
     * at the first put and yields "{}".
     */
    public static String toJson(VersionBean bean) {
        JSONObject json = new JSONObject();
        try {
            json.put("vertime", bean.vertime);
            json.put("sample_rate", bean.sample_rate);
            json.put("sample_upload_interval", bean.sample_upload_interval);
            json.put("upload_buffer_size", bean.upload_buffer_size);
            // The header names are stored as a string holding JSON array text, which fromJson
            // reads with getString and parses again.
            json.put("cdn_node_header_name", new JSONArray(bean.cdn_node_header_name).toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Any missing key, wrong type or bad text raises JSONException and switches to the hard-coded
     * fallback values for every field.
     */
    public static VersionBean fromJson(String json) {
        VersionBean bean = new VersionBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            bean.vertime = jsonObject.getLong("vertime");
            bean.sample_rate = jsonObject.getInt("sample_rate");
            bean.sample_upload_interval = jsonObject.getInt("sample_upload_interval");
            bean.upload_buffer_size = jsonObject.getInt("upload_buffer_size");
            // getString gives the string form of the value, so both a nested array, as in
            // DEFAULT_VERSION, and array text from toJson parse here.
            String nodeName = jsonObject.getString("cdn_node_header_name");
            JSONArray nodeNameArray = new JSONArray(nodeName);
            bean.cdn_node_header_name = new String[nodeNameArray.length()];
            for(int i =0;i<nodeNameArray.length();i++){
                bean.cdn_node_header_name[i] = nodeNameArray.getString(i);
            }
        } catch (JSONException e) {
            //default value
            bean.vertime = 1521181300;
            // A sample_rate of 1000 means UploadManager sends a batch with odds of 1 in 1000.
            bean.sample_rate = 1000;
            bean.sample_upload_interval = 60;
            bean.upload_buffer_size = 200;
            bean.cdn_node_header_name = new String[2];
            bean.cdn_node_header_name[0] = "via";
            bean.cdn_node_header_name[1] = "x-via";
        }
        // Parsing also replaces the shared cache, so the last parsed bean is what getVersion
        // returns from then on.
        versionBean = bean;
        return bean;
    }

    public static class VersionBean implements Serializable {
        /**
         * 服务端配置的当前版本号
         */
        public long vertime;
        /**
         * 采集概率为 1/sample_rate，如果为0则不采集数据
         */
        public int sample_rate;
        /**
         * 上报间隔
         */
        public int sample_upload_interval;
        /**
         * 缓存条数超过该值时立即上报
         */
        public int upload_buffer_size;
        /**
         * headerName
         */
        public String[] cdn_node_header_name;

        /**
         * cdn_node_header_name is not included in this text.
         */
        @Override
        public String toString() {
            return "vertime=" + vertime + "\n" +
                    "sample_rate=" + sample_rate + "\n" +
                    "sample_upload_interval=" + sample_upload_interval + "\n" +
                    "upload_buffer_size=" + upload_buffer_size + "\n";
        }
    }
}
