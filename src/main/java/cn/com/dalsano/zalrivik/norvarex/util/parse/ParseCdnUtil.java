package cn.com.dalsano.zalrivik.norvarex.util.parse;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A CDN index answer is a JSON object whose "urls" array lists where the real data lies, e.g.
 * {"urls":["http://cdn/a.json","http://cdn/b.json"]}. Any other answer is the data itself.
 */
public class ParseCdnUtil {

    /** True for a JSON object with a non-empty "urls" array. */
    public static boolean isCdn(String response) {
        return !parseCdnUrls(response).isEmpty();
    }

    /** The non-empty strings of "urls"; an empty list for anything else. Never null. */
    public static List<String> parseCdnUrls(String response) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(response) || !response.trim().startsWith("{")) {
            return urls;
        }
        try {
            JSONArray array = new JSONObject(response).optJSONArray("urls");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        urls.add(url);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return urls;
    }
}
