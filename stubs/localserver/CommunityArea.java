package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The replacement server's community paths (yuba, W2 {"status_code":200,...}): the feeds (newest first, paged by
 * last_id), a feed's detail and comments, an anchor's pushes left, publishing a feed as the user of the "Token" header, likes; from
 * community.json, kept in memory while the server runs.
 */
final class CommunityArea {

    private CommunityArea() {
    }

    static void register(LocalServer server) {
        JSONObject data = server.store.load("community.json");
        JSONArray feeds = data.getJSONArray("feeds");
        JSONArray comments = data.getJSONArray("comments");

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
        server.route("/wb/v3/commentlist/*", r -> {
            String feedId = r.path.substring(r.path.lastIndexOf('/') + 1);
            JSONArray list = new JSONArray();
            for (Object c : comments) {
                if (feedId.equals(((JSONObject) c).getString("feed_id"))) {
                    list.add(c);
                }
            }
            JSONObject all = new JSONObject(true);
            all.put("total", list.size());
            all.put("list", list);
            return LocalServer.ok2(all);
        });
        server.route("/wb/v3/check/postFeed", r -> user(server, r) == null
            ? LocalServer.error2(401, "not logged in") : LocalServer.ok2("ok"));
        // an anchor's pushes of a post to the fans left today (the user's "feed_pushes")
        server.route("/wb/v3/pushFeedCheck", r -> {
            JSONObject user = user(server, r);
            return user == null ? LocalServer.error2(401, "not logged in")
                : user.getIntValue("feed_pushes") > 0 ? LocalServer.ok2(null) : LocalServer.error2(403, "No pushes left today");
        });
        // publish: the feed goes first in the lists; its id is the answer; "push" uses one of the user's pushes
        server.route("/wb/v3/feed", r -> {
            JSONObject user = user(server, r);
            if (user == null) {
                return LocalServer.error2(401, "not logged in");
            }
            String content = r.param("content", "").trim();
            if (content.isEmpty()) {
                return LocalServer.error2(400, "empty content");
            }
            synchronized (feeds) {
                JSONObject feed = new JSONObject(true);
                feed.put("feed_id", String.valueOf(feeds.getJSONObject(0).getLongValue("feed_id") + 1));
                feed.put("uid", user.getIntValue("uid"));
                feed.put("nick_name", user.getString("nickname"));
                feed.put("avatar", user.getString("avatar"));
                feed.put("content", content);
                feed.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
                feed.put("likes", 0);
                feed.put("comments", 0);
                feed.put("reposts", 0);
                feeds.add(0, feed);
                if ("1".equals(r.param("push"))) {
                    user.put("feed_pushes", Math.max(0, user.getIntValue("feed_pushes") - 1));
                }
                return LocalServer.ok2(feed.getString("feed_id"));
            }
        });
        server.route("/wb/v3/like", r -> like(feeds, r.param("dst_id"), 1));
        server.route("/wb/v3/likeCancel", r -> like(feeds, r.param("dst_id"), -1));
    }

    /** The logged-in user of the request: the community sends the app's token in its "Token" header. */
    private static JSONObject user(LocalServer server, LocalServer.Request r) {
        String token = r.header("Token");
        return token == null || token.isEmpty() ? r.user() : server.store.userOfToken(token);
    }

    /** Feeds older than lastId ("0": from the newest), at most limit, each with its count of comments (the row reads total_comments). */
    private static JSONObject page(JSONArray feeds, JSONArray comments, String lastId, int limit) {
        long last = Long.parseLong(lastId.isEmpty() ? "0" : lastId);
        List<Object> older = new ArrayList<>();
        synchronized (feeds) {
            for (Object f : feeds) {
                if (last == 0 || ((JSONObject) f).getLongValue("feed_id") < last) {
                    String id = ((JSONObject) f).getString("feed_id");
                    ((JSONObject) f).put("total_comments", comments.stream().filter(c -> id.equals(((JSONObject) c).getString("feed_id"))).count());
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

    private static JSONObject like(JSONArray feeds, String feedId, int change) {
        JSONObject feed = Store.find(feeds, "feed_id", feedId);
        if (feed == null) {
            return LocalServer.error2(404, "no such feed");
        }
        feed.put("likes", Math.max(0, feed.getIntValue("likes") + change));
        return LocalServer.ok2("ok");
    }
}
