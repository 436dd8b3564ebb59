package localserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's paths for one area of the app (see LocalServer): the passport (login with the
 * captcha it asks for, tokens) and the user's info.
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

    private UserArea() {
    }

    static void register(LocalServer server) {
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
