package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's paths for one area of the app (see LocalServer): the passport (login with the
 * captcha it asks for, tokens), the user's info, the account's bindings and rank invisibility (account.json),
 * the live reminders (the main switch, one switch per followed room) and the push tags they make.
 * The app sends the password as its MD5 text; the passport asks for a captcha (code 81, with the challenge
 * for the captcha service) on a password login that does not carry a solved one.
 */
final class UserArea {

    /** The passport's answer that asks for the captcha first. */
    static final int CODE_CAPTCHA = 81;
    /** Wrong account or password (the login screen clears the password on it). */
    static final int CODE_BAD_PASSWORD = 130009;

    /** Captcha challenges handed out and not yet used. */
    private static final Map<String, Boolean> challenges = new ConcurrentHashMap<>();
    /** uid → the third-party accounts bound; uid → rooms the user is invisible in on the rankings. */
    private static final Map<String, Set<String>> binds = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> invisible = new ConcurrentHashMap<>();
    /** uid → the live reminders' main switch ("1" on, "0" off); uid → followed rooms whose reminder is off. */
    private static final Map<String, String> remindSwitch = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> remindOff = new ConcurrentHashMap<>();
    private static JSONObject account;

    private UserArea() {
    }

    static void register(LocalServer server) {
        account = server.store.load("account.json");
        for (String uid : account.getJSONObject("binds").keySet()) {
            binds.put(uid, new LinkedHashSet<>(account.getJSONObject("binds").getJSONArray(uid).toJavaList(String.class)));
        }
        for (String uid : account.getJSONObject("invisible").keySet()) {
            invisible.put(uid, new ArrayList<>(account.getJSONObject("invisible").getJSONArray(uid).toJavaList(String.class)));
        }
        server.route("/app/login", UserArea::login);
        server.route("/app/loginCheck2", UserArea::login);
        server.route("/app/getShortToken", r -> {
            JSONObject user = LocalServer.get().store.userOfToken(r.param("long_token"));
            return user == null ? LocalServer.error(130010, "登录已过期，请重新登录") : LocalServer.ok(tokens(user).getJSONObject("clientToken"));
        });
        server.route("/my_info", r -> {
            JSONObject user = r.user();
            return user == null ? LocalServer.error(130010, "登录已过期，请重新登录") : LocalServer.ok(info(user));
        });
        server.route("/api/v1/getBindInfo", r -> loggedIn(r, user -> {
            JSONObject info = new JSONObject(true);
            info.put("nickname", user.getString("nickname"));
            info.put("phone", user.getString("mobile_phone"));
            JSONArray union = new JSONArray();
            for (int i = 0; i < account.getJSONArray("unions").size(); i++) {
                JSONObject item = (JSONObject) account.getJSONArray("unions").getJSONObject(i).clone();
                item.put("isBind", bindsOf(user).contains(item.getString("unionType")) ? 1 : 0);
                union.add(item);
            }
            info.put("union", union);
            return LocalServer.ok(info);
        }));
        server.route("/api/v1/unbindAccount", r -> loggedIn(r, user ->
            bindsOf(user).remove(r.param("type", "")) ? LocalServer.ok("解绑成功") : LocalServer.error(110020, "该账号未绑定")));
        server.route("/api/v1/bindAccount", r -> loggedIn(r, user -> {
            if (r.param("login_id", "").isEmpty() || r.param("login_pwd", "").isEmpty()) {
                return LocalServer.error(110021, "授权信息无效");
            }
            bindsOf(user).add(r.param("type", ""));
            return LocalServer.ok("绑定成功");
        }));
        server.route("/api/v1/getInvisibleRooms", r -> loggedIn(r, user -> {
            List<String> ids = invisible.computeIfAbsent(user.getString("uid"), k -> new ArrayList<>());
            JSONArray rooms = new JSONArray();
            for (String id : ids) {
                if (LocalServer.get().store.room(id) != null) {
                    rooms.add(LocalServer.get().store.room(id));
                }
            }
            JSONObject page = new JSONObject(true);
            page.put("total", rooms.size());
            page.put("room_list", Store.page(rooms, r.intParam("offset", 0), r.intParam("limit", 20)));
            return LocalServer.ok(page);
        }));
        server.route("/api/v1/removeInvisibleRooms", r -> loggedIn(r, user -> {
            List<String> ids = invisible.computeIfAbsent(user.getString("uid"), k -> new ArrayList<>());
            for (String id : r.param("ids", "").split(",")) {
                ids.remove(id);
            }
            return LocalServer.ok("操作成功");
        }));
        // the live reminders: the main switch (the app sends "1" on, "2" off) and one switch per followed room
        server.route("/api/v1/getRemindSwitch", r -> loggedIn(r, user -> LocalServer.ok(remind(user))));
        server.route("/api/v1/remind_switch", r -> loggedIn(r, user -> LocalServer.ok(remind(user))));
        server.route("/api/v1/setRemindSwitch", r -> loggedIn(r, user -> {
            remindSwitch.put(user.getString("uid"), "2".equals(r.param("stat")) ? "0" : "1");
            return LocalServer.ok(remind(user));
        }));
        server.route("/api/v1/getRemindFollowList", r -> loggedIn(r, user -> {
            JSONArray list = new JSONArray();
            for (String id : LocalServer.get().store.followsOf(user)) {
                JSONObject room = LocalServer.get().store.room(id);
                if (room != null) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", id);
                    item.put("nick", room.getString("nickname"));
                    item.put("avatar", room.getString("owner_avatar"));
                    item.put("gameName", room.getString("game_name"));
                    item.put("launchRemind", remindOffOf(user).contains(id) ? "0" : "1");
                    list.add(item);
                }
            }
            return LocalServer.ok(Store.page(list, r.intParam("offset", 0), r.intParam("p_age_size", 50)));
        }));
        server.route("/api/v1/setRoomRemind", r -> loggedIn(r, user -> {
            String id = r.param("id", "");
            if (!LocalServer.get().store.followsOf(user).contains(id)) {
                return LocalServer.error(120001, "未关注该主播");
            }
            if ("2".equals(r.param("status"))) {
                remindOffOf(user).add(id);
            } else {
                remindOffOf(user).remove(id);
            }
            JSONArray tags = new JSONArray();
            tags.add(id);
            return LocalServer.ok(tags);
        }));
        server.route("/api/v1/push_tags", r -> {
            JSONObject user = LocalServer.get().store.userOfToken(r.param("uid"));
            if (user == null) {
                return LocalServer.error(130010, "登录已过期，请重新登录");
            }
            List<String> tags = new ArrayList<>();
            for (String id : LocalServer.get().store.followsOf(user)) {
                if (!remindOffOf(user).contains(id)) {
                    tags.add("remind_" + id);
                }
            }
            JSONObject bean = new JSONObject(true);
            bean.put("remind_tags", String.join(",", tags));
            return LocalServer.ok(bean);
        });
    }

    interface UserHandler {
        Object handle(JSONObject user) throws Exception;
    }

    /** Answers for the logged-in user, or the expired-login error. */
    static Object loggedIn(LocalServer.Request r, UserHandler handler) throws Exception {
        JSONObject user = r.user();
        return user == null ? LocalServer.error(130010, "登录已过期，请重新登录") : handler.handle(user);
    }

    private static Set<String> bindsOf(JSONObject user) {
        return binds.computeIfAbsent(user.getString("uid"), k -> new LinkedHashSet<>());
    }

    private static Set<String> remindOffOf(JSONObject user) {
        return remindOff.computeIfAbsent(user.getString("uid"), k -> ConcurrentHashMap.newKeySet());
    }

    private static JSONObject remind(JSONObject user) {
        JSONObject bean = new JSONObject(true);
        bean.put("launch_remind", remindSwitch.getOrDefault(user.getString("uid"), "1"));
        return bean;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Password login by account (username, nickname or phone) or by area code and phone; password is its MD5. */
    private static Object login(LocalServer.Request r) {
        String challenge = r.param("geetest_challenge", "");
        if (challenge.isEmpty() || challenges.remove(challenge) == null || r.param("geetest_validate", "").isEmpty()) {
            String issued = UUID.randomUUID().toString().replace("-", "");
            challenges.put(issued, Boolean.TRUE);
            JSONObject captcha = new JSONObject(true);
            captcha.put("gt", "local-captcha");
            captcha.put("challenge", issued);
            captcha.put("success", 1);
            JSONObject reply = new JSONObject(true);
            reply.put("error", CODE_CAPTCHA);
            reply.put("data", captcha);
            return reply;
        }
        String account = r.param("nickname", r.param("phoneNum", ""));
        String password = r.param("password", "");
        Store store = LocalServer.get().store;
        JSONObject found = null;
        for (int i = 0; i < store.users.size() && found == null; i++) {
            JSONObject user = store.users.getJSONObject(i);
            boolean named = account.equals(user.getString("username")) || account.equals(user.getString("nickname"))
                || account.equals(user.getString("mobile_phone"));
            if (named && md5(user.getString("password")).equalsIgnoreCase(password)) {
                found = user;
            }
        }
        if (found == null) {
            return LocalServer.error(CODE_BAD_PASSWORD, "用户名或密码错误");
        }
        return LocalServer.ok(tokens(found));
    }

    /** The passport's tokens for user: a long token, and a short one whose parts make the app's token text. */
    static JSONObject tokens(JSONObject user) {
        Store store = LocalServer.get().store;
        String shortToken = store.newToken(user);
        JSONObject shortBean = new JSONObject(true);
        shortBean.put("uid", user.getString("uid"));
        shortBean.put("bizType", "1");
        shortBean.put("shortToken", shortToken.substring(shortToken.indexOf('_') + 1));
        shortBean.put("clientType", "0");
        shortBean.put("longTokenId", "1");
        shortBean.put("expireIn", "604800");
        JSONObject client = new JSONObject(true);
        client.put("longToken", store.newToken(user));
        client.put("shortToken", shortBean);
        JSONObject tokens = new JSONObject(true);
        tokens.put("nickname", user.getString("nickname"));
        tokens.put("isAutoReg", "0");
        tokens.put("clientToken", client);
        tokens.put("liveToken", client);
        return tokens;
    }

    /** The user's info as my_info answers it (UserBean's keys; its "score" key is the level). */
    static JSONObject info(JSONObject user) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"uid", "username", "nickname", "email", "sex", "gold", "gold1",
            "current_score", "next_score", "mobile_phone", "phone_status", "has_room"}) {
            info.put(key, user.getString(key));
        }
        info.put("score", user.getIntValue("level"));
        info.put("avatar", user.getString("avatar"));
        info.put("avatar_big", user.getString("avatar"));
        info.put("avatar_middle", user.getString("avatar"));
        info.put("avatar_small", user.getString("avatar"));
        info.put("email_status", user.getString("email") == null ? "0" : "1");
        info.put("ident_status", user.getString("ident_status") == null ? "0" : user.getString("ident_status"));
        if (user.getString("room_id") != null) {
            JSONObject room = new JSONObject(true);
            room.put("room_id", user.getString("room_id"));
            info.put("room", room);
        }
        return info;
    }
}
