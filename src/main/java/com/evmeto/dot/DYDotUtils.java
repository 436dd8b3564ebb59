package com.evmeto.dot;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the ext json of a dot from key/value pairs, e.g. buildParams("pos", "1", "rid", "10")
 * gives {"pos":"1","rid":"10"}. Values are written as text; a null value is written as "".
 * A key without a value (odd count) is dropped.
 */
public class DYDotUtils {

    public static String buildParams(Object... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        if (kv != null) {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                map.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
            }
        }
        return JSON.toJSONString(map);
    }

    /** The map's entries as a json object; a null map gives "{}". */
    public static String fromMap(Map map) {
        Map<String, String> out = new LinkedHashMap<>();
        if (map != null) {
            for (Object o : map.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                out.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        return JSON.toJSONString(out);
    }

    public static String buildParamsWithContext(Context context, Object... kv) {
        return buildParams(kv);
    }









    /** Login from a phone number abroad. */
    public static String foreignTelParam() {
        return buildParams("type", "2");
    }

    /** Login from a mainland phone number. */
    public static String localTelParam() {
        return buildParams("type", "1");
    }

    public static String foreignTelParamWithMsg(String msg) {
        return buildParams("type", "2", "msg", msg);
    }

    public static String localTelParamWithMsg(String msg) {
        return buildParams("type", "1", "msg", msg);
    }

    /** Ext of the platform super danmu (athena) show and click points. */
    public static String buildSuperDanmuParams(String sType, String msgId, String boothId, String rulesetId,
                                               String conId, String jumpUrl, String jumpRoomId, String jumpVid,
                                               String cid2) {
        return buildParams("s_type", sType, "msg_id", msgId, "booth_id", boothId, "ruleset_id", rulesetId,
                "con_id", conId, "jurl", jumpUrl, "jrid", jumpRoomId, "jvid", jumpVid, "cid2", cid2);
    }
}
