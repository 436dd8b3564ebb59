package localserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's data: the data set shipped beside it (localserver/*.json, "{base}" standing for the
 * server's own address) and what the jobs change while it runs. data.json holds what several areas share: the
 * categories, the rooms (the anchors' rooms of broadcast.json join them) and the users (with passwords and balances);
 * each area may load a file of its own with {@link #load}. Follows and history are kept per user id.
 */
public final class Store {

    final String base;
    public final JSONArray categories;
    public final JSONArray rooms;
    public final JSONArray users;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** uid → room ids followed, in the order followed. */
    public final Map<String, List<String>> follows = new ConcurrentHashMap<>();
    /** uid → room ids watched, newest first. */
    public final Map<String, List<String>> history = new ConcurrentHashMap<>();

    Store(String base) {
        this.base = base;
        JSONObject data = load("data.json");
        categories = data.getJSONArray("categories");
        rooms = data.getJSONArray("rooms");
        users = data.getJSONArray("users");
    }

    static byte[] resource(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/localserver/" + name)) {
            if (in == null) {
                throw new IOException("no localserver/" + name);
            }
            return LocalServer.read(in);
        }
    }

    /** Reads localserver/name as JSON, "{base}" replaced by the server's address. */
    public JSONObject load(String name) {
        try {
            return JSON.parseObject(new String(resource(name), StandardCharsets.UTF_8).replace("{base}", base));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first element of list whose key has value (compared as text), or null. */
    public static JSONObject find(JSONArray list, String key, Object value) {
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (String.valueOf(value).equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    /** The elements offset..offset+limit of list. */
    public static JSONArray page(List<?> list, int offset, int limit) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, offset); i < list.size() && i < offset + limit; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    public JSONObject room(String roomId) {
        return find(rooms, "room_id", roomId);
    }

    /** The live rooms of a second-level category (all live rooms for null or "0"). */
    public JSONArray roomsOf(String cate2Id) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < rooms.size(); i++) {
            JSONObject room = rooms.getJSONObject(i);
            if (!"1".equals(room.getString("show_status"))) {
                continue;
            }
            if (cate2Id == null || cate2Id.isEmpty() || "0".equals(cate2Id) || cate2Id.equals(room.getString("cid2"))) {
                list.add(room);
            }
        }
        return list;
    }

    /** The user whose account (username, nickname or phone) and password match, or null. */
    public JSONObject checkPassword(String account, String password) {
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            boolean named = account != null && (account.equals(user.getString("username"))
                || account.equals(user.getString("nickname")) || account.equals(user.getString("mobile_phone")));
            if (named && password != null && password.equals(user.getString("password"))) {
                return user;
            }
        }
        return null;
    }

    /** Hands out a new token for user. */
    public String newToken(JSONObject user) {
        String token = user.getString("uid") + "_" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("uid"));
        return token;
    }

    /**
     * The user a token names: a token handed out, or the app's token text, uid_bizType_shortToken_clientType_longTokenId,
     * whose short token is the part after the uid of one handed out (UserArea's passport).
     */
    public JSONObject userOfToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        String[] parts = token == null ? new String[0] : token.split("_");
        if (uid == null && parts.length == 5) {
            uid = tokens.get(parts[0] + "_" + parts[2]);
        }
        return uid == null ? null : find(users, "uid", uid);
    }

    public List<String> followsOf(JSONObject user) {
        return follows.computeIfAbsent(user.getString("uid"), k -> new ArrayList<>());
    }

    public List<String> historyOf(JSONObject user) {
        return history.computeIfAbsent(user.getString("uid"), k -> new ArrayList<>());
    }
}
