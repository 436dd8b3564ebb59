package douyu.commonlib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetUtils {

    /** String-to-object parsing of server JSON (fastjson); empty or bad text gives null. */
    public static class S2OUtil {

        public static <T> T parseObject(String json, Class<T> clazz) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                return JSON.parseObject(json, clazz);
            } catch (Exception e) {
                return null;
            }
        }

        public static <T> List<T> parseList(String json, Class<T> clazz) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                return JSON.parseArray(json, clazz);
            } catch (Exception e) {
                return null;
            }
        }

        /** A JSON object as a map of its keys to values of the given class; bad text gives an empty map. */
        public static <V> Map<String, V> parseMap(String json, Class<V> clazz) {
            Map<String, V> map = new LinkedHashMap<>();
            JSONObject obj;
            try {
                obj = TextUtils.isEmpty(json) ? null : JSON.parseObject(json);
            } catch (Exception e) {
                obj = null;
            }
            if (obj == null) {
                return Collections.emptyMap();
            }
            for (String key : obj.keySet()) {
                map.put(key, obj.getObject(key, clazz));
            }
            return map;
        }
    }
}
