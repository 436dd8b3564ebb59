package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.xdanmuku.x.DanmuSocket;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

/**
 * The live room's plays: the room's gifts and sending one (the user's yuchi, "gold" in
 * data.json, pays a yuchi gift's price "pc", which is in hundredths of a yuchi as the app shows it; a short
 * balance is refused with error 283, which the app answers with its recharge prompt; a fish-ball gift comes over
 * the danmaku connection and is paid in yuwan, "gold1", {@link #sendFishBall}), following the room from inside it (the follows that the follow tab and the
 * subscriptions list show), the room's lottery (started by the server when the room has one in roomplay.json,
 * joined by its command as danmaku or by its gift, drawn when it expires), the contribution rank of the week
 * and the fans list (roomplay.json's lists, and what users send), the user's own fan badges from the fans lists, and the json config with the rooms' hot
 * words. While an anchor's show is live (BroadcastArea), its new follows, the fish-ball and yuchi value of its gifts
 * and the shares that the app reports are counted on its room for the summary ({@link #during}). A gift sent is
 * broadcast to the room by the danmaku replacement (dgb); what else goes to the room as a danmaku message
 * (lottery "lds"/"lde", "ranklist", "frank", "memberinfores") goes through {@link #broadcast}, which the danmaku
 * replacement sets; it asks {@link #onEnter} for what a client gets on entering a room, and hands chat to
 * {@link #onChat}.
 */
final class RoomPlayArea {

    /** (room id, message keys and values) to every client in the room; set by the danmaku replacement. */
    static volatile BiConsumer<String, Map<String, String>> broadcast;

    private static JSONObject data;
    /** Each anchor level's lowest exp (broadcast.json's anchor_level_exp, as the anchor centre reads it). */
    private static JSONArray levels;
    /** room id → uid → contribution (in yuchi). */
    private static final Map<String, Map<String, BigDecimal>> contributions = new ConcurrentHashMap<>();
    /** room id → the lottery running there. */
    private static final Map<String, Lottery> lotteries = new ConcurrentHashMap<>();
    /** The rooms whose lottery has started. */
    private static final Set<String> started = ConcurrentHashMap.newKeySet();
    private static final long START_DELAY_MS = 2000;
    /** The rooms that get their ranks every RANK_EVERY_MS, from their first entry on. */
    private static final Set<String> ranked = ConcurrentHashMap.newKeySet();
    private static final long RANK_EVERY_MS = 3000;
    /** uid → the room id of the fan badge the user wears. */
    private static final Map<String, String> worn = new ConcurrentHashMap<>();

    private RoomPlayArea() {
    }

    /** A running lottery: its data (roomplay.json), end time (seconds) and the users who joined. */
    static final class Lottery {
        final JSONObject info;
        final long expire;
        final Set<String> joined = new LinkedHashSet<>();

        Lottery(JSONObject info, long expire) {
            this.info = info;
            this.expire = expire;
        }
    }

