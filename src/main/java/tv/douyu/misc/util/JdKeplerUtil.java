package tv.douyu.misc.util;

import android.text.TextUtils;

import org.json.JSONObject;

/** The custom parameters JD Kepler carries back in its order reports. */
public class JdKeplerUtil {

    /** The configured parameters (a JSON object, may be empty) with the user's uid added. */
    public static String buildCustomParams(String params, String uid) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
        } catch (Exception e) {
            json = new JSONObject();
        }
        try {
            json.put("uid", uid);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
