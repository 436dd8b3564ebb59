// Stand-in for react-native-image-picker's JSON helper (needs React Native on the class path): converts a JSONObject into a WritableMap.
package com.imagepicker.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JsonToReactUtils {
    public static WritableMap jsonToWritableMap(JSONObject json) throws JSONException {
        WritableMap map = Arguments.createMap();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object v = json.get(key);
            if (v == JSONObject.NULL) map.putNull(key);
            else if (v instanceof JSONObject) map.putMap(key, jsonToWritableMap((JSONObject) v));
            else if (v instanceof JSONArray) map.putArray(key, jsonToWritableArray((JSONArray) v));
            else if (v instanceof Boolean) map.putBoolean(key, (Boolean) v);
            else if (v instanceof Integer) map.putInt(key, (Integer) v);
            else if (v instanceof Number) map.putDouble(key, ((Number) v).doubleValue());
            else map.putString(key, v.toString());
        }
        return map;
    }

    public static WritableArray jsonToWritableArray(JSONArray json) throws JSONException {
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < json.length(); i++) {
            Object v = json.get(i);
            if (v == JSONObject.NULL) array.pushNull();
            else if (v instanceof JSONObject) array.pushMap(jsonToWritableMap((JSONObject) v));
            else if (v instanceof JSONArray) array.pushArray(jsonToWritableArray((JSONArray) v));
            else if (v instanceof Boolean) array.pushBoolean((Boolean) v);
            else if (v instanceof Integer) array.pushInt((Integer) v);
            else if (v instanceof Number) array.pushDouble(((Number) v).doubleValue());
            else array.pushString(v.toString());
        }
        return array;
    }
}