    static void register(LocalServer server) {
        data = server.store.load("roomplay.json");
        levels = server.store.load("broadcast.json").getJSONArray("anchor_level_exp");
        server.route("/api/v1/requestGiftData", r -> gifts(r.param("gift_data_id", "1")));
        // a gift by its id, from whichever room's gift list holds it (a broadcast gift not in the room's own list)
        server.route("/api/v1/getGiftById", r -> {
            for (Object list : data.getJSONObject("gifts").values()) {
                JSONObject gift = Store.find((JSONArray) list, "id", r.param("gfid", ""));
                if (gift != null) {
                    return LocalServer.ok(gift);
                }
            }
            return LocalServer.error(2, "礼物不存在");
        });
        server.route("/api/v1/sendGift", r -> sendGift(server.store, r));
        server.route("/api/v1/addFollowing", r -> follow(server.store, r, r.param("room_id"), true));
        server.route("/api/v1/followAddRemind", r -> follow(server.store, r, r.param("room_ids"), true));
        server.route("/api/v1/delFollowing", r -> follow(server.store, r, r.param("room_id"), false));
        server.route("/api/v1/cancelFollowMany", r -> follow(server.store, r, r.param("room_id"), false));
        // a share of the room that the app reports (its screenshot share)
        server.route("/api/v1/reportShare", r -> {
            JSONObject room = server.store.room(r.param("room_id", ""));
            if (room == null) {
                return LocalServer.error(2, "房间不存在");
            }
            during(room, "shares", 1);
            return LocalServer.ok("");
        });
        server.route("/api/v1/getFollowStatus", r -> followStatus(server.store, r));
        server.route("/api/v1/getActivityInfo", r -> activityInfo(r.param("room_id")));
        server.route("/api/v1/getJsonConfig", r -> data.getJSONObject("json_config"));
        server.route("/api/v1/requestRoomExtraInfo", r -> roomExtraInfo(r.param("room_id")));
        server.route("/api/v1/getRoomGoodsList", r -> goods(r.param("room_id"), r.param("adzone_id")));
        for (String path : new String[]{"getPropList", "getRoomProps", "requestPropList", "requestPropData"}) {
            server.route("/api/v1/" + path, RoomPlayArea::props);
        }
        // the user's own fan badges (the rooms whose fans list has the user), wearing one and deleting one
        server.route("/api/v1/getFansBadgeList", r -> fansBadges(server.store, r.user()));
        server.route("/api/v1/adornFansBadge", r -> {
            JSONObject fan = fanOf(r.param("rid", ""), r.user());
            if (fan == null) {
                return LocalServer.error(2, "勋章不存在");
            }
            if ("1".equals(r.param("adorn_state_req", ""))) {
                worn.put(fan.getString("uid"), r.param("rid", ""));
            } else {
                worn.remove(fan.getString("uid"), r.param("rid", ""));
            }
            return LocalServer.ok("");
        });
        server.route("/api/v1/updateFansBadge", r -> {
            JSONObject fan = fanOf(r.param("rid", ""), r.user());
            if (fan == null || !"3".equals(r.param("p1", ""))) {
                return LocalServer.error(2, "勋章不存在");
            }
            data.getJSONObject("fans").getJSONObject(r.param("rid", "")).getJSONArray("list").remove(fan);
            worn.remove(fan.getString("uid"), r.param("rid", ""));
            return LocalServer.ok("");
        });
    }

    /** The user's row in the room's fans list (roomplay.json "fans"), or null. */
    private static JSONObject fanOf(String roomId, JSONObject user) {
        JSONObject fans = data.getJSONObject("fans").getJSONObject(roomId);
        return fans == null || user == null ? null : Store.find(fans.getJSONArray("list"), "uid", user.getString("uid"));
    }

    /**
     * The user's fan badges: one for each room whose fans list (roomplay.json "fans") has the user, with the room's badge
     * name, the user's badge level and place in the list, the worn one first; the most badges a user holds and the least
     * a gift must be worth for one are roomplay.json's "fans_badge".
     */
    private static Object fansBadges(Store store, JSONObject user) {
        if (user == null) {
            return LocalServer.error(1, "请先登录");
        }
        String uid = user.getString("uid");
        JSONArray badges = new JSONArray();
        for (Object room : store.rooms) {
            String rid = ((JSONObject) room).getString("room_id");
            JSONObject fans = data.getJSONObject("fans").getJSONObject(rid);
            JSONObject fan = fanOf(rid, user);
            if (fan != null) {
                JSONObject badge = new JSONObject(true);
                badge.put("rid", rid);
                badge.put("bn", fans.getString("bnn"));
                badge.put("bl", fan.getString("bl"));
                badge.put("ownerNn", ((JSONObject) room).getString("nickname"));
                badge.put("rankPos", String.valueOf(fans.getJSONArray("list").indexOf(fan) + 1));
                badge.put("topFan", fans.getJSONArray("list").indexOf(fan) == 0);
                badges.add(rid.equals(worn.get(uid)) ? 0 : badges.size(), badge);
            }
        }
        JSONObject list = new JSONObject(true);
        list.put("maxCnt", data.getJSONObject("fans_badge").getString("maxCnt"));
        list.put("minGoldCnt", data.getJSONObject("fans_badge").getString("minGoldCnt"));
        list.put("wearFlag", badges.isEmpty() || !badges.getJSONObject(0).getString("rid").equals(worn.get(uid)) ? "1" : "2");
        list.put("badgeList", badges);
        return LocalServer.ok(list);
    }

