/*
 * Answers the video-on-demand paths of the replacement server from the arrays loaded from
 * video.json; most handlers look a video up by hash_id or point_id and reply with error 20029 when
 * none matches. Per-user praise, collect and follow marks live in three in-memory maps keyed by
 * uid. The of() method fills these maps as users are first seen, and the follow map is also seeded
 * from each user's video_follows when register runs. Follower counts add the number of users
 * following an author to the follow_num stored on the video. Praises, collects, play reports,
 * posted danmaku and gifts change the loaded video objects in place, so later detail, list and
 * member-info answers see the new values. memberInfo and posted read the static videos array that
 * register sets. sendVodGift debits the user's gold or gold1 while holding the user's lock and
 * passes the combo's hit count to DanmakuServer.
 */
package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's paths for video on demand: a video's detail, stream, extra info, comments,
 * history danmaku, related list, praise/collect/follow and video gifts, from video.json (shared with the Video tab's
 * lists). Praises, collects, followed authors and balances are kept per user; comments and danmaku per video.
 */
final class VideoArea {

    /** uid → point ids praised / collected; uid → author uids followed. */
    private static final Map<String, Set<String>> PRAISED = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> COLLECTED = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> FOLLOWED = new ConcurrentHashMap<>();
    /** uid/point id → the user's last gift to the video: its id, when (ms) and the hits of its combo. */
    private static final Map<String, Object[]> COMBOS = new ConcurrentHashMap<>();
    /** Videos (or their summaries) by creation time, newest first. */
    private static final Comparator<Object> NEWEST_FIRST =
        (a, b) -> Long.compare(((JSONObject) b).getLongValue("ctime"), ((JSONObject) a).getLongValue("ctime"));

    /** The videos of video.json, as the danmaku server reaches them. */
    private static JSONArray videos;

    private VideoArea() {
    }

