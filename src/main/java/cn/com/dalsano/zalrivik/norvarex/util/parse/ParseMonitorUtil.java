/*
 * Converts monitor-URL arrays into Monitor lists, taking the view and click URLs from each entry's
 * nested "android" object plus an admaster flag. parseMonitors is a shortcut for an object's
 * "monitorUrl" key and throws on a null object. Its callers in this package all invoke it inside
 * their own try blocks.
 */
package cn.com.dalsano.zalrivik.norvarex.util.parse;

import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Monitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ParseMonitorUtil {
    static List<Monitor> parseMonitors(JSONObject jsonObject) {
        return parseMonitorList(jsonObject.optJSONArray("monitorUrl"));
    }

    /**
     * Returns an empty list for a null or empty array. A non-object element still adds a default
     * Monitor, keeping one entry per element.
     */
    static List<Monitor> parseMonitorList(JSONArray jsonArray) {
        List<Monitor> monitors = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                monitors.add(parseMonitor(jsonArray.optJSONObject(i)));
            }
        }
        return monitors;
    }

    /**
     * If "android" is absent, the first setter call throws and admaster is skipped too. So
     * {"admaster":true} on its own gives a Monitor with every field as constructed.
     */
    private static Monitor parseMonitor(JSONObject jsonObject) {
        Monitor wedgeMonitor = new Monitor();
        try {
            JSONObject android = jsonObject.optJSONObject("android");
            wedgeMonitor.setView(android.optString("view"));
            wedgeMonitor.setClick(android.optString("click"));
            wedgeMonitor.setAdmaster(jsonObject.optBoolean("admaster"));
        } catch (Exception e) {
        }
        return wedgeMonitor;
    }
}