    /**
     * The logged-in user's bag (roomplay.json "props", by uid, kept here as they are used): its cells (totalNum),
     * the cells unlocked (unlockNum), the level that unlocks more (unlockLevel) and the props in it (propList).
     */
    private static Object props(LocalServer.Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return LocalServer.error(1, "请先登录");
        }
        JSONObject bag = data.getJSONObject("props").getJSONObject(user.getString("uid"));
        if (bag == null) {
            bag = new JSONObject(true);
            bag.put("propList", new JSONArray());
        }
        return LocalServer.ok(bag);
    }

    /**
     * The room's shop (roomplay.json "goods"): its ad zone and how many goods it has, and the goods it recommends
     * ("reco", one of its list); a room without one has none.
     */
    private static Object roomExtraInfo(String roomId) {
        JSONObject shop = data.getJSONObject("goods").getJSONObject(roomId);
        JSONObject info = new JSONObject(true);
        info.put("webenterurl", "");
        info.put("hasWabPower", shop == null ? "0" : "1");
        info.put("wabAdzoneId", shop == null ? "" : shop.getString("adzone_id"));
        info.put("wabItemCount", shop == null ? "0" : String.valueOf(shop.getJSONArray("list").size()));
        info.put("wabDataDigest", shop == null ? "" : shop.getString("digest"));
        if (shop != null && shop.containsKey("reco")) {
            info.put("recoGoodsInfo", Store.find(shop.getJSONArray("list"), "itemId", shop.getString("reco")));
        }
        return LocalServer.ok(info);
    }

    /** The goods of the room's shop, when the ad zone asked for is the room's (as it is, as the app's list callbacks read). */
    private static JSONArray goods(String roomId, String adZoneId) {
        JSONObject shop = roomId == null ? null : data.getJSONObject("goods").getJSONObject(roomId);
        return shop == null || !shop.getString("adzone_id").equals(adZoneId) ? new JSONArray() : shop.getJSONArray("list");
    }

    static JSONArray gifts(String giftDataId) {
        JSONArray gifts = data.getJSONObject("gifts").getJSONArray(giftDataId);
        return gifts == null ? new JSONArray() : gifts;
    }

    static JSONObject gift(String roomId, String giftId) {
        JSONObject room = LocalServer.get().store.room(roomId);
        return Store.find(gifts(room == null ? "1" : room.getString("gift_data_id")), "id", giftId);
    }

    private static Object sendGift(Store store, LocalServer.Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return LocalServer.error(1, "请先登录");
        }
        String roomId = r.param("room_id");
        JSONObject gift = gift(roomId, r.param("id"));
        if (gift == null || store.room(roomId) == null) {
            return LocalServer.error(2, "礼物不存在");
        }
        // the price in yuchi ("pc" is in hundredths)
        BigDecimal price = new BigDecimal(gift.getString("pc")).movePointLeft(2);
        synchronized (user) {
            BigDecimal gold = new BigDecimal(user.getString("gold"));
            if (gold.compareTo(price) < 0) {
                return LocalServer.error(283, "鱼翅余额不足");
            }
            gold = gold.subtract(price);
            user.put("gold", gold.stripTrailingZeros().toPlainString());
            JSONObject reply = new JSONObject(true);
            // the balance in hundredths
            reply.put("balance", gold.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
            reply.put("ry", "0");
            during(store.room(roomId), "1".equals(gift.getString("type")) ? "new_fish" : "new_shark", gift.getLongValue("pc"));
            contributions.computeIfAbsent(roomId, k -> new ConcurrentHashMap<>()).merge(user.getString("uid"), price, BigDecimal::add);
            DanmakuServer.get().gift(roomId, user, gift.getString("id"), 1);
            send(roomId, rankList(roomId));
            joinByGift(roomId, user, gift.getString("id"));
            return LocalServer.ok(reply);
        }
    }

    /**
     * A fish-ball gift (giftId) that user sends in the room over the danmaku connection: its price "pc" is taken from
     * the user's yuwan ("gold1"), counted for the show's summary and the room's lottery, and the gift broadcast to the
     * room (dgb). Returns the answer to the sender (dsgr): r 0 with the yuwan left (sb), 283 when short, 2 for a gift
     * that is not the room's fish-ball gift.
     */
    static Map<String, String> sendFishBall(String roomId, JSONObject user, String giftId) {
        JSONObject gift = gift(roomId, giftId);
        Map<String, String> answer = new LinkedHashMap<>();
        answer.put("type", "dsgr");
        answer.put("gfid", giftId);
        synchronized (user) {
            long yuwan = user.getLongValue("gold1");
            long price = gift == null ? 0 : gift.getLongValue("pc");
            if (gift == null || !"1".equals(gift.getString("type"))) {
                answer.put("r", "2");
                answer.put("errstr", "礼物不存在");
            } else if (yuwan < price) {
                answer.put("r", "283");
            } else {
                yuwan -= price;
                user.put("gold1", String.valueOf(yuwan));
                answer.put("r", "0");
                answer.put("ms", String.valueOf(price));
                during(LocalServer.get().store.room(roomId), "new_fish", price);
                DanmakuServer.get().gift(roomId, user, giftId, 1);
                joinByGift(roomId, user, giftId);
            }
            answer.put("sb", String.valueOf(yuwan));
        }
        return answer;
    }

    /** Follows (or unfollows) the rooms roomIds names (comma-separated) for the request's user. */
    static Object follow(Store store, LocalServer.Request r, String roomIds, boolean follow) {
        JSONObject user = r.user();
        if (user == null) {
            return LocalServer.error(1, "请先登录");
        }
        JSONObject room = null;
        List<String> follows = store.followsOf(user);
        for (String roomId : (roomIds == null ? "" : roomIds).split(",")) {
            room = store.room(roomId.trim());
            if (room == null) {
                return LocalServer.error(2, "房间不存在");
            }
            synchronized (follows) {
                boolean followed = follows.remove(room.getString("room_id"));
                if (follow) {
                    follows.add(room.getString("room_id"));
                    if (!followed) {
                        during(room, "new_follows", 1);
                    }
                }
            }
        }
        if (!follow) {
            return LocalServer.ok(roomIds);
        }
        JSONObject remind = new JSONObject(true);
        remind.put("msg", "关注成功");
        remind.put("remind_tag", room.getString("room_id"));
        remind.put("vod_tag", room.getString("owner_uid"));
        remind.put("follow_num", String.valueOf(follows.size()));
        return LocalServer.ok(remind);
    }

    /** Adds count to the room's figure of its live show (an anchor's show, BroadcastArea), while one is live. */
    static void during(JSONObject room, String figure, long count) {
        synchronized (room) {
            if ("1".equals(room.getString("show_status")) && room.containsKey(figure)) {
                room.put(figure, room.getLongValue(figure) + count);
            }
        }
    }

    /** The rooms of rids (comma-separated) that the user follows. */
    private static Object followStatus(Store store, LocalServer.Request r) {
        JSONObject user = r.user();
        JSONArray followed = new JSONArray();
        if (user != null) {
            List<String> follows = store.followsOf(user);
            for (String rid : r.param("rids", "").split(",")) {
                if (follows.contains(rid.trim())) {
                    followed.add(rid.trim());
                }
            }
        }
        return LocalServer.ok(followed);
    }

    /** The running lottery's conditions (ActivityInfo), or an error when the room has none. */
    private static Object activityInfo(String roomId) {
        Lottery lottery = roomId == null ? null : lotteries.get(roomId);
        if (lottery == null) {
            return LocalServer.error(3, "当前没有抽奖活动");
        }
        JSONObject info = new JSONObject(true);
        info.put("activity_id", lottery.info.getString("activity_id"));
        info.put("activity_type", lottery.info.getString("activity_type"));
        info.put("join_type", lottery.info.getString("join_type"));
        info.put("join_condition", lottery.info.getJSONObject("join_condition"));
        return LocalServer.ok(info);
    }

    private static void send(String roomId, Map<String, String> message) {
        BiConsumer<String, Map<String, String>> to = broadcast;
        if (to != null && message != null) {
            to.accept(roomId, message);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * What a client of user (null for a visitor) entering roomId gets: the member info (whether the user
     * follows the room, the room's fans count, its anchor's level, exp, the exp of the level's start and the exp
     * still missing to the next, and weight in grams, the user's balance in hundredths, the running lottery), the
     * room's place in its category (rri), the contribution rank and the fans list. From the first entry into a room on, the room gets its ranks every
     * few seconds; the first entry into a room with a lottery in roomplay.json starts it a moment later: the
     * room gets its start (lds), and its draw (lde) when it expires.
     */
    static List<Map<String, String>> onEnter(String roomId, JSONObject user) {
        JSONObject config = data.getJSONObject("lotteries").getJSONObject(roomId);
        if (config != null && started.add(roomId)) {
            Thread start = new Thread(() -> {
                try {
                    Thread.sleep(START_DELAY_MS);
                    Lottery lottery = new Lottery(config, now() + config.getIntValue("seconds"));
                    lotteries.put(roomId, lottery);
                    send(roomId, lotteryStart(lottery));
                    Thread.sleep(config.getIntValue("seconds") * 1000L);
                    draw(roomId, lottery);
                } catch (InterruptedException e) {
                    // the server stops
                }
            }, "lottery-" + roomId);
            start.setDaemon(true);
            start.start();
        }
        if (ranked.add(roomId)) {
            Thread ranks = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(RANK_EVERY_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    send(roomId, rankList(roomId));
                }
            }, "ranks-" + roomId);
            ranks.setDaemon(true);
            ranks.start();
        }
        List<Map<String, String>> messages = new ArrayList<>();
        messages.add(memberInfo(roomId, user));
        Map<String, String> place = memberRank(roomId);
        if (place != null) {
            messages.add(place);
        }
        messages.add(rankList(roomId));
        messages.add(fansRank(roomId));
        Map<String, String> cards = colourCards(user);
        if (cards != null) {
            messages.add(cards);
        }
        return messages;
    }

    /** The count of the user's colour danmaku cards (their prop of type "1") as the message that tells it; null without. */
    private static Map<String, String> colourCards(JSONObject user) {
        JSONObject bag = user == null ? null : data.getJSONObject("props").getJSONObject(user.getString("uid"));
        JSONArray props = bag == null ? null : bag.getJSONArray("propList");
        JSONObject card = props == null ? null : Store.find(props, "propType", "1");
        if (card == null) {
            return null;
        }
        Map<String, String> message = new LinkedHashMap<>();
        message.put("type", "cdcp");
        message.put("pid", card.getString("propId"));
        message.put("cnt", card.getString("count"));
        return message;
    }

    /**
     * The room's place among the live rooms of its category (cid1) by their hot number (rri: its anchor, the category,
     * the hot number as score and the place); null for a room not in the store.
     */
    private static Map<String, String> memberRank(String roomId) {
        Store store = LocalServer.get().store;
        JSONObject room = store.room(roomId);
        if (room == null) {
            return null;
        }
        int place = 1;
        for (Object other : store.roomsOf(null)) {
            place += String.valueOf(room.getString("cid1")).equals(((JSONObject) other).getString("cid1"))
                && ((JSONObject) other).getLongValue("hn") > room.getLongValue("hn") ? 1 : 0;
        }
        Map<String, String> rank = new LinkedHashMap<>();
        rank.put("type", "rri");
        rank.put("uid", room.getString("owner_uid"));
        rank.put("rid", roomId);
        rank.put("cate_id", room.getString("cid1"));
        rank.put("ri", DanmuSocket.encode(new String[]{"sc", "idx"}, new String[]{String.valueOf(room.getLongValue("hn")), String.valueOf(place)}));
        return rank;
    }

    private static Map<String, String> memberInfo(String roomId, JSONObject user) {
        Store store = LocalServer.get().store;
        JSONObject room = store.room(roomId);
        int fans = room == null ? 0 : room.getIntValue("fans");
        boolean follows = false;
        for (int i = 0; i < store.users.size(); i++) {
            JSONObject someone = store.users.getJSONObject(i);
            boolean follower = store.followsOf(someone).contains(roomId);
            fans += follower ? 1 : 0;
            follows |= follower && user != null && someone.getString("uid").equals(user.getString("uid"));
        }
        Map<String, String> info = new LinkedHashMap<>();
        info.put("type", "memberinfores");
        info.put("rid", roomId);
        info.put("fl", follows ? "1" : "0");
        info.put("fans_count", String.valueOf(fans));
        if (room != null) {
            int level = Math.max(1, room.getIntValue("anchor_level"));
            int exp = room.getIntValue("anchor_exp");
            info.put("o_lev", String.valueOf(level));
            info.put("o_exp", String.valueOf(exp));
            info.put("o_minexp", levels.getString(level - 1));
            info.put("o_upexp", String.valueOf(level < levels.size() ? levels.getIntValue(level) - exp : 0));
            info.put("weight", room.getString("owner_weight"));
        }
        if (user != null) {
            info.put("level", user.getString("level"));
            info.put("silver", user.getString("gold1"));
            info.put("gold", new BigDecimal(user.getString("gold")).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_DOWN).toPlainString());
            info.put("ih", hidden(user, roomId));
        }
        Lottery lottery = lotteries.get(roomId);
        info.put("rafst", lottery == null ? "0" : "1");
        if (lottery != null) {
            info.put("raft", lottery.info.getString("join_type"));
            info.put("rafid", lottery.info.getString("activity_id"));
            info.put("rafgid", lottery.info.getJSONObject("join_condition").getString("gift_id"));
            info.put("rafnt", String.valueOf(now()));
            info.put("rafet", String.valueOf(lottery.expire));
        }
        return info;
    }

    private static Map<String, String> lotteryStart(Lottery lottery) {
        Map<String, String> lds = new LinkedHashMap<>();
        lds.put("type", "lds");
        lds.put("activity_id", lottery.info.getString("activity_id"));
        lds.put("activity_type", lottery.info.getString("activity_type"));
        lds.put("join_type", lottery.info.getString("join_type"));
        lds.put("prize_name", lottery.info.getString("prize_name"));
        lds.put("prize_img", lottery.info.getString("prize_img"));
        lds.put("prize_num", lottery.info.getString("prize_num"));
        lds.put("join_condition", lottery.info.getJSONObject("join_condition").toJSONString());
        lds.put("now_time", String.valueOf(now()));
        lds.put("expire_time", String.valueOf(lottery.expire));
        return lds;
    }

    /** A chat text that is the lottery's command joins the sender. */
    static void onChat(String roomId, JSONObject user, String text) {
        Lottery lottery = lotteries.get(roomId);
        if (lottery != null && user != null && text != null
                && text.trim().equals(lottery.info.getJSONObject("join_condition").getString("command_content"))) {
            lottery.joined.add(user.getString("uid"));
        }
    }

    private static void joinByGift(String roomId, JSONObject user, String giftId) {
        Lottery lottery = lotteries.get(roomId);
        if (lottery != null && giftId.equals(lottery.info.getJSONObject("join_condition").getString("gift_id"))) {
            lottery.joined.add(user.getString("uid"));
        }
    }

    /** Draws prize_num winners among those who joined (in the order they joined) and tells the room. */
    private static void draw(String roomId, Lottery lottery) {
        lotteries.remove(roomId, lottery);
        List<String> joined = new ArrayList<>(lottery.joined);
        java.util.Collections.shuffle(joined);
        JSONArray winners = new JSONArray();
        for (String uid : joined.subList(0, Math.min(joined.size(), lottery.info.getIntValue("prize_num")))) {
            JSONObject user = Store.find(LocalServer.get().store.users, "uid", uid);
            JSONObject winner = new JSONObject(true);
            winner.put("uid", uid);
            winner.put("nickname", user == null ? uid : user.getString("nickname"));
            winner.put("level", user == null ? "1" : user.getString("level"));
            winners.add(winner);
        }
        Map<String, String> lde = new LinkedHashMap<>();
        lde.put("type", "lde");
        lde.put("activity_id", lottery.info.getString("activity_id"));
        lde.put("activity_type", lottery.info.getString("activity_type"));
        lde.put("join_type", lottery.info.getString("join_type"));
        lde.put("prize_name", lottery.info.getString("prize_name"));
        lde.put("prize_img", lottery.info.getString("prize_img"));
        lde.put("end_type", "1");
        lde.put("join_count", String.valueOf(joined.size()));
        lde.put("win_list", winners.toJSONString());
        send(roomId, lde);
    }

    /**
     * The room's contribution ranks (ranklist): the week's ("list") and all time ("list_all") are roomplay.json's
     * ranks with what users sent here added, the day's ("list_day") what users sent here since the server
     * started; highest first; a row's ih is "1" for a user invisible in the room's ranks. Their figures are whole
     * hundredths of a yuchi (a gift's price "pc" adds its pc), which the app's rank rows read as they are (RankAdapter
     * prints the text, LPRankLayerAdapter reads a whole number).
     */
    static Map<String, String> rankList(String roomId) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("type", "ranklist");
        message.put("rid", roomId);
        String week = rankEntries(roomId, data.getJSONObject("ranks").getJSONArray(roomId));
        message.put("list", week);
        message.put("list_all", week);
        message.put("list_day", rankEntries(roomId, null));
        return message;
    }

    private static String rankEntries(String roomId, JSONArray base) {
        StringBuilder list = new StringBuilder();
        for (JSONObject row : rankRows(roomId, base)) {
            JSONObject user = Store.find(LocalServer.get().store.users, "uid", row.getString("uid"));
            list.append(entry(row, "uid", "nickname", "icon", "level", "gold")).append("ih@=").append(hidden(user, roomId)).append("/").append('/');
        }
        return list.toString();
    }

    /** "1" when the user (null: none) has the room among the rooms they are invisible in on the ranks (榜单隐身), else "0". */
    private static String hidden(JSONObject user, String roomId) {
        return user != null && UserArea.invisibleOf(user).contains(roomId) ? "1" : "0";
    }

    /** The rows of base (null: none) with what users sent in the room added to their gold (hundredths), highest first. */
    static List<JSONObject> rankRows(String roomId, JSONArray base) {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (int i = 0; base != null && i < base.size(); i++) {
            JSONObject row = (JSONObject) base.getJSONObject(i).clone();
            rows.put(row.getString("uid"), row);
        }
        Map<String, BigDecimal> sent = contributions.getOrDefault(roomId, new ConcurrentHashMap<>());
        for (Map.Entry<String, BigDecimal> e : sent.entrySet()) {
            JSONObject user = Store.find(LocalServer.get().store.users, "uid", e.getKey());
            JSONObject row = rows.computeIfAbsent(e.getKey(), uid -> {
                JSONObject added = new JSONObject(true);
                added.put("uid", uid);
                added.put("nickname", user == null ? uid : user.getString("nickname"));
                added.put("icon", user == null ? "" : user.getString("avatar"));
                added.put("level", user == null ? "1" : user.getString("level"));
                added.put("gold", "0");
                return added;
            });
            row.put("gold", new BigDecimal(row.getString("gold")).add(e.getValue().movePointRight(2)).toPlainString());
        }
        List<JSONObject> sorted = new ArrayList<>(rows.values());
        sorted.sort((a, b) -> new BigDecimal(b.getString("gold")).compareTo(new BigDecimal(a.getString("gold"))));
        return sorted;
    }

    /** roomplay.json's part (ranks, fans, lotteries) for the room, or null. */
    static Object roomData(String part, String roomId) {
        return data.getJSONObject(part).get(roomId);
    }

    /** The room's fans list (frank): roomplay.json's fans of the room, their badge name and count. */
    static Map<String, String> fansRank(String roomId) {
        JSONObject fans = data.getJSONObject("fans").getJSONObject(roomId);
        JSONObject room = LocalServer.get().store.room(roomId);
        StringBuilder list = new StringBuilder();
        JSONArray rows = fans == null ? new JSONArray() : fans.getJSONArray("list");
        for (int i = 0; i < rows.size(); i++) {
            list.append(entry(rows.getJSONObject(i), "uid", "nn", "ic", "bl", "lev")).append("hd@=0/").append('/');
        }
        Map<String, String> message = new LinkedHashMap<>();
        message.put("type", "frank");
        message.put("rid", roomId);
        message.put("bnn", fans == null ? (room == null ? "" : room.getString("nickname")) : fans.getString("bnn"));
        message.put("fc", String.valueOf(rows.size()));
        message.put("list", list.toString());
        return message;
    }

    /**
     * One entry of a nested list: "key@=value/" pairs, each value escaped three times ("@" → "@A", "/" → "@S"),
     * as the app unescapes the list with two "@A" passes before it splits it and each value once more
     * (MessagePack.parseRankList, fillFansRank): a slash of a value reaches the split as "@S", not as "/".
     */
    private static String entry(JSONObject row, String... keys) {
        StringBuilder entry = new StringBuilder();
        for (String key : keys) {
            String value = row.getString(key) == null ? "" : row.getString(key);
            entry.append(key).append("@=").append(DanmuSocket.escape(DanmuSocket.escape(DanmuSocket.escape(value)))).append('/');
        }
        return entry.toString();
    }
}
