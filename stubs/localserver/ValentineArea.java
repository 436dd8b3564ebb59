package localserver;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The love-song duet event (lovesong.json): the keyed configs (fetchConfig: "valentine_active" says whether the
 * event runs; a key without config gets the empty answer), each room's love-song gift (cwgid) and the song its
 * duet sings, and the songs' lyrics (getLoveSong, the song as it is). The room's love-song gift sent starts the
 * duet: the danmaku replacement announces it to the room (lsds, {@link #duet}).
 */
final class ValentineArea {

    private static JSONObject data;

    private ValentineArea() {
    }

    static void register(LocalServer server) {
        data = server.store.load("lovesong.json");
        server.route("/api/v1/fetchConfig", r -> {
            Object config = data.getJSONObject("configs").get(r.param("url", ""));
            return config == null ? new JSONObject() : LocalServer.ok(config);
        });
        server.route("/api/v1/getLoveSong", r -> {
            JSONObject song = data.getJSONObject("songs").getJSONObject(r.param("sid", ""));
            return song == null ? LocalServer.error(1, "歌曲不存在") : song;
        });
    }

    /** The duet (lsds) that giftId sent in roomId starts, or null when it is not the room's love-song gift. */
    static Map<String, String> duet(String roomId, String giftId) {
        JSONObject room = data.getJSONObject("rooms").getJSONObject(roomId);
        if (room == null || !room.getString("cwgid").equals(giftId)) {
            return null;
        }
        Map<String, String> lsds = new LinkedHashMap<>();
        lsds.put("type", "lsds");
        lsds.put("rid", roomId);
        lsds.put("sid", room.getString("sid"));
        lsds.put("est", "0");
        return lsds;
    }
}
