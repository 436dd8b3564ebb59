package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The replacement server's community paths (yuba, W2 {"status_code":200,...}): the feeds (newest first, paged by
 * last_id), a feed's detail and comments, commenting, an anchor's pushes left, publishing a feed (with its vote or lucky draw) or a long post as the user
 * of the "Token" header, likes, the users a poster can @ (those the poster follows in the community), the hot topics,
 * the topic search, the groups the user follows, following a user, and a user's card, profile and feeds (a room's anchor's too); from community.json, kept in memory while the server runs.
 */
final class CommunityArea {

    /** viewer uid + ":" + user uid → the newest of the user's feed ids the viewer had in the user's space. */
    private static final Map<String, Long> seen = new ConcurrentHashMap<>();
    /** The reports users sent (wb/v3/report), and the bans group managers set (wb/v3/user/ban), oldest first. */
    private static final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> bans = new CopyOnWriteArrayList<>();

    private CommunityArea() {
    }

    static void register(LocalServer server) {
        JSONObject data = server.store.load("community.json");
        JSONArray feeds = data.getJSONArray("feeds");
        JSONArray comments = data.getJSONArray("comments");
        JSONObject follows = data.getJSONObject("follows");
        JSONArray topics = data.getJSONArray("topics");
        JSONArray groups = data.getJSONArray("groups");
        JSONObject managers = data.getJSONObject("managers");
        // a feed without pictures or a video sends them as empty lists; each feed carries its address on the web base (share_url, /wb/<feed_id> as the app's feed links have it)
        for (Object f : feeds) {
            ((JSONObject) f).putIfAbsent("imglist", new JSONArray());
            ((JSONObject) f).putIfAbsent("video", new JSONArray());
            ((JSONObject) f).put("share_url", server.base + "/wb/" + ((JSONObject) f).getString("feed_id"));
        }

        LocalServer.Handler feedList = r -> LocalServer.ok2(page(feeds, comments, r.param("last_id", "0"), r.intParam("limit", 20)));
        server.route("/wb/v3/square/feedRecom", feedList);
        server.route("/wb/v3/followfeed", feedList);
        server.route("/wb/v3/group/feedlist", feedList);
        server.route("/wb/v3/feed/*", r -> {
            JSONObject feed = Store.find(feeds, "feed_id", r.path.substring(r.path.lastIndexOf('/') + 1));
            if (feed == null) {
                return LocalServer.error2(404, "no such feed");
            }
            JSONObject detail = new JSONObject(true);
            detail.put("groupName", feed.getString("own_group_name"));
            detail.put("feed", feed);
            return LocalServer.ok2(detail);
        });
        // a user's card in the user's space: name, avatar, sex, age (from the birthday), level, those the user follows and who follow the user;
        // an anchor's room from the room's data: its id, its kind (vertical; audio: room_type 1) and whether it is live
        server.route("/wb/v3/user/info", r -> {
            JSONObject one = person(server, r.param("user_id", ""));
            if (one == null) {
                return LocalServer.error2(404, "no such user");
            }
            String uid = one.getString("uid");
            JSONObject viewer = user(server, r);
            JSONArray followed = follows.getJSONArray(uid);
            JSONArray viewerFollows = viewer == null ? null : follows.getJSONArray(viewer.getString("uid"));
            JSONObject info = new JSONObject(true);
            info.put("uid", uid);
            info.put("nn", one.getString("nickname"));
            info.put("icon", one.getString("avatar"));
            info.put("sex", one.getIntValue("sex"));
            info.put("sg", one.getString("signature"));
            info.put("mobile_bg", one.getString("mobile_bg"));
            info.put("is_anchor", "1".equals(one.getString("has_room")));
            info.put("fu_num", followed == null ? 0 : followed.size());
            info.put("fans_num", follows.values().stream().filter(f -> ((JSONArray) f).contains(uid)).count());
            info.put("feed_num", String.valueOf(feeds.stream().filter(f -> uid.equals(((JSONObject) f).getString("uid"))).count()));
            JSONObject card = new JSONObject(true);
            card.put("info", info);
            card.put("dy_level", one.getIntValue("level"));
            if (one.getString("birthday") != null) {
                card.put("age", Period.between(LocalDate.parse(one.getString("birthday")), LocalDate.now()).getYears());
            }
            card.put("is_self", viewer != null && uid.equals(viewer.getString("uid")) ? 1 : 0);
            card.put("follow_status", viewerFollows != null && viewerFollows.contains(uid) ? 1 : 0);
            JSONObject room = Store.find(server.store.rooms, "owner_uid", uid);
            if (room != null) {
                info.put("room_id", room.getString("room_id"));
                card.put("is_vertical", room.getIntValue("is_vertical"));
                card.put("is_audio", "1".equals(room.getString("room_type")) ? 1 : 0);
                card.put("show_status", room.getIntValue("show_status"));
            }
            return LocalServer.ok2(card);
        });
        // a user's profile in the user's space (资料): name, sex, signature, place, join date and sign of the zodiac, the fan badges the user holds (the
        // rooms whose fans list has the user), the groups the user follows, the motorcades (message.json) the user is in, and whether the viewer and the user follow each other
        server.route("/wb/v3/user/info/aggregation", r -> {
            JSONObject one = person(server, r.param("user_id", ""));
            if (one == null) {
                return LocalServer.error2(404, "no such user");
            }
            String uid = one.getString("uid");
            JSONObject viewer = user(server, r);
            JSONObject info = new JSONObject(true);
            info.put("uid", uid);
            info.put("nn", one.getString("nickname"));
            info.put("sex", one.getIntValue("sex"));
            info.put("sg", one.getString("signature"));
            info.put("pl", one.getString("location"));
            info.put("rt", one.getString("joined"));
            JSONArray badges = badges(server, uid);
            JSONArray joined = new JSONArray();
            for (Object g : groups) {
                JSONArray followers = ((JSONObject) g).getJSONArray("followers");
                if (followers.contains(uid)) {
                    String tid = ((JSONObject) g).getString("tid");
                    JSONObject group = new JSONObject(true);
                    group.put("group_id", ((JSONObject) g).getIntValue("tid"));
                    group.put("group_name", ((JSONObject) g).getString("name"));
                    group.put("avatar", ((JSONObject) g).getString("thumimg_small"));
                    group.put("follow_num", String.valueOf(followers.size()));
                    group.put("post_num", String.valueOf(feeds.stream().filter(f -> tid.equals(((JSONObject) f).getString("own_group_id"))).count()));
                    group.put("is_follow", viewer != null && followers.contains(viewer.getString("uid")) ? 1 : 0);
                    joined.add(group);
                }
            }
            JSONArray viewerFollows = viewer == null ? null : follows.getJSONArray(viewer.getString("uid"));
            JSONArray userFollows = follows.getJSONArray(uid);
            boolean follow = viewerFollows != null && viewerFollows.contains(uid);
            boolean followsViewer = viewer != null && userFollows != null && userFollows.contains(viewer.getString("uid"));
            JSONObject profile = new JSONObject(true);
            profile.put("info", info);
            profile.put("dy_level", one.getIntValue("level"));
            if (one.getString("birthday") != null) {
                profile.put("constellation", constellation(LocalDate.parse(one.getString("birthday"))));
            }
            profile.put("is_self", viewer != null && uid.equals(viewer.getString("uid")) ? 1 : 0);
            profile.put("follow_status", follow && followsViewer ? 2 : follow ? 1 : followsViewer ? 3 : 0); // 2: each follows the other, 3: the user follows the viewer
            profile.put("user_badge", badges);
            profile.put("badge_count", badges.size());
            profile.put("join_group", joined);
            profile.put("join_count", joined.size());
            JSONArray imGroups = new JSONArray();
            for (Object m : MessageArea.groups) {
                if (((JSONObject) m).getJSONArray("members").contains(uid)) {
                    JSONObject motorcade = new JSONObject(true);
                    motorcade.put("groupid", ((JSONObject) m).getString("id"));
                    motorcade.put("name", ((JSONObject) m).getString("name"));
                    motorcade.put("motorcade", 1);
                    motorcade.put("owner", uid.equals(((JSONObject) m).getString("owner")) ? 1 : 0);
                    imGroups.add(motorcade);
                }
            }
            JSONObject imGroup = new JSONObject(true);
            imGroup.put("group_total", imGroups.size());
            imGroup.put("is_end", 1);
            imGroup.put("list", imGroups);
            profile.put("im_group", imGroup);
            return LocalServer.ok2(profile);
        });
        // whether the user has posted since the viewer last had the user's feeds (never: any post), for the tip in the space
        server.route("/wb/v3/user/feedlist/hasUnread", r -> {
            JSONObject viewer = user(server, r);
            String uid = r.param("uid", "");
            long newest = newest(feeds, uid);
            JSONObject unread = new JSONObject(true);
            unread.put("has_unread", viewer != null && !uid.equals(viewer.getString("uid"))
                && newest > seen.getOrDefault(viewer.getString("uid") + ":" + uid, 0L) ? 1 : 0);
            return LocalServer.ok2(unread);
        });
        // a user's feeds in the user's space, and an anchor's in the room's Anchor tab (type 1: those with a video; type 3,
        // its 鱼吧: the posts of the anchor's group, whoever wrote them), pages of 20, each with its comments counted; the
        // viewer has seen the newest (all kinds)
        LocalServer.Handler userFeeds = r -> {
            JSONObject viewer = user(server, r);
            int type = r.intParam("type", 0);
            if (viewer != null && type != 1) {
                seen.put(viewer.getString("uid") + ":" + r.param("uid", ""), newest(feeds, r.param("uid", "")));
            }
            JSONObject group = type == 3 ? Store.find(groups, "anchor_id", r.param("uid", "")) : null;
            List<Object> own = new ArrayList<>();
            synchronized (feeds) {
                for (Object f : feeds) {
                    JSONObject feed = (JSONObject) f;
                    if (type == 3 ? group != null && group.getString("tid").equals(feed.getString("own_group_id"))
                        : feed.getString("uid").equals(r.param("uid", "")) && (type != 1 || !feed.getJSONArray("video").isEmpty())) {
                        feed.put("total_comments", commentsOf(comments, feed.getString("feed_id")).size());
                        own.add(feed);
                    }
                }
            }
            JSONObject list = new JSONObject(true);
            list.put("list", Store.page(own, (r.intParam("page", 1) - 1) * 20, 20));
            list.put("total", own.size());
            list.put("totalPage", (own.size() + 19) / 20);
            list.put("has_img", own.stream().anyMatch(f -> !((JSONObject) f).getJSONArray("imglist").isEmpty()) ? 1 : 0);
            return LocalServer.ok2(list);
        };
        server.route("/wb/v3/user/feedlist", userFeeds);
        // the room's Anchor tab prints a post's created_at as it is sent: its date and time; under each post, its comments;
        // the anchor's group (the group whose anchor_id is the anchor), its name, whether the viewer follows it and the viewer's role in it
        // (managerType: 1 its anchor, 2 one of its managers, 0 none); for an anchor with no group, an empty name and no role
        server.route("/wb/v3/anchorfeed", r -> {
            JSONObject answer = (JSONObject) userFeeds.handle(r);
            JSONObject group = Store.find(groups, "anchor_id", r.param("uid", ""));
            JSONObject viewer = user(server, r);
            if (group != null) {
                answer.getJSONObject("data").put("group_id", group.getString("tid"));
                answer.getJSONObject("data").put("is_following", viewer != null && group.getJSONArray("followers").contains(viewer.getString("uid")) ? 1 : 0);
            }
            answer.getJSONObject("data").put("groupName", group == null ? "" : group.getString("name"));
            answer.getJSONObject("data").put("managerType", group == null ? 0 : role(group, managers, viewer == null ? null : viewer.getString("uid")));
            JSONArray list = answer.getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.size(); i++) {
                JSONObject feed = new JSONObject(true);
                feed.putAll(list.getJSONObject(i));
                feed.put("created_at", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
                    .format(Instant.ofEpochSecond(feed.getLongValue("created_at"))));
                feed.put("sub_comments", commentsOf(comments, feed.getString("feed_id")));
                list.set(i, feed);
            }
            return answer;
        });
        server.route("/wb/v3/commentlist/*", r -> {
            List<Object> list = commentsOf(comments, r.path.substring(r.path.lastIndexOf('/') + 1));
            JSONObject all = new JSONObject(true);
            all.put("total", list.size());
            all.put("list", list);
            return LocalServer.ok2(all);
        });
        // a comment on a feed by the user: kept after the feed's comments, the feed counts it; the comment is the answer
        server.route("/wb/v3/comment", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            if ("DELETE".equals(r.method)) {
                return deleteComment(feeds, comments, groups, managers, user, r);
            }
            JSONObject feed = Store.find(feeds, "feed_id", r.param("feed_id", ""));
            if (feed == null) {
                return LocalServer.error2(404, "no such feed");
            }
            if (r.param("content", "").trim().isEmpty()) {
                return LocalServer.error2(400, "empty content");
            }
            synchronized (comments) {
                JSONObject comment = new JSONObject(true);
                comment.put("comment_id", comments.stream().mapToLong(c -> ((JSONObject) c).getLongValue("comment_id")).max().orElse(0) + 1);
                comment.put("feed_id", feed.getString("feed_id"));
                comment.put("uid", user.getString("uid"));
                comment.put("nick_name", user.getString("nickname"));
                comment.put("avatar", user.getString("avatar"));
                comment.put("content", r.param("content").trim());
                comment.put("likes", 0);
                comment.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
                comments.add(comment);
                feed.put("comments", feed.getIntValue("comments") + 1);
                return LocalServer.ok2(comment);
            }
        });
        server.route("/wb/v3/check/postFeed", r -> user(server, r) == null
            ? LocalServer.error2(401, "not logged in") : LocalServer.ok2("ok"));
        // an anchor's pushes of a post to the fans left today (the user's "feed_pushes")
        server.route("/wb/v3/pushFeedCheck", r -> {
            JSONObject user = user(server, r);
            return user == null ? LocalServer.error2(401, "not logged in")
                : user.getIntValue("feed_pushes") > 0 ? LocalServer.ok2(null) : LocalServer.error2(403, "No pushes left today");
        });
        // publish: the feed goes first in the lists; its id is the answer
        server.route("/wb/v3/feed", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            if (r.param("content", "").trim().isEmpty()) {
                return LocalServer.error2(400, "empty content");
            }
            return LocalServer.ok2(publish(server, feeds, user, r).getString("feed_id"));
        });
        // a long post (title and content, to a group "tid", or from a room's Anchor tab to the group of the anchor "anchor_id"): a feed
        // that holds it (in the anchor's group); the answer is the poster's experience (none gained here)
        server.route("/post", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            if (r.param("title", "").trim().isEmpty() || r.param("content", "").trim().isEmpty()) {
                return LocalServer.error2(400, "empty title or content");
            }
            JSONObject feed = publish(server, feeds, user, r);
            JSONObject post = new JSONObject(true);
            post.put("post_id", feed.getString("feed_id"));
            post.put("title", r.param("title").trim());
            post.put("content", feed.getString("content"));
            JSONObject group = Store.find(groups, "anchor_id", r.param("anchor_id", ""));
            post.put("group_id", group == null ? r.intParam("tid", 0) : group.getIntValue("tid"));
            if (group != null) {
                feed.put("own_group_id", group.getString("tid"));
                feed.put("own_group_name", group.getString("name"));
            }
            feed.put("post", post);
            JSONObject experience = new JSONObject(true);
            experience.put("uid", user.getIntValue("uid"));
            experience.put("hasExp", false);
            return LocalServer.ok2(experience);
        });
        // the users the poster may mention: those the poster follows, count_page pages of 20
        server.route("/wb/v3/atuser", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            List<Object> followed = new ArrayList<>();
            JSONArray uids = follows.getJSONArray(user.getString("uid"));
            for (Object uid : uids == null ? new JSONArray() : uids) {
                JSONObject one = Store.find(server.store.users, "uid", uid);
                if (one != null) {
                    JSONObject mention = new JSONObject(true);
                    mention.put("uid", one.getString("uid"));
                    mention.put("nickname", one.getString("nickname"));
                    mention.put("avatar", one.getString("avatar"));
                    followed.add(mention);
                }
            }
            JSONObject list = new JSONObject(true);
            list.put("count_page", (followed.size() + 19) / 20);
            list.put("user_list", Store.page(followed, (r.intParam("page", 1) - 1) * 20, 20));
            return LocalServer.ok2(list);
        });
        server.route("/wb/v3/topic/hot", r -> {
            int size = r.intParam("pagesize", 20);
            JSONObject list = new JSONObject(true);
            list.put("total_page", (topics.size() + size - 1) / size);
            list.put("list", Store.page(topics, (r.intParam("page", 1) - 1) * size, size));
            return LocalServer.ok2(list);
        });
        // topics whose name holds the keyword; is_hit when one is named by it exactly
        server.route("/wb/v3/topic/search", r -> {
            String keyword = r.param("keyword", "");
            List<Object> found = new ArrayList<>();
            boolean hit = false;
            for (Object t : topics) {
                JSONObject topic = (JSONObject) t;
                if (topic.getString("name").toLowerCase().contains(keyword.toLowerCase())) {
                    JSONObject one = new JSONObject(true);
                    one.put("topic_id", topic.getString("topic_id"));
                    one.put("name", topic.getString("name"));
                    one.put("icon", topic.getString("avatar"));
                    one.put("describe", topic.getString("describe"));
                    one.put("view_num", topic.getLongValue("view_num"));
                    one.put("discuss_num", topic.getLongValue("post_num"));
                    found.add(one);
                    hit |= topic.getString("name").equalsIgnoreCase(keyword);
                }
            }
            JSONObject list = new JSONObject(true);
            list.put("total_page", (found.size() + 19) / 20);
            list.put("list", Store.page(found, (r.intParam("page", 1) - 1) * 20, 20));
            list.put("keyword", keyword);
            list.put("is_hit", hit);
            return LocalServer.ok2(list);
        });
        // the groups the user follows (a group's "followers"), pages of 20, each with its followers and posts counted
        server.route("/followed/topics", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            List<Object> followed = new ArrayList<>();
            for (Object g : groups) {
                JSONArray followers = ((JSONObject) g).getJSONArray("followers");
                if (followers.contains(user.getString("uid"))) {
                    JSONObject group = new JSONObject(true);
                    group.putAll((JSONObject) g);
                    group.remove("followers");
                    group.put("follow_num", String.valueOf(followers.size()));
                    group.put("post_num", String.valueOf(feeds.stream().filter(f -> group.getString("tid").equals(((JSONObject) f).getString("own_group_id"))).count()));
                    followed.add(group);
                }
            }
            JSONObject list = new JSONObject(true);
            list.put("total", followed.size());
            list.put("topics", Store.page(followed, (r.intParam("page", 1) - 1) * 20, 20));
            return LocalServer.ok2(list);
        });
        // the user follows (type 1; newest first) or unfollows (-1) the user toUid
        server.route("/follow/user", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            JSONObject to = person(server, r.param("toUid", ""));
            if (to == null) {
                return LocalServer.error2(404, "no such user");
            }
            synchronized (follows) {
                JSONArray followed = follows.getJSONArray(user.getString("uid"));
                if (followed == null) {
                    follows.put(user.getString("uid"), followed = new JSONArray());
                }
                followed.remove(to.getString("uid"));
                if ("1".equals(r.param("type"))) {
                    followed.add(0, to.getString("uid"));
                }
            }
            return LocalServer.ok2(null);
        });
        server.route("/wb/v3/like", r -> like(feeds, r.param("dst_id"), 1));
        server.route("/wb/v3/likeCancel", r -> like(feeds, r.param("dst_id"), -1));
        // the user joins (type 1) or leaves the group topic_id: its followers
        server.route("/follow/topic", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            JSONObject group = Store.find(groups, "tid", r.param("topic_id", ""));
            if (group == null) {
                return LocalServer.error2(404, "no such group");
            }
            synchronized (groups) {
                group.getJSONArray("followers").remove(user.getString("uid"));
                if ("1".equals(r.param("type"))) {
                    group.getJSONArray("followers").add(user.getString("uid"));
                }
            }
            return LocalServer.ok2(null);
        });
        // another user's fan badges page (the badges of 资料, pages of 20), and the room a room link in a post names
        server.route("/wb/v3/user/badgeList", r -> {
            JSONObject list = new JSONObject(true);
            list.put("list", Store.page(badges(server, r.param("uid", "")), (r.intParam("page", 1) - 1) * 20, 20));
            return LocalServer.ok2(list);
        });
        server.route("/user/getliveByRoomId", r -> {
            JSONObject room = server.store.room(r.param("room_id", ""));
            if (room == null) {
                return LocalServer.error2(404, "no such room");
            }
            JSONObject info = new JSONObject(true);
            info.put("room_id", room.getString("room_id"));
            info.put("is_vertical", String.valueOf(room.getIntValue("is_vertical")));
            return LocalServer.ok2(info);
        });
        // a comment's thread (FloorPostActivity): the comment over its feed, its replies oldest first, a reply by the user; a user's 关注 and 粉丝 lists
        JSONArray replies = data.getJSONArray("replies");
        server.route("/wb/v3/comment/*", r -> {
            JSONObject comment = Store.find(comments, "comment_id", r.path.substring(r.path.lastIndexOf('/') + 1));
            if (comment == null) {
                return LocalServer.error2(404, "no such comment");
            }
            JSONObject feed = Store.find(feeds, "feed_id", comment.getString("feed_id"));
            JSONObject shown = new JSONObject(true);
            shown.putAll(comment);
            shown.put("is_host", comment.getString("uid").equals(feed.getString("uid")));
            shown.put("comment_replies", repliesOf(replies, comment.getString("comment_id")).size());
            JSONObject ofFeed = new JSONObject(true);
            ofFeed.put("content", feed.getString("content"));
            ofFeed.put("uid", feed.getString("uid"));
            JSONObject header = new JSONObject(true);
            header.put("comment", shown);
            header.put("feed", ofFeed);
            header.put("groupName", feed.getString("own_group_name"));
            return LocalServer.ok2(header);
        });
        server.route("/wb/v3/commentreplylist/*", r -> {
            List<Object> list = repliesOf(replies, r.path.substring(r.path.lastIndexOf('/') + 1));
            JSONObject all = new JSONObject(true);
            all.put("total", list.size());
            all.put("list", list);
            return LocalServer.ok2(all);
        });
        // a reply to the comment comment_id by the user, kept after its replies; the reply is the answer
        server.route("/wb/v3/commentreply", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            JSONObject comment = Store.find(comments, "comment_id", r.param("comment_id", ""));
            if (comment == null) {
                return LocalServer.error2(404, "no such comment");
            }
            if (r.param("content", "").trim().isEmpty()) {
                return LocalServer.error2(400, "empty content");
            }
            synchronized (replies) {
                JSONObject reply = new JSONObject(true);
                reply.put("comment_reply_id", replies.stream().mapToLong(c -> ((JSONObject) c).getLongValue("comment_reply_id")).max().orElse(0) + 1);
                reply.put("comment_id", comment.getLongValue("comment_id"));
                reply.put("uid", user.getString("uid"));
                reply.put("nickname", user.getString("nickname"));
                reply.put("avatar", user.getString("avatar"));
                reply.put("sex", user.getIntValue("sex"));
                reply.put("is_host", user.getString("uid").equals(Store.find(feeds, "feed_id", comment.getString("feed_id")).getString("uid")));
                reply.put("content", r.param("content").trim());
                reply.put("likes", 0);
                reply.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
                replies.add(reply);
                return LocalServer.ok2(reply);
            }
        });
        server.route("/wb/v3/user/followList", r -> {
            JSONArray followed = follows.getJSONArray(r.param("uid", ""));
            return users(server, followed == null ? new ArrayList<>() : followed, r.intParam("page", 1));
        });
        server.route("/wb/v3/user/fansList", r -> users(server, follows.keySet().stream()
            .filter(uid -> follows.getJSONArray(uid).contains(r.param("uid", ""))).collect(Collectors.toList()), r.intParam("page", 1)));
        // the comment menu: a report of a feed (type 2) or a comment (3) kept; a group manager's power over a user of the group of the anchor dst_uid, and a ban kept; a user's card
        server.route("/wb/v3/report", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            if (Store.find("3".equals(r.param("type")) ? comments : feeds, "3".equals(r.param("type")) ? "comment_id" : "feed_id", r.param("dst_id", "")) == null) {
                return LocalServer.error2(404, "nothing to report");
            }
            JSONObject report = new JSONObject(true);
            report.put("uid", user.getString("uid"));
            report.put("type", r.intParam("type", 0));
            report.put("dst_id", r.param("dst_id"));
            report.put("reason", r.param("reason", ""));
            report.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            reports.add(report);
            return LocalServer.ok2("ok");
        });
        server.route("/wb/v3/groupManager/check", r -> {
            JSONObject power = new JSONObject(true);
            JSONObject user = user(server, r);
            power.put("power", user != null && mayBan(groups, managers, user.getString("uid"), r.param("uid", ""), r.param("dst_uid", "")) ? 1 : 0);
            return LocalServer.ok2(power);
        });
        server.route("/wb/v3/user/ban", r -> {
            JSONObject user = user(server, r);
            if (user == null || !mayBan(groups, managers, user.getString("uid"), r.param("banned_uid", ""), r.param("dst_uid", ""))) {
                return LocalServer.error2(403, "no power");
            }
            JSONObject ban = new JSONObject(true);
            ban.put("group_id", Store.find(groups, "anchor_id", r.param("dst_uid")).getString("tid"));
            ban.put("uid", r.param("banned_uid"));
            ban.put("duration", r.intParam("duration", 0));
            ban.put("by", user.getString("uid"));
            ban.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            bans.add(ban);
            return LocalServer.ok2(null);
        });
        server.route("/user/dycard/*", r -> {
            JSONObject one = person(server, r.path.substring(r.path.lastIndexOf('/') + 1));
            if (one == null) {
                return LocalServer.error2(404, "no such user");
            }
            JSONObject card = new JSONObject(true);
            card.put("uid", one.getString("uid"));
            card.put("nickname", one.getString("nickname"));
            card.put("avatar", one.getString("avatar"));
            card.put("user_level", one.getIntValue("level"));
            return LocalServer.ok2(card);
        });
        // forwarding: the forward is the user's new feed, holding the source as source_feed; the feed forwarded counts it
        server.route("/wb/v3/repost", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            JSONObject forwarded = Store.find(feeds, "feed_id", r.param("feed_id", ""));
            if (forwarded == null) {
                return LocalServer.error2(404, "no such feed");
            }
            return LocalServer.ok2(forward(server, feeds, user, forwarded, r).getString("feed_id"));
        });
        // pictures: the upload address and fields (preRequest), the upload server that keeps a file and serves it, a user's album from his posts' pictures, a picture's like, the space's background
        server.route("/wb/v3/image/preRequest", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            JSONObject pre = new JSONObject(true);
            pre.put("image_server", server.base + "/upload");
            pre.put("token", r.token());
            pre.put("key", user.getString("uid") + "-" + uploadCount.incrementAndGet());
            return LocalServer.ok2(pre);
        });
        server.route("/upload", r -> {
            JSONObject answer = new JSONObject(true);
            byte[] file = filePart(r);
            if (server.store.userOfToken(r.param("token")) == null || r.param("key", "").isEmpty() || file == null) {
                answer.put("error_code", 401);
                return answer;
            }
            uploads.put(r.param("key"), file);
            answer.put("error_code", 0);
            answer.put("base_url", server.base);
            answer.put("uri", "/upload/" + r.param("key"));
            return answer;
        });
        server.route("/upload/*", r -> {
            byte[] file = uploads.get(r.path.substring("/upload/".length()));
            return file == null ? new LocalServer.Raw(404, "text/plain", new byte[0])
                : new LocalServer.Raw(200, URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file)), file);
        });
        // a user's pictures, newest post first, after the picture "id" (pages of "limit"), in one section per month
        server.route("/useralbum/*", r -> {
            String uid = r.path.substring(r.path.lastIndexOf('/') + 1);
            List<JSONObject> pictures = new ArrayList<>();
            synchronized (feeds) {
                for (Object f : feeds) {
                    JSONObject feed = (JSONObject) f;
                    JSONArray images = feed.getJSONArray("imglist");
                    for (int i = 0; uid.equals(feed.getString("uid")) && i < images.size(); i++) {
                        JSONObject picture = new JSONObject(true);
                        picture.put("id", feed.getString("feed_id") + "-" + i);
                        picture.put("qid", feed.getString("feed_id"));
                        picture.put("src", images.getJSONObject(i).getString("url"));
                        picture.put("title", feed.getString("content"));
                        picture.put("answer_num", commentsOf(comments, feed.getString("feed_id")).size());
                        picture.put("like_num", feed.getIntValue("likes"));
                        picture.put("is_like", 0);
                        picture.put("month", DateTimeFormatter.ofPattern("yyyy年M月").withZone(ZoneId.systemDefault())
                            .format(Instant.ofEpochSecond(feed.getLongValue("created_at"))));
                        pictures.add(picture);
                    }
                }
            }
            String after = r.param("id", "");
            int from = after.isEmpty() ? 0 : pictures.indexOf(pictures.stream().filter(p -> after.equals(p.getString("id"))).findFirst().orElse(null)) + 1;
            JSONArray sections = new JSONArray();
            for (Object p : Store.page(pictures, from, r.intParam("limit", 24))) {
                String month = (String) ((JSONObject) p).remove("month");
                if (sections.isEmpty() || !month.equals(sections.getJSONObject(sections.size() - 1).getString("date"))) {
                    JSONObject section = new JSONObject(true);
                    section.put("date", month);
                    section.put("list", new JSONArray());
                    sections.add(section);
                }
                sections.getJSONObject(sections.size() - 1).getJSONArray("list").add(p);
            }
            return LocalServer.ok2(sections);
        });
        server.route("/like/post", r -> {
            JSONObject liked = like(feeds, r.param("qid"), "1".equals(r.param("type")) ? 1 : -1);
            return liked.getIntValue("status_code") == 200 ? LocalServer.ok2(null) : liked;
        });
        server.route("/images/uploadBg", r -> {
            JSONObject user = user(server, r);
            byte[] file = filePart(r);
            if (user == null || file == null) {
                return LocalServer.error2(user == null ? 401 : 400, user == null ? "not logged in" : "no file");
            }
            String key = user.getString("uid") + "-" + uploadCount.incrementAndGet();
            uploads.put(key, file);
            user.put("mobile_bg", server.base + "/upload/" + key);
            JSONArray urls = new JSONArray();
            urls.add(user.getString("mobile_bg"));
            return LocalServer.ok2(urls);
        });
    }

    /** The sign of the zodiac (星座) of a birthday. */
    private static String constellation(LocalDate birthday) {
        int[] secondSignFrom = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22}; // the day of each month its second sign begins
        int sign = birthday.getMonthValue() - 1 + (birthday.getDayOfMonth() >= secondSignFrom[birthday.getMonthValue() - 1] ? 1 : 0);
        return "摩羯水瓶双鱼白羊金牛双子巨蟹狮子处女天秤天蝎射手摩羯".substring(sign * 2, sign * 2 + 2) + "座";
    }

    /** The newest feed id of the user's feeds (0: none). */
    private static long newest(JSONArray feeds, String uid) {
        synchronized (feeds) {
            return feeds.stream().filter(f -> uid.equals(((JSONObject) f).getString("uid"))).mapToLong(f -> ((JSONObject) f).getLongValue("feed_id")).max().orElse(0);
        }
    }

    /** The user uid, or else the anchor of a room (data.json's anchors are no users): the anchor's name and avatar from the room. */
    private static JSONObject person(LocalServer server, String uid) {
        JSONObject one = Store.find(server.store.users, "uid", uid);
        JSONObject room = one == null ? Store.find(server.store.rooms, "owner_uid", uid) : null;
        if (room != null) {
            one = new JSONObject(true);
            one.put("uid", uid);
            one.put("nickname", room.getString("nickname"));
            one.put("avatar", room.getString("owner_avatar"));
            one.put("has_room", "1");
        }
        return one;
    }

    /** The logged-in user of the request: the community sends the app's token in its "Token" header. */
    private static JSONObject user(LocalServer server, LocalServer.Request r) {
        String token = r.header("Token");
        return token == null || token.isEmpty() ? r.user() : server.store.userOfToken(token);
    }

    /** The comments on the feed feedId, oldest first. */
    private static List<Object> commentsOf(JSONArray comments, String feedId) {
        return comments.stream().filter(c -> feedId.equals(((JSONObject) c).getString("feed_id"))).collect(Collectors.toList());
    }

    /** Feeds older than lastId ("0": from the newest), at most limit, each with its count of comments (the row reads total_comments). */
    private static JSONObject page(JSONArray feeds, JSONArray comments, String lastId, int limit) {
        long last = Long.parseLong(lastId.isEmpty() ? "0" : lastId);
        List<Object> older = new ArrayList<>();
        synchronized (feeds) {
            for (Object f : feeds) {
                if (last == 0 || ((JSONObject) f).getLongValue("feed_id") < last) {
                    ((JSONObject) f).put("total_comments", commentsOf(comments, ((JSONObject) f).getString("feed_id")).size());
                    older.add(f);
                }
            }
        }
        JSONArray list = Store.page(older, 0, limit);
        JSONObject news = new JSONObject(true);
        news.put("list", list);
        news.put("total", older.size());
        news.put("hasMore", older.size() > list.size());
        news.put("last_id", list.isEmpty() ? lastId : list.getJSONObject(list.size() - 1).getString("feed_id"));
        return news;
    }

    /** Puts the user's new feed (the request's content, with its vote or lucky draw) first in the lists; "push" uses one of the user's pushes. */
    private static JSONObject publish(LocalServer server, JSONArray feeds, JSONObject user, LocalServer.Request r) throws IOException {
        synchronized (feeds) {
            JSONObject feed = new JSONObject(true);
            feed.put("feed_id", String.valueOf(feeds.getJSONObject(0).getLongValue("feed_id") + 1));
            feed.put("uid", user.getIntValue("uid"));
            feed.put("nick_name", user.getString("nickname"));
            feed.put("avatar", user.getString("avatar"));
            feed.put("content", r.param("content", "").trim());
            feed.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            feed.put("likes", 0);
            feed.put("comments", 0);
            feed.put("reposts", 0);
            feed.put("imglist", pictures(r.param("imglist", "")));
            feed.put("video", new JSONArray());
            feed.put("share_url", server.base + "/wb/" + feed.getString("feed_id"));
            if (!r.param("votes", "").isEmpty()) {
                feed.put("vote", vote(feed.getString("feed_id"), JSONObject.parseObject(r.param("votes"))));
            }
            if (!r.param("prize_options", "").isEmpty()) {
                feed.put("prize", prize(feed.getString("feed_id"), user, JSONObject.parseObject(r.param("prize_options"))));
            }
            feeds.add(0, feed);
            if ("1".equals(r.param("push"))) {
                user.put("feed_pushes", Math.max(0, user.getIntValue("feed_pushes") - 1));
            }
            return feed;
        }
    }

    /** A published vote ({"subject","voteOptions","type","expire_at"}) as a feed's "vote" list, no one voted yet. */
    private static JSONArray vote(String feedId, JSONObject sent) {
        JSONObject vote = new JSONObject(true);
        vote.put("vote_id", feedId);
        vote.put("subject", sent.getString("subject"));
        JSONArray options = new JSONArray();
        JSONArray titles = sent.getJSONArray("voteOptions");
        for (int i = 0; titles != null && i < titles.size(); i++) {
            JSONObject option = new JSONObject(true);
            option.put("option_id", String.valueOf(i + 1));
            option.put("title", titles.getString(i));
            option.put("voted_count", 0);
            options.add(option);
        }
        vote.put("options", options);
        vote.put("type", sent.getString("type"));
        vote.put("count", 0);
        vote.put("end_time", sent.getString("expire_at"));
        vote.put("is_expired", 0);
        vote.put("user_voted", new JSONArray());
        JSONArray list = new JSONArray();
        list.add(vote);
        return list;
    }

    /** A published lucky draw ({"level_limit","fans_group","is_follow","end_time","prize_options"}) as a feed's "prize", not drawn yet. */
    private static JSONObject prize(String feedId, JSONObject user, JSONObject sent) {
        JSONObject prize = new JSONObject(true);
        prize.put("title", user.getString("nickname") + "发布的抽奖");
        prize.put("create_user_id", user.getIntValue("uid"));
        prize.put("fans_group", sent.getIntValue("fans_group"));
        prize.put("level_limit", sent.getIntValue("level_limit"));
        prize.put("follow_limit", sent.getIntValue("is_follow"));
        prize.put("start_time", (int) (System.currentTimeMillis() / 1000));
        prize.put("end_time", sent.getString("end_time"));
        prize.put("is_open", 0);
        prize.put("prize_id", Integer.parseInt(feedId));
        prize.put("action", 2);
        JSONArray options = new JSONArray();
        JSONArray sentOptions = sent.getJSONArray("prize_options");
        for (int i = 0; sentOptions != null && i < sentOptions.size(); i++) {
            JSONObject option = new JSONObject(true);
            option.put("option_id", i + 1);
            option.put("prize_id", Integer.parseInt(feedId));
            option.put("title", sentOptions.getJSONObject(i).getString("name"));
            option.put("num", sentOptions.getJSONObject(i).getIntValue("num"));
            options.add(option);
        }
        prize.put("options", options);
        return prize;
    }

    private static JSONObject like(JSONArray feeds, String feedId, int change) {
        JSONObject feed = Store.find(feeds, "feed_id", feedId);
        if (feed == null) {
            return LocalServer.error2(404, "no such feed");
        }
        feed.put("likes", Math.max(0, feed.getIntValue("likes") + change));
        return LocalServer.ok2("ok");
    }

    /** The fan badges the user holds: one for each room whose fans list (roomplay.json) has the user, with the room's kind (audio: room_type 1). */
    private static JSONArray badges(LocalServer server, String uid) {
        JSONArray badges = new JSONArray();
        for (Object room : server.store.rooms) {
            String rid = ((JSONObject) room).getString("room_id");
            JSONObject fans = (JSONObject) RoomPlayArea.roomData("fans", rid);
            JSONObject fan = fans == null ? null : Store.find(fans.getJSONArray("list"), "uid", uid);
            if (fan != null) {
                JSONObject badge = new JSONObject(true);
                badge.put("rid", rid);
                badge.put("bn", fans.getString("bnn"));
                badge.put("bl", fan.getString("bl"));
                badge.put("owner_uid", ((JSONObject) room).getString("owner_uid"));
                badge.put("owner_name", ((JSONObject) room).getString("nickname"));
                badge.put("is_vertical", ((JSONObject) room).getIntValue("is_vertical"));
                badge.put("is_audio", "1".equals(((JSONObject) room).getString("room_type")) ? 1 : 0);
                badges.add(badge);
            }
        }
        return badges;
    }

    /** The replies to the comment commentId, oldest first. */
    private static List<Object> repliesOf(JSONArray replies, String commentId) {
        return replies.stream().filter(c -> commentId.equals(((JSONObject) c).getString("comment_id"))).collect(Collectors.toList());
    }

    /** Page page (pages of 20) of the users uids, each with name, avatar and sex. */
    private static JSONObject users(LocalServer server, List<?> uids, int page) {
        List<Object> found = new ArrayList<>();
        for (Object uid : uids) {
            JSONObject one = person(server, String.valueOf(uid));
            if (one != null) {
                JSONObject user = new JSONObject(true);
                user.put("uid", one.getString("uid"));
                user.put("nickname", one.getString("nickname"));
                user.put("avatar", one.getString("avatar"));
                user.put("sex", one.getIntValue("sex"));
                found.add(user);
            }
        }
        JSONObject list = new JSONObject(true);
        list.put("count_page", (found.size() + 19) / 20);
        list.put("user_list", Store.page(found, (page - 1) * 20, 20));
        return LocalServer.ok2(list);
    }

    /** The user's role in the group: 1 its anchor (anchor_id), 2 one of its managers (community.json's "managers" by group id), 0 none. */
    private static int role(JSONObject group, JSONObject managers, String uid) {
        JSONArray groupManagers = managers.getJSONArray(group.getString("tid"));
        return group.getString("anchor_id").equals(uid) ? 1 : groupManagers != null && groupManagers.contains(uid) ? 2 : 0;
    }

    /** Whether the manager has a role in the group of the anchor dstUid and the user uid has none there. */
    private static boolean mayBan(JSONArray groups, JSONObject managers, String manager, String uid, String dstUid) {
        JSONObject group = Store.find(groups, "anchor_id", dstUid);
        return group != null && role(group, managers, manager) > 0 && role(group, managers, uid) == 0;
    }

    /** Deletes the comment comment_id of the feed feed_id, by its writer, the feed's poster or a manager of the poster's group; the feed counts one fewer. */
    private static JSONObject deleteComment(JSONArray feeds, JSONArray comments, JSONArray groups, JSONObject managers, JSONObject user, LocalServer.Request r) {
        JSONObject feed = Store.find(feeds, "feed_id", r.param("feed_id", ""));
        JSONObject comment = Store.find(comments, "comment_id", r.param("comment_id", ""));
        if (feed == null || comment == null || !feed.getString("feed_id").equals(comment.getString("feed_id"))) {
            return LocalServer.error2(404, "no such comment");
        }
        JSONObject group = Store.find(groups, "anchor_id", feed.getString("uid"));
        String uid = user.getString("uid");
        if (!uid.equals(comment.getString("uid")) && !uid.equals(feed.getString("uid")) && (group == null || role(group, managers, uid) == 0)) {
            return LocalServer.error2(403, "not the comment's");
        }
        synchronized (comments) {
            comments.remove(comment);
            feed.put("comments", Math.max(0, feed.getIntValue("comments") - 1));
        }
        return LocalServer.ok2("ok");
    }

    /** The user's forward of the feed forwarded (of its source, when that is a forward itself): a copy of the source as it is now, as source_feed. */
    private static JSONObject forward(LocalServer server, JSONArray feeds, JSONObject user, JSONObject forwarded, LocalServer.Request r) throws IOException {
        synchronized (feeds) {
            forwarded.put("reposts", forwarded.getIntValue("reposts") + 1);
            JSONObject source = JSONObject.parseObject((forwarded.containsKey("source_feed") ? forwarded.getJSONObject("source_feed") : forwarded).toJSONString());
            JSONObject feed = publish(server, feeds, user, r);
            feed.put("source_id", source.getString("feed_id"));
            feed.put("source_feed", source);
            return feed;
        }
    }

    /** The files the upload server keeps, by key; the count of keys given out. */
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private static final AtomicLong uploadCount = new AtomicLong();

    /** The bytes of the multipart request's file part, or null. */
    private static byte[] filePart(LocalServer.Request r) {
        String type = r.header("Content-Type");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : type == null || !type.contains("boundary=") ? new String[0]
            : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains("filename=\"")) {
                return part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** The pictures of a post as its "imglist": each uploaded url (comma-separated) with its size. */
    private static JSONArray pictures(String urls) throws IOException {
        JSONArray list = new JSONArray();
        for (String url : urls.isEmpty() ? new String[0] : urls.split(",")) {
            byte[] file = uploads.get(url.substring(url.lastIndexOf('/') + 1));
            BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
            JSONObject picture = new JSONObject(true);
            picture.put("url", url);
            picture.put("thumb_url", url);
            JSONObject size = new JSONObject(true);
            size.put("w", image == null ? 0 : image.getWidth());
            size.put("h", image == null ? 0 : image.getHeight());
            picture.put("size", size);
            list.add(picture);
        }
        return list;
    }
}