    static void register(LocalServer server) {
        JSONObject data = server.store.load("video.json");
        JSONArray videos = data.getJSONArray("videos");
        VideoArea.videos = videos;
        JSONArray gifts = data.getJSONArray("gifts");

        // the online plugins (DYPluginUpdate) and their files; the plugin host's stand-in installs none of them
        JSONArray plugins = data.getJSONArray("plugins");
        for (int i = 0; i < plugins.size(); i++) {
            JSONObject plugin = plugins.getJSONObject(i);
            String content = "plugin " + plugin.getString("pluginName");
            byte[] file = content.getBytes(StandardCharsets.UTF_8);
            plugin.put("fileMd5", UserArea.md5(content));
            server.route("/plugins/" + plugin.getString("pluginName") + ".jar", r -> new LocalServer.Raw(200, "application/java-archive", file));
        }
        server.route("/api/v1/getPluginList", r -> LocalServer.ok(plugins));

        server.route("/api/v1/getVideoDetail", r -> {
            JSONObject video = video(videos, r.param("vid"));
            return video == null ? LocalServer.error(20029, "视频不存在") : LocalServer.ok(detail(video, r.user()));
        });
        server.route("/api/v1/getVodDetail", r -> {
            JSONObject video = video(videos, r.param("hash_id", r.param("vod_id")));
            return video == null ? LocalServer.error(20029, "视频不存在") : LocalServer.ok(detail(video, r.user()));
        });
        server.route("/api/v1/getVideoStream", r -> {
            JSONObject video = video(videos, r.param("hash_id"));
            if (video == null) {
                return LocalServer.error(20029, "视频不存在");
            }
            JSONObject stream = new JSONObject(true);
            stream.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
            // each stream's url carries the video's length (seconds), as the player reads it from the stream
            JSONObject urls = new JSONObject(true);
            video.getJSONObject("thumb_video").forEach((name, url) -> urls.put(name, url + "?duration=" + video.getString("video_duration")));
            stream.put("thumb_video", urls);
            return LocalServer.ok(stream);
        });
        server.route("/api/v1/getVideoExtraInfo", r -> {
            JSONObject video = video(videos, r.param("vid"));
            if (video == null) {
                return LocalServer.error(20029, "视频不存在");
            }
            JSONObject extra = new JSONObject(true);
            extra.put("commentTotal", String.valueOf(video.getJSONArray("comments").size()));
            extra.put("vrids", new JSONArray());
            extra.put("videoCollection", new JSONArray());
            return LocalServer.ok(extra);
        });
        server.route("/api/v1/getOmmAndLookBackInfo", r -> LocalServer.ok(new JSONObject()));
        server.route("/api/v1/getVideoComments", r -> {
            JSONObject video = video(videos, r.param("hash_id"));
            if (video == null) {
                return LocalServer.error(20029, "视频不存在");
            }
            JSONArray comments = video.getJSONArray("comments");
            int offset = r.intParam("offset", 0);
            int limit = r.intParam("limit", 20);
            JSONObject list = new JSONObject(true);
            list.put("total", String.valueOf(comments.size()));
            list.put("next", offset + limit < comments.size() ? "1" : "0");
            list.put("commentList", Store.page(newestFirst(comments), offset, limit));
            return LocalServer.ok(list);
        });
        LocalServer.Handler history = r -> {
            JSONObject video = video(videos, r.param("hash_id"));
            if (video == null) {
                return LocalServer.error(20029, "视频不存在");
            }
            JSONObject res = new JSONObject(true);
            res.put("result", video.getJSONArray("danmu"));
            return LocalServer.ok(res);
        };
        server.route("/api/v1/getHistoryDanmu", history);
        server.route("/api/v1/requestHistoryDanmu", history);
        server.route("/api/v1/requestVodRecomList", r -> {
            JSONObject video = video(videos, r.param("hash_id"));
            if (video == null) {
                return LocalServer.error(20029, "视频不存在");
            }
            // the same second-level category first, then the same first-level one
            JSONArray related = new JSONArray();
            for (String key : new String[]{"cid2", "cid1"}) {
                for (int i = 0; i < videos.size(); i++) {
                    JSONObject other = videos.getJSONObject(i);
                    if (other != video && !related.contains(other) && video.getString(key).equals(other.getString(key))) {
                        related.add(other);
                    }
                }
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < related.size(); i++) {
                list.add(summary(related.getJSONObject(i)));
            }
            return LocalServer.ok(list);
        });
        server.route("/api/v1/getVodStatus", r -> {
            JSONObject user = r.user();
            JSONArray list = new JSONArray();
            for (String pointId : r.param("point_id", "").split(",")) {
                JSONObject status = new JSONObject(true);
                status.put("vid", pointId);
                status.put("ls", user != null && of(PRAISED, user).contains(pointId) ? "1" : "0");
                status.put("cs", user != null && of(COLLECTED, user).contains(pointId) ? "1" : "0");
                list.add(status);
            }
            return LocalServer.ok(list);
        });

        server.route("/api/v1/praiseVideo", r -> mark(r, videos, PRAISED, "pending_praise_point_id", true, "video_up_num"));
        LocalServer.Handler unpraise = r -> mark(r, videos, PRAISED, "pending_praise_point_id", false, "video_up_num");
        server.route("/api/v1/unpraiseVideo", unpraise);
        server.route("/api/v1/cancelPraiseVideo", unpraise);
        server.route("/api/v1/collectVideo", r -> mark(r, videos, COLLECTED, "pending_collect_point_id", true, "collect_num"));
        LocalServer.Handler uncollect = r -> mark(r, videos, COLLECTED, "pending_collect_point_id", false, "collect_num");
        server.route("/api/v1/uncollectVideo", uncollect);
        server.route("/api/v1/cancelCollectVideo", uncollect);

        server.route("/api/v1/followAuthor", r -> follow(r, r.param("author_uid"), true));
        // the list video's end screen (MiniVodCompletionLayer) reads 240023 as an author already followed
        server.route("/api/v1/addFollowRemind", r -> follow(r, r.param("author_uid"), true, 240023));
        server.route("/api/v1/followVideoAuthor", r -> follow(r, r.param("author_id"), true));
        server.route("/api/v1/unfollowAuthor", r -> follow(r, r.param("author_uid"), false));
        server.route("/api/v1/unfollowVideoAuthor", r -> follow(r, r.param("aid", r.param("author_id")), false));
        server.route("/api/v1/cancelFollow", r -> follow(r, r.param("author_uid"), false));
        server.route("/api/v1/getVideoFollowStatus", r -> {
            JSONObject user = r.user();
            String author = r.param("author_id", r.param("anchor_id"));
            JSONObject status = new JSONObject();
            status.put("status", user != null && of(FOLLOWED, user).contains(author) ? "1" : "0");
            return LocalServer.ok(status);
        });

        // the followed video authors (a user's "video_follows" in data.json at the start): their videos, newest first
        // (the Follow tab's video page, by second-level category when cid2 is given), and the authors themselves
        for (Object item : server.store.users) {
            JSONArray ups = ((JSONObject) item).getJSONArray("video_follows");
            if (ups != null) {
                of(FOLLOWED, (JSONObject) item).addAll(ups.toJavaList(String.class));
            }
        }
        server.route("/videonc/Myfollow/getSubDynamicVodList", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return LocalServer.error(1001, "请先登录");
            }
            Set<String> followed = of(FOLLOWED, user);
            String cid2 = r.param("cid2", "");
            JSONArray own = new JSONArray();
            for (String upId : followed) {
                for (Object item : authorVideos(videos, upId)) {
                    JSONObject video = (JSONObject) item;
                    if (cid2.isEmpty() || cid2.equals(video.getString("cid2"))) {
                        own.add(summary(video));
                    }
                }
            }
            own.sort(NEWEST_FIRST);
            JSONObject list = new JSONObject(true);
            list.put("list", Store.page(own, r.intParam("offset", 0), r.intParam("limit", 10)));
            list.put("dynamic_cnt", String.valueOf(own.size()));
            return LocalServer.ok(list);
        });
        server.route("/videonc/Myfollow/getSubUpList", r -> followedUps(r, videos, false));
        server.route("/Videonc/Myfollow/getFollowAuthList", r -> followedUps(r, videos, true));

        // an author's page (VideoAuthorCenterActivity): the author as the videos name them, and the author's videos
        server.route("/api/v1/requestVideoAuthorInfo", r -> {
            JSONArray own = authorVideos(videos, r.param("author_id"));
            if (own.isEmpty()) {
                return LocalServer.error(20022, "作者不存在");
            }
            JSONObject video = own.getJSONObject(0);
            long plays = 0;
            for (int i = 0; i < own.size(); i++) {
                plays += own.getJSONObject(i).getLongValue("view_num");
            }
            JSONObject author = new JSONObject(true);
            author.put("author_id", video.getString("up_id"));
            author.put("author_avatar", video.getString("owner_avatar"));
            author.put("nickname", video.getString("nickname"));
            author.put("is_anchor", video.getString("is_anchor"));
            author.put("is_living", "0");
            author.put("room_id", video.getString("room_id"));
            author.put("follow_num", String.valueOf(video.getLongValue("follow_num") + followers(video.getString("up_id"))));
            author.put("submit_num", String.valueOf(own.size()));
            author.put("no_replay_num", String.valueOf(own.size()));
            author.put("replay_num", "0");
            author.put("rec_count", "0");
            author.put("play_count", String.valueOf(plays));
            return LocalServer.ok(author);
        });
        server.route("/api/v1/getAuthorVideos", r -> {
            JSONArray own = authorVideos(videos, r.param("author_id"));
            JSONArray list = new JSONArray();
            for (Object video : Store.page(own, r.intParam("offset", 0), r.intParam("limit", 20))) {
                list.add(summary((JSONObject) video));
            }
            return LocalServer.ok(list);
        });
        server.route("/api/v1/requestVideoFollowStatus", r -> {
            JSONObject user = r.user();
            JSONObject status = new JSONObject(true);
            status.put("status", user != null && of(FOLLOWED, user).contains(r.param("author_id")) ? "1" : "0");
            return LocalServer.ok(status);
        });

        server.route("/api/v1/getVodGiftList", r -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < gifts.size(); i++) {
                JSONObject gift = (JSONObject) gifts.getJSONObject(i).clone();
                gift.put("hashId", r.param("hash_id"));
                list.add(gift);
            }
            return LocalServer.ok(list);
        });
        server.route("/api/v1/requestVodGiftExtraInfo", r -> {
            JSONObject video = video(videos, r.param("hash_id"));
            if (video == null) {
                return LocalServer.error(20029, "视频不存在");
            }
            JSONObject user = r.user();
            JSONObject extra = new JSONObject(true);
            extra.put("banner", new JSONArray());
            JSONObject received = new JSONObject(true);
            JSONArray records = video.getJSONArray("gift_records");
            received.put("giftCount", String.valueOf(records == null ? 0 : records.size()));
            extra.put("info", received);
            if (user != null) {
                JSONObject balance = new JSONObject(true);
                balance.put("yc", new java.math.BigDecimal(user.getString("gold")).movePointRight(2).toBigInteger().toString());
                balance.put("yw", user.getString("gold1"));
                extra.put("balance", balance);
            }
            return LocalServer.ok(extra);
        });
        // the gifts a video was given, newest first (its gift banners)
        server.route("/api/v1/getVodGiftRecords", r -> {
            JSONObject video = video(videos, r.param("vid"));
            if (video == null) {
                return LocalServer.error(20029, "视频不存在");
            }
            JSONObject records = new JSONObject(true);
            records.put("list", video.getJSONArray("gift_records") == null ? new JSONArray() : video.getJSONArray("gift_records"));
            return LocalServer.ok(records);
        });
        // a video's banners: none of the videos has any
        server.route("/api/v1/getVideoBanner", r -> LocalServer.ok(new JSONArray()));
        // a play reported: the video's play count rises
        server.route("/api/v1/reportVodPoint", r -> {
            JSONObject video = Store.find(videos, "point_id", r.param("point_id"));
            if (video == null) {
                return LocalServer.error(20029, "视频不存在");
            }
            synchronized (video) {
                video.put("view_num", String.valueOf(video.getLongValue("view_num") + 1));
            }
            return LocalServer.ok("");
        });
        server.route("/api/v1/sendVodGift", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return LocalServer.error(1001, "请先登录");
            }
            JSONObject video = video(videos, r.param("hash_id"));
            JSONObject gift = Store.find(gifts, "id", r.param("gift_id"));
            if (video == null || gift == null) {
                return LocalServer.error(20029, "礼物不存在");
            }
            // type 1 is paid in yuwan (the user's gold1), the others in yuchi (gold), priced in hundredths of it
            boolean sliver = "1".equals(gift.getString("type"));
            String key = sliver ? "gold1" : "gold";
            long price = gift.getLongValue("price");
            long balance;
            synchronized (user) {
                balance = sliver ? user.getLongValue(key) : Math.round(user.getDoubleValue(key) * 100);
                if (balance < price) {
                    return LocalServer.error(20034, "余额不足");
                }
                balance -= price;
                user.put(key, sliver ? String.valueOf(balance) : new java.math.BigDecimal(balance).movePointLeft(2).stripTrailingZeros().toPlainString());
            }
            JSONArray records = video.getJSONArray("gift_records");
            if (records == null) {
                records = new JSONArray();
                video.put("gift_records", records);
            }
            JSONObject record = new JSONObject(true);
            record.put("nickname", user.getString("nickname"));
            record.put("avatar", user.getString("avatar"));
            record.put("giftName", gift.getString("name"));
            record.put("giftIcon", gift.getString("pic"));
            record.put("giftCount", 1);
            records.add(0, record);
            // the same gift again within its hit interval (ms) counts on the combo; the video's danmaku tells it
            String combo = user.getString("uid") + "/" + video.getString("point_id");
            long now = System.currentTimeMillis();
            Object[] last = COMBOS.get(combo);
            int hits = last != null && gift.getString("id").equals(last[0]) && now - (long) last[1] <= gift.getLongValue("hitInterval") ? (int) last[2] + 1 : 1;
            COMBOS.put(combo, new Object[]{gift.getString("id"), now, hits});
            DanmakuServer.get().videoGift(video.getString("point_id"), user, gift.getString("id"), hits);
            JSONObject result = new JSONObject(true);
            result.put(sliver ? "yw" : "yc", String.valueOf(balance));
            return LocalServer.ok(result);
        });
    }

    /** The user's followed video authors, as UpBean (the up list) or SubscribeAuthorBean (subscriptions) reads them. */
    private static Object followedUps(LocalServer.Request r, JSONArray videos, boolean subscription) {
        JSONObject user = r.user();
        if (user == null) {
            return LocalServer.error(1001, "请先登录");
        }
        JSONArray ups = new JSONArray();
        for (String upId : of(FOLLOWED, user)) {
            JSONArray own = authorVideos(videos, upId);
            if (own.isEmpty()) {
                continue;
            }
            JSONObject video = own.getJSONObject(0);
            JSONObject up = new JSONObject(true);
            up.put(subscription ? "up_id" : "upId", upId);
            up.put("nickname", video.getString("nickname"));
            up.put("avatar", video.getString("owner_avatar"));
            if (subscription) {
                up.put("uid", video.getString("author_id"));
                up.put("video_num", String.valueOf(own.size()));
                up.put("fans_num", String.valueOf(video.getLongValue("follow_num") + followers(upId)));
            } else {
                up.put("authType", "0");
                up.put("updateTime", video.getString("ctime"));
            }
            ups.add(up);
        }
        return LocalServer.ok(Store.page(ups, r.intParam("offset", 0), r.intParam("limit", 20)));
    }

    /** The user's member info of a video's danmaku (praise, collect and follow state and counts), or null for no such video. */
    static Map<String, String> memberInfo(String pointId, JSONObject user) {
        JSONObject video = Store.find(videos, "point_id", pointId);
        if (video == null) {
            return null;
        }
        String author = video.getString("up_id");
        Map<String, String> info = new java.util.LinkedHashMap<>();
        info.put("uvc", video.getString("video_up_num"));
        info.put("uds", user != null && of(PRAISED, user).contains(pointId) ? "1" : "0");
        info.put("clc", video.getString("collect_num"));
        info.put("icl", user != null && of(COLLECTED, user).contains(pointId) ? "1" : "0");
        info.put("sc", String.valueOf(video.getLongValue("follow_num") + followers(author)));
        info.put("is", user != null && of(FOLLOWED, user).contains(author) ? "1" : "0");
        info.put("dvc", String.valueOf(video.getJSONArray("danmu").size()));
        return info;
    }

    /** A danmu user sent on a video at timeLine (ms): the video keeps it as a danmu and as its newest comment; returns its id. */
    static String posted(String pointId, JSONObject user, String text, String color, String timeLine) {
        JSONObject video = Store.find(videos, "point_id", pointId);
        if (video == null) {
            return "";
        }
        synchronized (video) {
            JSONArray comments = video.getJSONArray("comments");
            String mid = pointId + String.format("%02d", comments.size() + 1);
            JSONObject danmu = new JSONObject(true);
            danmu.put("content", text);
            danmu.put("color", color);
            danmu.put("uid", user.getString("uid"));
            danmu.put("timeLine", timeLine);
            video.getJSONArray("danmu").add(danmu);
            JSONObject comment = new JSONObject(true);
            comment.put("mid", mid);
            comment.put("uid", user.getString("uid"));
            comment.put("nick", user.getString("nickname"));
            comment.put("avatar", user.getString("avatar"));
            comment.put("content", text);
            comment.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            comment.put("levelIcon", "");
            comments.add(comment);
            return mid;
        }
    }

    private static int followers(String authorId) {
        int count = 0;
        for (Set<String> followed : FOLLOWED.values()) {
            count += followed.contains(authorId) ? 1 : 0;
        }
        return count;
    }

    static JSONObject video(JSONArray videos, String hashId) {
        return hashId == null ? null : Store.find(videos, "hash_id", hashId);
    }

    /** The videos of an author (up_id), newest first. */
    private static JSONArray authorVideos(JSONArray videos, String authorId) {
        JSONArray own = new JSONArray();
        for (int i = 0; i < videos.size(); i++) {
            if (videos.getJSONObject(i).getString("up_id").equals(authorId)) {
                own.add(videos.getJSONObject(i));
            }
        }
        own.sort(NEWEST_FIRST);
        return own;
    }

    /** The video as VodDetailBean reads it, with the user's own state and the danmaku server's address. */
    private static JSONObject detail(JSONObject video, JSONObject user) {
        JSONObject detail = summary(video);
        JSONArray servers = new JSONArray();
        servers.add(DanmakuServer.get().address());
        detail.put("barrage_ip", servers);
        detail.put("ls", user != null && of(PRAISED, user).contains(video.getString("point_id")) ? "1" : "0");
        detail.put("is_collect", user != null && of(COLLECTED, user).contains(video.getString("point_id")) ? "1" : "0");
        detail.put("is_follow", user != null && of(FOLLOWED, user).contains(video.getString("up_id")) ? "1" : "0");
        return detail;
    }

    /** The video without its comments, danmaku and streams (as the lists carry it). */
    static JSONObject summary(JSONObject video) {
        JSONObject summary = new JSONObject(true);
        for (Map.Entry<String, Object> entry : video.entrySet()) {
            if (!entry.getKey().equals("comments") && !entry.getKey().equals("danmu") && !entry.getKey().equals("thumb_video")
                && !entry.getKey().equals("gift_records")) {
                summary.put(entry.getKey(), entry.getValue());
            }
        }
        return summary;
    }

    private static List<Object> newestFirst(JSONArray comments) {
        List<Object> list = new ArrayList<>(comments);
        list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
        return list;
    }

    private static Set<String> of(Map<String, Set<String>> marks, JSONObject user) {
        return marks.computeIfAbsent(user.getString("uid"), k -> ConcurrentHashMap.newKeySet());
    }

    /** Praise or collect (on) and their undoing: the user's mark and the video's count. */
    private static Object mark(LocalServer.Request r, JSONArray videos, Map<String, Set<String>> marks, String param,
                               boolean on, String count) {
        JSONObject user = r.user();
        if (user == null) {
            return LocalServer.error(1001, "请先登录");
        }
        JSONObject video = Store.find(videos, "point_id", r.param(param, r.param("point_id")));
        if (video == null) {
            return LocalServer.error(20029, "视频不存在");
        }
        Set<String> set = of(marks, user);
        String pointId = video.getString("point_id");
        boolean collect = marks == COLLECTED;
        if (on && !set.add(pointId)) {
            return collect ? LocalServer.error(20030, "视频已经收藏") : LocalServer.error(20030, "已经赞过了");
        }
        if (!on && !set.remove(pointId)) {
            return collect ? LocalServer.error(20031, "视频还未收藏") : LocalServer.error(20031, "还未点赞");
        }
        synchronized (video) {
            video.put(count, String.valueOf(Math.max(0, video.getLongValue(count) + (on ? 1 : -1))));
        }
        if (collect) {
            return LocalServer.ok(on ? "收藏成功" : "取消收藏成功");
        }
        JSONObject praise = new JSONObject(true);
        praise.put("video_up_num", video.getString(count));
        return LocalServer.ok(praise);
    }

    private static Object follow(LocalServer.Request r, String authorUid, boolean on) {
        return follow(r, authorUid, on, 20023);
    }

    /** already: the error code that tells an author the user follows already. */
    private static Object follow(LocalServer.Request r, String authorUid, boolean on, int already) {
        JSONObject user = r.user();
        if (user == null) {
            return LocalServer.error(1001, "请先登录");
        }
        if (authorUid == null || authorUid.isEmpty()) {
            return LocalServer.error(20022, "作者不存在");
        }
        Set<String> set = of(FOLLOWED, user);
        if (on && !set.add(authorUid)) {
            return LocalServer.error(already, "已经关注");
        }
        if (!on) {
            set.remove(authorUid);
            return LocalServer.ok("取消关注成功");
        }
        JSONObject remind = new JSONObject(true);
        remind.put("msg", "关注成功");
        remind.put("remind_tag", "");
        return LocalServer.ok(remind);
    }
}
