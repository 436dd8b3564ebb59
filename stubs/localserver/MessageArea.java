package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The message module's server and the IM service (com.tencent.TIMManager's replacement). A user's IM id is its uid as
 * getcode encodes it. /im/send stands for what another user's phone sends: from one user to another (user names),
 * a text, a custom message (the app's JSON data: a motorcade call is one) or a friend request (source) or a new
 * friend (friend=added); it is kept in the receiver's inbox, which the receiver's IM client, signed in with its
 * token, empties by /im/poll. A signed-in user sends a text to another by /im/c2c; the texts and custom messages
 * between two users are kept as each one's conversation with the other (/im/messages). The motorcades (IM groups)
 * come from message.json: its captain (owner) calls its members into a room (motorcade/call, at least its minimum of
 * yuwan, paid from the captain's, its daily number of calls), which reaches each member as a custom message; its call
 * setting tells the captain these and how many members are online (their IM clients polled in the last 5 s). A member
 * who answered a call (sendBarrage) is announced in the call's room by the danmaku replacement.
 */
final class MessageArea {

    /** call id → a motorcade call sent (its custom data). */
    private static final Map<String, JSONObject> calls = new ConcurrentHashMap<>();
    /** IM id → what was sent to it and not yet fetched. */
    private static final Map<String, List<JSONObject>> inboxes = new ConcurrentHashMap<>();
    /** IM id + "/" + the partner's IM id → the messages between them, oldest first. */
    private static final Map<String, List<JSONObject>> conversations = new ConcurrentHashMap<>();
    /** IM id → when its client last polled (ms). */
    private static final Map<String, Long> polled = new ConcurrentHashMap<>();
    /** group id + "/" + day → the calls its captain made that day. */
    private static final Map<String, Integer> called = new ConcurrentHashMap<>();

    private MessageArea() {
    }

    /** The motorcades (IM groups) of message.json, as the server keeps them. */
    static JSONArray groups;

    static void register(LocalServer server) {
        groups = server.store.load("message.json").getJSONArray("groups");
        server.route("/getcode", r -> {
            List<String> codes = new ArrayList<>();
            for (String id : r.param("uid", "").split(",")) {
                codes.add("0".equals(r.param("type")) ? imId(id) : new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
            }
            return LocalServer.ok2(codes);
        });
        server.route("/im/send", r -> {
            JSONObject from = Store.find(server.store.users, "username", r.param("from"));
            JSONObject to = Store.find(server.store.users, "username", r.param("to"));
            if (from == null || to == null) {
                return LocalServer.error2(404, "no such user");
            }
            JSONObject item = item(r.param("text") != null ? "text" : r.param("custom") != null ? "custom"
                : "request".equals(r.param("friend")) ? "friend_request" : "friend", from, r.param("time", String.valueOf(System.currentTimeMillis() / 1000)));
            item.put("text", r.param("text"));
            item.put("data", r.param("custom"));
            item.put("source", r.param("source"));
            JSONObject custom = r.param("custom") == null ? null : JSONObject.parseObject(r.param("custom"));
            if (custom != null && custom.getString("CallId") != null) {
                calls.put(custom.getString("CallId"), custom);
            }
            return LocalServer.ok2(deliver(item, imId(to.getString("uid"))));
        });
        // the signed-in user's phone sends a text to peer
        server.route("/im/c2c", r -> {
            JSONObject user = signedIn(server, r);
            if (user == null || r.param("peer") == null) {
                return LocalServer.error2(70001, "sig expired or not this user's");
            }
            JSONObject item = item("text", user, String.valueOf(System.currentTimeMillis() / 1000));
            item.put("text", r.param("text", ""));
            return LocalServer.ok2(deliver(item, r.param("peer")));
        });
        server.route("/im/messages", r -> signedIn(server, r) == null ? LocalServer.error2(70001, "sig expired or not this user's")
            : LocalServer.ok2(new ArrayList<>(conversation(r.param("identifier") + "/" + r.param("peer", "")))));
        server.route("/im/poll", r -> {
            if (signedIn(server, r) == null) {
                return LocalServer.error2(70001, "sig expired or not this user's");
            }
            String id = r.param("identifier", "");
            polled.put(id, System.currentTimeMillis());
            List<JSONObject> inbox = inboxes.computeIfAbsent(id, k -> new ArrayList<>());
            synchronized (inbox) {
                JSONArray items = new JSONArray(new ArrayList<>(inbox));
                inbox.clear();
                return LocalServer.ok2(items);
            }
        });
        // a member answering a motorcade call arrived in its room: the motorcade's barrage there
        server.route("/v3/motorcade/sendBarrage", r -> {
            JSONObject user = r.user();
            JSONObject call = calls.get(r.param("callId", ""));
            if (user == null || call == null) {
                return LocalServer.error2(404, "no such call");
            }
            JSONObject group = Store.find(groups, "id", call.getString("GroupId"));
            DanmakuServer.get().chat(call.getString("RoomId"), user, (group == null ? "" : group.getString("name") + ": ") + "响应召集", "0");
            return LocalServer.ok2(null);
        });
        server.route("/v3/motorcade/call/setting", r -> {
            JSONObject user = r.user();
            JSONObject group = Store.find(groups, "id", r.param("group_id", ""));
            if (user == null || group == null) {
                return LocalServer.error2(404, "no such motorcade");
            }
            JSONArray members = group.getJSONArray("members");
            JSONObject setting = new JSONObject(true);
            setting.put("online_member", members.stream().filter(m -> System.currentTimeMillis() - polled.getOrDefault(imId((String) m), 0L) < 5000).count());
            setting.put("min_fish_ball", group.getIntValue("min_fish_ball"));
            setting.put("amount_fish_ball", user.getIntValue("gold1"));
            setting.put("member_count", members.size());
            setting.put("call_num", group.getIntValue("daily_calls") - called.getOrDefault(group.getString("id") + "/" + LocalDate.now(), 0));
            setting.put("last_barrage", group.getString("last_barrage"));
            setting.put("max_member_count", group.getIntValue("max_member_count"));
            return LocalServer.ok2(setting);
        });
        // the captain calls the motorcade's members into a room: each gets the call as a custom message
        server.route("/v3/motorcade/call", r -> {
            JSONObject user = r.user();
            JSONObject group = Store.find(groups, "id", r.param("groupId", ""));
            JSONObject room = Store.find(server.store.rooms, "room_id", r.param("roomId", ""));
            int fishBall = r.intParam("fish_ball", 0);
            String day = r.param("groupId") + "/" + LocalDate.now();
            if (user == null || group == null || room == null || !user.getString("uid").equals(group.getString("owner"))) {
                return LocalServer.error2(1004, "只有车队队长可以召唤");
            }
            synchronized (group) {
                if (called.getOrDefault(day, 0) >= group.getIntValue("daily_calls")) {
                    return LocalServer.error2(1004, "今日召唤次数已用完");
                }
                if (fishBall < group.getIntValue("min_fish_ball") || r.param("barrage", "").isEmpty()) {
                    return LocalServer.error2(1012, "召唤至少" + group.getIntValue("min_fish_ball") + "鱼丸，并设置召唤弹幕");
                }
                synchronized (user) {
                    if (user.getIntValue("gold1") < fishBall) {
                        return LocalServer.error2(1004, "鱼丸不足");
                    }
                    user.put("gold1", String.valueOf(user.getIntValue("gold1") - fishBall));
                }
                called.merge(day, 1, Integer::sum);
                group.put("last_barrage", r.param("barrage"));
            }
            JSONObject call = new JSONObject(true);
            call.put("type", 14);
            call.put("AnchorNn", r.param("anchorNn", room.getString("nickname")));
            call.put("RoomId", room.getString("room_id"));
            call.put("roomType", room.getIntValue("is_vertical"));
            call.put("GroupId", group.getString("id"));
            call.put("MotorcadeFlag", group.getString("flag"));
            call.put("CallId", "call-" + UUID.randomUUID());
            call.put("FishBall", String.valueOf(fishBall));
            call.put("LeaderUid", user.getString("uid"));
            call.put("Leadernn", user.getString("nickname"));
            calls.put(call.getString("CallId"), call);
            JSONObject item = item("custom", user, String.valueOf(System.currentTimeMillis() / 1000));
            item.put("data", call.toJSONString());
            for (Object member : group.getJSONArray("members")) {
                if (!user.getString("uid").equals(member)) {
                    deliver(item, imId((String) member));
                }
            }
            return LocalServer.ok2(null);
        });
        // the tribe config: on, each motorcade by its id with its name, flag and captain, whose rooms show him the tribe entrance
        server.route("/api/v1/requestTribeConfig", r -> {
            JSONObject list = new JSONObject(true);
            for (Object g : groups) {
                JSONObject tribe = new JSONObject(true);
                tribe.put("cid", ((JSONObject) g).getString("id"));
                tribe.put("cname", ((JSONObject) g).getString("name"));
                tribe.put("flag", ((JSONObject) g).getString("flag"));
                tribe.put("uid", ((JSONObject) g).getString("owner"));
                list.put(tribe.getString("cid"), tribe);
            }
            JSONObject config = new JSONObject(true);
            config.put("switch", "1");
            config.put("list", list);
            return config;
        });
        server.route("/im/groups", r -> {
            JSONArray found = new JSONArray();
            for (String id : r.param("ids", "").split(",")) {
                JSONObject group = Store.find(groups, "id", id);
                if (group != null) {
                    found.add(group);
                }
            }
            return LocalServer.ok2(found);
        });
    }

    /** A message of the kind from the user, sent at time (seconds), as the IM service keeps it. */
    private static JSONObject item(String kind, JSONObject from, String time) {
        JSONObject item = new JSONObject(true);
        item.put("kind", kind);
        item.put("from", imId(from.getString("uid")));
        item.put("nickname", from.getString("nickname"));
        item.put("time", time);
        return item;
    }

    /** The user whose IM client asks (its identifier and its token as signature), or null. */
    private static JSONObject signedIn(LocalServer server, LocalServer.Request r) {
        JSONObject user = server.store.userOfToken(r.param("usersig"));
        return user == null || !r.param("identifier", "").equals(imId(user.getString("uid"))) ? null : user;
    }

    /** Puts item in the inbox of IM id to; a text or custom message joins both users' conversation. */
    private static JSONObject deliver(JSONObject item, String to) {
        List<JSONObject> inbox = inboxes.computeIfAbsent(to, k -> new ArrayList<>());
        synchronized (inbox) {
            inbox.add(item);
        }
        if ("text".equals(item.getString("kind")) || "custom".equals(item.getString("kind"))) {
            conversation(to + "/" + item.getString("from")).add(item);
            if (!to.equals(item.getString("from"))) {
                conversation(item.getString("from") + "/" + to).add(item);
            }
        }
        return item;
    }

    private static List<JSONObject> conversation(String key) {
        return conversations.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    static String imId(String uid) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(uid.getBytes(StandardCharsets.UTF_8));
    }
}
