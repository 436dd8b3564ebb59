package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's paths for the live room's open path: room info, with the danmaku
 * server (DanmakuServer) that the room's chat connects to, and the stream (rtmp) info of the three kinds of
 * room on the line and rate asked for (an audio url for an audio room or an audio path, a mixed url for a room with
 * "mixed_stream"). Lines, rates and the stream base are in room.json.
 */
final class RoomArea {

    /** When each user's try-watch of each ticket room began ("room/uid" to epoch seconds). */
    private static final Map<String, Long> TRIALS = new ConcurrentHashMap<>();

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
        server.route("/api/v1/requestRoomAudioInfo", rtmp);
        server.route("/api/v1/requestRoomRtmpInfo", rtmp);
        server.route("/api/v1/getVideoRtmpInfo", rtmp);
        server.route("/api/v1/getRoomTicket", r -> ticket(server.store, config, r));
        server.route("/api/v1/getRoomTicketRetry", r -> ticket(server.store, config, r));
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
        // an anchor's show: the stream the anchor pushes (live_stream, BroadcastArea)
        info.put("rtmp_live", (room.containsKey("live_stream") ? room.getString("live_stream") : roomId) + "_" + rate + ".flv");
        info.put("rtmp_cdn", line.getString("cdn"));
        info.put("cdns", line.getString("cdn"));
        info.put("cdnsWithName", lines);
        info.put("rate", rate);
        info.put("rateSwitch", "1");
        info.put("rateSetting", config.getJSONArray("rates"));
        if (room.containsKey("mixed_stream")) { // a room whose anchors' streams are mixed (link PK)
            info.put("mixed_url", stream + "/mix");
        }
        if ("1".equals(room.getString("room_type")) || r.path.contains("Audio")) { // an audio room's stream is audio only
            info.put("audio_url", stream + "/" + roomId + ".aac");
        }
        info.put("p2p", "0");
        info.put("is_pass_player", "0");
        info.put("ggad", room.get("ggad"));
        info.put("eticket", room.containsKey("eticket") ? room.getString("eticket") : "[]");
        return LocalServer.ok(info);
    }

    /**
     * The ticket of a room's paid time (its eticket) for the logged-in user: a holder (ticket_holders, or the
     * owner) gets the paid stream; anyone else must pay and has a try-watch of ticket_trial seconds, counted
     * from the first time they ask, with the stream while it lasts.
     */
    private static Object ticket(Store store, JSONObject config, LocalServer.Request r) {
        String roomId = r.param("room_id");
        JSONObject room = roomId == null ? null : store.room(roomId);
        if (room == null) {
            return LocalServer.error(110003, "房间id不存在");
        }
        JSONObject eticket = room.getJSONObject("eticket");
        long now = System.currentTimeMillis() / 1000;
        if (eticket == null || now < eticket.getLongValue("start") || now > eticket.getLongValue("end")) {
            return LocalServer.error(110007, "不是收费拉流地址");
        }
        JSONObject user = r.user();
        if (user == null) {
            return LocalServer.error(110008, "未登录");
        }
        String uid = user.getString("uid");
        boolean holder = room.getJSONArray("ticket_holders").contains(uid) || uid.equals(room.getString("owner_uid"));
        long trialStart = TRIALS.computeIfAbsent(roomId + "/" + uid, k -> now);
        long left = holder ? 0 : Math.max(0, room.getLongValue("ticket_trial") - (now - trialStart));
        JSONObject ticket = new JSONObject(true);
        ticket.put("id", roomId);
        ticket.put("ticketid", eticket.getString("ticket_id"));
        ticket.put("price", eticket.getString("price"));
        ticket.put("start_time", eticket.getString("start"));
        ticket.put("end_time", eticket.getString("end"));
        ticket.put("show_start", eticket.getString("show_start"));
        ticket.put("show_end", eticket.getString("show_end"));
        ticket.put("payment_mode", eticket.getString("payment_mode"));
        ticket.put("need_pay", holder ? "0" : "1");
        ticket.put("statues", holder ? "1" : "0");
        ticket.put("trail_times", holder ? "0" : "1");
        ticket.put("expire_time", String.valueOf(left));
        ticket.put("bitrate", "0");
        ticket.put("multi_rate", "0");
        String cdn = config.getJSONArray("lines").getJSONObject(0).getString("cdn");
        ticket.put("cdn", cdn);
        if (holder || left > 0) {
            ticket.put("url", config.getString("stream") + "/" + cdn);
            ticket.put("live", roomId + "_ticket.flv");
        }
        return LocalServer.ok(ticket);
    }
}
