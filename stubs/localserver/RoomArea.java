package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The replacement server's paths for the live room's open path (api-map.md §4): room info, with the danmaku
 * server (DanmakuServer) that the room's chat connects to, and the stream (rtmp) info of the three kinds of
 * room on the line and rate asked for. Lines, rates and the stream base are in room.json.
 */
final class RoomArea {

    private RoomArea() {
    }

    static void register(LocalServer server) {
        JSONObject config = server.store.load("room.json");
        server.route("/api/v1/getRoomInfo", r -> roomInfo(server.store, config, r.param("room_id")));
        server.route("/api/v1/requestRoomInfo", r -> roomInfo(server.store, config, r.param("room_id")));
        LocalServer.Handler rtmp = r -> rtmpInfo(server.store, config, r);
        server.route("/api/v1/getRoomRtmpInfo", rtmp);
        server.route("/api/v1/getRoomRtmpInfoWithoutEncrypt", rtmp);
        server.route("/api/v1/getEncryptedRoomRtmpInfo", rtmp);
        server.route("/api/v1/getRoomRtmpAudioInfo", rtmp);
        server.route("/api/v1/getRoomRtmpAudioInfoWithoutEncrypt", rtmp);
        server.route("/api/v1/getAudioRtmpInfo", rtmp);
        server.route("/api/v1/requestRoomRtmpInfo", rtmp);
        server.route("/api/v1/getVideoRtmpInfo", rtmp);
    }

    private static Object roomInfo(Store store, JSONObject config, String roomId) {
        JSONObject room = roomId == null ? null : store.room(roomId);
        if (room == null) {
            return LocalServer.error(100, "room not found");
        }
        JSONObject info = (JSONObject) room.clone();
        JSONObject danmu = new JSONObject(true);
        JSONArray servers = new JSONArray();
        servers.add(DanmakuServer.get().address());
        danmu.put("servers", servers);
        info.put("room_danmu_info", danmu);
        info.putIfAbsent("music_open_status", config.getJSONObject("music_open_status"));
        return LocalServer.ok(info);
    }

    /** The stream of the room (room_id or rid) on the line and rate asked for, else the first line and rate. */
    private static Object rtmpInfo(Store store, JSONObject config, LocalServer.Request r) {
        String roomId = r.param("room_id", r.param("rid"));
        JSONObject room = roomId == null ? null : store.room(roomId);
        if (room == null) {
            return LocalServer.error(100, "room not found");
        }
        JSONArray lines = config.getJSONArray("lines");
        String cdn = r.param("cdn", r.param("line", r.param("videoline")));
        JSONObject line = Store.find(lines, "cdn", cdn);
        if (line == null) {
            line = lines.getJSONObject(0);
        }
        JSONObject asked = Store.find(config.getJSONArray("rates"), "rate", r.param("rate", r.param("video_resolution", r.param("quality"))));
        String rate = (asked != null ? asked : config.getJSONArray("rates").getJSONObject(0)).getString("rate");
        String stream = config.getString("stream") + "/" + line.getString("cdn");
        JSONObject info = new JSONObject(true);
        info.put("room_id", roomId);
        info.put("owner_uid", room.getString("owner_uid"));
        info.put("rtmp_url", stream);
        info.put("rtmp_live", roomId + "_" + rate + ".flv");
        info.put("rtmp_cdn", line.getString("cdn"));
        info.put("cdns", line.getString("cdn"));
        info.put("cdnsWithName", lines);
        info.put("rate", rate);
        info.put("rateSwitch", "1");
        info.put("rateSetting", config.getJSONArray("rates"));
        info.put("mixed_url", stream + "/mix");
        info.put("audio_url", stream + "/" + roomId + ".aac");
        info.put("p2p", "0");
        info.put("is_pass_player", "0");
        info.put("ggad", room.get("ggad"));
        return LocalServer.ok(info);
    }
}
