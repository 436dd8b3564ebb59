package com.evmeto.yuba.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Rounds value to scale decimals with the given BigDecimal rounding mode, e.g. 33.3333 with
     * scale 2 and ROUND_HALF_UP gives 33.33. NaN and infinity give 0.
     */
    public static double round(double value, int scale, int roundingMode) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0d;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, roundingMode).doubleValue();
    }

    /**
     * Counts below 10000 are shown as they are; from 10000 on as "x.y万" with one decimal, rounded
     * down, and ".0" dropped: 9999 gives "9999", 12345 gives "1.2万", 20000 gives "2万".
     */
    public static String formatNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        long tenth = num / 1000;
        long whole = tenth / 10;
        long dec = tenth % 10;
        return dec == 0 ? whole + "万" : whole + "." + dec + "万";
    }

    /**
     * The code of emoticon number i in the emoticon table, e.g. 12 gives "dy012".
     */
    public static String formatEmoji(int i) {
        return String.format(java.util.Locale.US, "dy%03d", i);
    }

    /**
     * True when every character is a Chinese ideograph (U+4E00 to U+9FA5); empty text is false.
     */
    public static boolean checkNameChinese(String name) {
        if (isEmpty(name)) {
            return false;
        }
        return name.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * Turns a flat JSON object into a map of its top-level entries; strings keep their value, other
     * values their JSON text. Null or anything but an object gives null.
     */
    public static Map<String, String> stringToMap(String json) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                JsonElement v = entry.getValue();
                if (v == null || v.isJsonNull()) {
                    continue;
                }
                map.put(entry.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
