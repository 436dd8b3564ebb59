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
 * captcha it asks for, tokens), the user's info, the account's bindings (a phone by SMS code, third-party accounts)
 * and rank invisibility, third-party apps' sign-in (account.json, with a user of its own who has no phone yet),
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
    /** token → the code the last picture code showed (its text is at /verify/text for the reader's eyes). */
    private static final Map<String, String> pictureCodes = new ConcurrentHashMap<>();
    /** uid → the day (yyyy-MM-dd) the user last signed in, and the points a daily sign-in gives. */
    private static final Map<String, String> signedOn = new ConcurrentHashMap<>();
    static final int SIGN_SCORE = 10;
    /** Reports of rooms sent: uid, room, reason and picture. */
    private static final List<String> reports = java.util.Collections.synchronizedList(new ArrayList<>());
    /** phone → the last SMS code sent to it (the SMS gateway; /sms/{phone} is the phone's inbox). */
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** uid → the third-party apps the user authorised. */
    private static final Map<String, Set<String>> authorised = new ConcurrentHashMap<>();
    /** uid → the phone the user asked a bind code for. */
    private static final Map<String, String> bindingPhones = new ConcurrentHashMap<>();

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
        // users of this area's own (one signed up without a phone)
        server.store.users.addAll(account.getJSONArray("users"));
        server.route("/app/login", UserArea::login);
        server.route("/app/loginCheck2", UserArea::login);
        server.route("/app/getShortToken", r -> {
            JSONObject user = LocalServer.get().store.userOfToken(r.param("long_token"));
            return user == null ? LocalServer.error(130010, "登录已过期，请重新登录") : LocalServer.ok(tokens(user).getJSONObject("clientToken"));
        });
        // registration: an SMS code to a phone not yet registered, then the account with it
        server.route("/app/registerCaptcha2", r -> {
            String phone = r.param("phoneNum", "");
            if (phone.isEmpty()) {
                return LocalServer.error(110001, "请输入手机号");
            }
            if (Store.find(LocalServer.get().store.users, "mobile_phone", phone) != null) {
                return LocalServer.error(110002, "该手机号已注册");
            }
            sendSmsCode(phone);
            return LocalServer.ok("验证码已发送");
        });
        server.route("/sms/*", r -> {
            String code = smsCodes.get(r.path.substring("/sms/".length()));
            return code == null ? new LocalServer.Raw(404, "text/plain", new byte[0])
                : new LocalServer.Raw(200, "text/plain; charset=utf-8", ("【短信】您的验证码是" + code).getBytes(StandardCharsets.UTF_8));
        });
        server.route("/app/register", r -> {
            String phone = r.param("phoneNum", "");
            if (!r.param("phoneCaptcha", "").equals(smsCodes.get(phone))) {
                return LocalServer.error(110011, "验证码错误");
            }
            if (r.param("password", "").isEmpty()) {
                return LocalServer.error(113001, "请输入密码");
            }
            Store store = LocalServer.get().store;
            synchronized (store.users) {
                if (Store.find(store.users, "mobile_phone", phone) != null) {
                    return LocalServer.error(110002, "该手机号已注册");
                }
                smsCodes.remove(phone);
                JSONObject user = new JSONObject(true);
                user.put("uid", String.valueOf(3001 + store.users.size() + 100));
                user.put("username", "dy_" + phone);
                user.put("nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                user.put("password_md5", r.param("password"));
                user.put("mobile_phone", phone);
                user.put("phone_status", "1");
                user.put("avatar", store.base + "/img/avatar_new.png");
                user.put("gold", "0");
                user.put("gold1", "0");
                user.put("score", "0");
                user.put("current_score", "0");
                user.put("next_score", "100");
                user.put("level", "1");
                user.put("sex", "0");
                user.put("joined", java.time.LocalDate.now().toString());
                user.put("has_room", "0");
                store.users.add(user);
                JSONObject tokens = tokens(user);
                tokens.put("isAutoReg", "1");
                return LocalServer.ok(tokens);
            }
        });
        // the app sends the nickname URL-encoded (UpdateNicknameActivity)
        server.route("/app/updateNickname", r -> {
            JSONObject user = LocalServer.get().store.userOfToken(r.param("long_token"));
            if (user == null) {
                return LocalServer.error(130010, "登录已过期，请重新登录");
            }
            String nickname = java.net.URLDecoder.decode(r.param("nickname", ""), StandardCharsets.UTF_8).trim();
            if (nickname.length() < 2 || nickname.length() > 20) {
                return LocalServer.error(110031, "昵称长度为2到20个字符");
            }
            JSONObject other = Store.find(LocalServer.get().store.users, "nickname", nickname);
            if (other != null && other != user) {
                return LocalServer.error(110032, "昵称已被使用");
            }
            user.put("nickname", nickname);
            return LocalServer.ok("修改成功");
        });
        // tasks (H5 pages; their buttons hand a task to the app's bridge, Command.invokeCommand) and the daily sign-in,
        // which a picture code guards (checkVerifyCode with resource "sign" signs the user in)
        // the page is the user's (its token): its score, today's sign-in and its tasks; without a token the page asks
        // the app for it (Command.getToken) and loads itself with it
        server.route("/h5/task/*", r -> {
            JSONObject user = r.user();
            String body = "<script>location.replace(location.pathname + '?token=' + Command.getToken())</script>";
            if (user != null) {
                boolean signed = java.time.LocalDate.now().toString().equals(signedOn.get(user.getString("uid")));
                String sign = "{\"id\":10,\"times\":" + (signed ? 1 : 0) + ",\"reward_times\":0,\"text\":\"签到\"}";
                String bind = "{\"id\":14,\"times\":" + ("1".equals(user.getString("phone_status")) ? 1 : 0) + ",\"reward_times\":0,\"text\":\"绑定手机\"}";
                body = "<p>积分 " + user.getIntValue("score") + "</p>"
                    + "<h3>每日签到</h3><button id=\"sign\" data-task='" + sign + "' onclick=\"Command.invokeCommand(this.dataset.task)\">" + (signed ? "已签到" : "签到") + "</button>"
                    + "<h3>每日任务</h3><button data-task='" + bind + "' onclick=\"Command.invokeCommand(this.dataset.task)\">绑定手机</button>";
            }
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>任务</title></head><body>" + body + "</body></html>";
            return new LocalServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        server.route("/api/v1/getVerifyCodeImage", r -> {
            String code = String.format("%04d", new java.util.Random().nextInt(10000));
            pictureCodes.put(r.param("token", ""), code);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(java.awt.Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(java.awt.Color.DARK_GRAY);
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 28));
            g.drawString(code, 20, 30);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return new LocalServer.Raw(200, "image/png", png.toByteArray());
        });
        server.route("/verify/text", r -> {
            String code = pictureCodes.get(r.param("token", ""));
            return new LocalServer.Raw(code == null ? 404 : 200, "text/plain", code == null ? new byte[0] : code.getBytes(StandardCharsets.UTF_8));
        });
        server.route("/api/v1/checkVerifyCode", r -> loggedIn(r, user -> {
            if (!pictureCodes.remove(r.param("token", ""), r.param("code"))) {
                return LocalServer.error(110040, "验证码错误");
            }
            if ("sign".equals(r.param("resource"))) {
                String today = java.time.LocalDate.now().toString();
                if (today.equals(signedOn.put(user.getString("uid"), today))) {
                    return LocalServer.error(110041, "今天已签到");
                }
                user.put("score", String.valueOf(user.getIntValue("score") + SIGN_SCORE));
                user.put("current_score", String.valueOf(user.getIntValue("current_score") + SIGN_SCORE));
            }
            return LocalServer.ok("签到成功");
        }));
        // a room's report (ReportActivity): the picture code guards it as the sign-in's, and the report is kept
        server.route("/api/v1/uploadReport", r -> loggedIn(r, user -> {
            if (!pictureCodes.remove(r.param("token", ""), r.param("verify_code"))) {
                return LocalServer.error(110040, "验证码错误");
            }
            reports.add(user.getString("uid") + " " + r.param("room_id") + " " + r.param("report_reason") + " " + r.param("pic_name"));
            return LocalServer.ok("上传成功");
        }));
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
        // binding a phone: the captcha's challenge, an SMS code to the phone (one no other user has), then the code
        server.route("/api/v1/getGeeStatus", r -> LocalServer.ok(captcha()));
        server.route("/api/v1/getBindMobileCode", r -> loggedIn(r, user -> {
            String challenge = r.param("challenge", "");
            if (challenge.isEmpty() || challenges.remove(challenge) == null || r.param("validate", "").isEmpty()) {
                return LocalServer.error(110010, "请先完成验证");
            }
            String phone = r.param("mobile", "");
            if (phone.isEmpty()) {
                return LocalServer.error(110001, "请输入手机号");
            }
            if (Store.find(LocalServer.get().store.users, "mobile_phone", phone) != null) {
                return LocalServer.error(110002, "该手机号已绑定其他账号");
            }
            sendSmsCode(phone);
            bindingPhones.put(user.getString("uid"), phone);
            return LocalServer.ok("验证码已发送");
        }));
        server.route("/api/v1/bindMobile", r -> loggedIn(r, user -> {
            String phone = bindingPhones.get(user.getString("uid"));
            if (phone == null || !r.param("code", "").equals(smsCodes.get(phone))) {
                return LocalServer.error(110011, "验证码错误");
            }
            smsCodes.remove(phone);
            bindingPhones.remove(user.getString("uid"));
            user.put("mobile_phone", phone);
            user.put("phone_status", "1");
            return LocalServer.ok("绑定成功");
        }));
        // a third-party app's sign-in (SocialAuthActivity): the app, the user and the scopes it asks; authorising gives a code
        server.route("/api/v1/getAuthState", r -> loggedIn(r, user -> {
            JSONObject app = account.getJSONObject("apps").getJSONObject(r.param("app_id", ""));
            if (app == null) {
                return LocalServer.error(120001, "应用不存在");
            }
            JSONObject state = new JSONObject(true);
            JSONObject appInfo = new JSONObject(true);
            appInfo.put("title", app.getString("title"));
            appInfo.put("logo", app.getString("logo"));
            state.put("app", appInfo);
            JSONObject userInfo = new JSONObject(true);
            userInfo.put("nickname", user.getString("nickname"));
            userInfo.put("icon", user.getString("avatar"));
            state.put("userInfo", userInfo);
            List<String> asked = java.util.Arrays.asList(r.param("app_scope", "").split(","));
            JSONArray list = new JSONArray();
            for (int i = 0; i < app.getJSONArray("scopes").size(); i++) {
                if (asked.contains(app.getJSONArray("scopes").getJSONObject(i).getString("scope"))) {
                    list.add(app.getJSONArray("scopes").getJSONObject(i));
                }
            }
            JSONObject scope = new JSONObject(true);
            scope.put("isAuthorized", authorised.computeIfAbsent(user.getString("uid"), k -> ConcurrentHashMap.newKeySet()).contains(r.param("app_id")) ? "1" : "0");
            scope.put("list", list);
            state.put("scope", scope);
            return LocalServer.ok(state);
        }));
        server.route("/api/v1/getAuthCode", r -> loggedIn(r, user -> {
            if (account.getJSONObject("apps").getJSONObject(r.param("app_id", "")) == null) {
                return LocalServer.error(120001, "应用不存在");
            }
            authorised.computeIfAbsent(user.getString("uid"), k -> ConcurrentHashMap.newKeySet()).add(r.param("app_id"));
            JSONObject code = new JSONObject(true);
            code.put("code", UUID.randomUUID().toString().replace("-", ""));
            return LocalServer.ok(code);
        }));
        server.route("/api/v1/getInvisibleRooms", r -> loggedIn(r, user -> {
            List<String> ids = invisibleOf(user);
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
            List<String> ids = invisibleOf(user);
            for (String id : r.param("ids", "").split(",")) {
                ids.remove(id);
            }
            return LocalServer.ok("操作成功");
        }));
        // the room's rank stealth switch (LPRankLayer): on ("1") when the room is among the user's invisible rooms; the
        // switch adds the room to them or takes it out
        server.route("/api/v1/getUserRoomListHideStatus", r -> loggedIn(r, user -> {
            JSONObject status = new JSONObject(true);
            status.put("status", invisibleOf(user).contains(r.param("room_id")) ? "1" : "0");
            return LocalServer.ok(new JSONArray(List.of(status)));
        }));
        server.route("/api/v1/openUserRoomListHide", r -> loggedIn(r, user -> {
            List<String> ids = invisibleOf(user);
            String rid = r.param("room_id", "");
            if (LocalServer.get().store.room(rid) != null && !ids.contains(rid)) {
                ids.add(rid);
            }
            return LocalServer.ok("操作成功");
        }));
        server.route("/api/v1/closeUserRoomListHide", r -> loggedIn(r, user -> {
            invisibleOf(user).remove(r.param("room_id", ""));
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

    static List<String> invisibleOf(JSONObject user) {
        return invisible.computeIfAbsent(user.getString("uid"), k -> new ArrayList<>());
    }

    private static Set<String> remindOffOf(JSONObject user) {
        return remindOff.computeIfAbsent(user.getString("uid"), k -> ConcurrentHashMap.newKeySet());
    }

    private static JSONObject remind(JSONObject user) {
        JSONObject bean = new JSONObject(true);
        bean.put("launch_remind", remindSwitch.getOrDefault(user.getString("uid"), "1"));
        return bean;
    }

    /** A new captcha challenge for the captcha service, kept until a login or bind code request solves it. */
    private static JSONObject captcha() {
        String issued = UUID.randomUUID().toString().replace("-", "");
        challenges.put(issued, Boolean.TRUE);
        JSONObject captcha = new JSONObject(true);
        captcha.put("gt", "local-captcha");
        captcha.put("challenge", issued);
        captcha.put("success", 1);
        return captcha;
    }

    /** Sends phone a new six-digit SMS code (its inbox is /sms/{phone}). */
    private static void sendSmsCode(String phone) {
        smsCodes.put(phone, String.format("%06d", new java.util.Random().nextInt(1000000)));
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
            JSONObject reply = new JSONObject(true);
            reply.put("error", CODE_CAPTCHA);
            reply.put("data", captcha());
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
            String stored = user.getString("password") != null ? md5(user.getString("password")) : user.getString("password_md5");
            if (named && password.equalsIgnoreCase(stored)) {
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
