/*
 * Builds JSON strings with fastjson from string maps: a fixed set of search-click fields,
 * alternating key/value pairs, or a caller's map.
 */
package tv.douyu.view.fragment.newsearch.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class SearchDotUtil {
    /**
     * 搜索打点参数转为json
     */
    public static String buildSearchDot(int pos, String rid, String kw, int sot, String classify) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos));
        map.put("rid", rid);
        map.put("kv", kw);
        // is_hit is 1 for pos up to 5 and 0 above it, for example pos 3 gives "1" and pos 6 gives
        // "0".
        map.put("is_hit", String.valueOf(pos > 5 ? 0 : 1));
        map.put("sot", String.valueOf(sot));
        map.put("s_classify", classify);
        return JSON.toJSONString(map);
    }

    /**
     * 键值对转为json
     */
    public static String buildJsonFromPairs(String... keyPair) {
        String result = "";
        if (keyPair == null || keyPair.length == 0) {
            return result;
        }
        Map<String, String> map = new HashMap<>();
        String key = "";
        // Odd i reads a key and even i stores the value under the last key read, so ("a","1","b")
        // gives {"a":"1"}; an unpaired final key is dropped and a repeated key keeps its last
        // value.
        for (int i = 1; i <= keyPair.length; i++) {
            if (i % 2 == 1) {
                key = keyPair[i - 1];
            } else {
                map.put(key, keyPair[i - 1]);
            }
        }
        result = JSON.toJSONString(map);
        return result;
    }

    /**
     * 转为json
     */
    public static String mapToJson(Map map) {
        String result = "";
        // A null or empty map returns the empty string rather than "{}".
        if (map == null || map.size() == 0) {
            return result;
        }
        result = JSON.toJSONString(map);
        return result;
    }

}
