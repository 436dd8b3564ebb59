package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's paths for browsing (see LocalServer): a zone's or category's rooms, the audio
 * categories, the search (mixed results: rooms, anchors, videos), the followed rooms of the logged-in user
 * (remind list, cancel) and the watched rooms (history lists, delete, clear). Today's hot words come from the
 * keywords searched and the most viewed rooms. Rooms and users come from
 * data.json, videos from video.json; a user's "follows" in data.json are the rooms followed at the start. The rank
 * screen's anchor lists rank the rooms of a first-level category, its users' list the givers of gifts there; its
 * follow buttons follow rooms.
 */
final class BrowseArea {

    private BrowseArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        JSONArray videos = store.load("video.json").getJSONArray("videos");
        for (Object item : store.users) {
            JSONArray follows = ((JSONObject) item).getJSONArray("follows");
            if (follows != null) {
                store.followsOf((JSONObject) item).addAll(follows.toJavaList(String.class));
            }
        }

        // the categories whose rooms are audio rooms
        server.route("/live/audiolive/getAudioCid", r -> {
            JSONObject cids = new JSONObject(true);
            List<String> cid1 = new ArrayList<>();
            List<String> cid2 = new ArrayList<>();
            for (Object item : store.rooms) {
                JSONObject room = (JSONObject) item;
                if ("1".equals(room.getString("room_type"))) {
                    addOnce(cid1, room.getString("cid1"));
                    addOnce(cid2, room.getString("cid2"));
                }
            }
            cids.put("cid1", cid1);
            cids.put("cid2", cid2);
            cids.put("tag_ids", cid2);
            cids.put("fast_follow_ids", new JSONArray());
            return LocalServer.ok(cids);
        });
        // /gv2api/rkc/roomlist/{level}_{id}/{offset}/{limit}/{client_sys}: the rooms of a category of level 1, 2 or 3
        // (id "0": of every category, as the home config's cid2 "0" stands for all)
        server.route("/gv2api/rkc/roomlist/*", r -> {
            String[] parts = r.path.substring("/gv2api/rkc/roomlist/".length()).split("/");
            String[] cate = parts[0].split("_", 2);
            String key = "cid" + cate[0];
            JSONArray rooms = new JSONArray();
            for (Object room : HomeArea.hottest(store.roomsOf(null))) {
                if (cate.length > 1 && ("0".equals(cate[1]) || cate[1].equals(((JSONObject) room).getString(key)))) {
                    rooms.add(room);
                }
            }
            JSONObject list = new JSONObject(true);
            list.put("list", Store.page(rooms, number(parts, 1, 0), number(parts, 2, 20)));
            list.put("msg", "");
            return LocalServer.ok(list);
        });

        // the rank screen (MainRankActivity): its categories are the first-level ones; the anchors of one
        // category ranked by their room's viewers (host rank) or by their fans (fans rank, fans trend)
        server.route("/api/v1/requestRankCategories", r -> LocalServer.ok(store.categories));
        server.route("/api/v1/getHostRankList", r -> {
            JSONObject category = Store.find(store.categories, "short_name", r.param("short_name"));
            List<String> follows = r.user() == null ? new ArrayList<>() : store.followsOf(r.user());
            JSONArray rank = new JSONArray();
            for (Object item : HomeArea.hottest(store.roomsOf(null))) {
                JSONObject room = (JSONObject) item;
                if (category != null && category.getString("cate_id").equals(room.getString("cid1"))) {
                    JSONObject host = new JSONObject(true);
                    host.put("room_id", room.getString("room_id"));
                    host.put("uid", room.getString("owner_uid"));
                    host.put("name", room.getString("nickname"));
                    host.put("avatar", room.getString("avatar"));
                    host.put("sort", room.getString("online"));
                    host.put("is_live", String.valueOf("1".equals(room.getString("show_status"))));
                    host.put("followed", follows.contains(room.getString("room_id")) ? "1" : "0");
                    host.put("roomType", room.getString("room_type"));
                    host.put("vertical_src", room.getString("vertical_src"));
                    rank.add(host);
                }
            }
            return LocalServer.ok(rank);
        });
        server.route("/api/v1/loadHostFansRank", r -> LocalServer.ok(fansRank(store, r.param("cate_id"))));
        server.route("/api/v1/getHostFansTrendRank", r -> LocalServer.ok(fansRank(store, r.param("cate_id"))));
        // the users' rank: who gave most (roomplay.json's gift ranks, in hundredths) in the rooms of the category
        JSONObject giftRanks = store.load("roomplay.json").getJSONObject("ranks");
        server.route("/Live/Ranklist/getUserRankList", r -> {
            JSONObject category = Store.find(store.categories, "short_name", r.param("short_name"));
            Map<String, JSONObject> users = new LinkedHashMap<>();
            for (Object item : store.roomsOf(null)) {
                JSONObject room = (JSONObject) item;
                JSONArray givers = giftRanks.getJSONArray(room.getString("room_id"));
                if (category == null || givers == null || !category.getString("cate_id").equals(room.getString("cid1"))) {
                    continue;
                }
                for (Object giver : givers) {
                    JSONObject row = users.computeIfAbsent(((JSONObject) giver).getString("uid"), uid -> new JSONObject(true));
                    row.put("nickname", ((JSONObject) giver).getString("nickname"));
                    row.put("score", String.valueOf(row.getIntValue("score") + ((JSONObject) giver).getIntValue("gold") / 100));
                }
            }
            JSONArray rank = new JSONArray(new ArrayList<>(users.values()));
            rank.sort(Comparator.comparingInt((Object row) -> ((JSONObject) row).getIntValue("score")).reversed());
            return LocalServer.ok(rank);
        });
        // the rank screen's follow buttons: follow one room, follow many (answering each room's state), unfollow
        server.route("/api/v1/followRoom", r -> RoomPlayArea.follow(store, r, r.param("room_id"), true));
        server.route("/api/v1/followRooms", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return LocalServer.error(1, "请先登录");
            }
            List<String> follows = store.followsOf(user);
            JSONObject states = new JSONObject(true);
            for (String rid : r.param("room_ids", "").split(",")) {
                if (store.room(rid.trim()) != null) {
                    synchronized (follows) {
                        follows.remove(rid.trim());
                        follows.add(rid.trim());
                    }
                    states.put(rid.trim(), "1");
                }
            }
            return LocalServer.ok(states);
        });
        server.route("/api/v1/unfollowRoom", r -> RoomPlayArea.follow(store, r, r.param("room_id"), false));

        // search: the rooms whose name or anchor, the anchors whose name, the videos whose title, the categories whose
        // name holds the keyword
        Map<String, Integer> searched = new ConcurrentHashMap<>();
        server.route("/live/Elem2ndsearch/getMix", r -> {
            String keyword = r.param("sk", "").trim().toLowerCase(Locale.ROOT);
            if (!keyword.isEmpty()) {
                searched.merge(keyword, 1, Integer::sum);
            }
            JSONArray rooms = new JSONArray();
            JSONArray owners = new JSONArray();
            for (JSONObject room : searchRooms(store, keyword)) {
                rooms.add(searchRoom(room));
                if (room.getString("nickname").toLowerCase(Locale.ROOT).contains(keyword)) {
                    owners.add(searchRoom(room));
                }
            }
            JSONObject result = new JSONObject(true);
            result.put("room", rooms);
            result.put("owner", owners);
            result.put("video", searchVideos(videos, keyword));
            JSONArray cates = new JSONArray();
            for (Object item : store.categories) {
                for (Object entry : ((JSONObject) item).getJSONArray("cate2")) {
                    JSONObject cate2 = (JSONObject) entry;
                    if (!keyword.isEmpty() && cate2.getString("cate2_name").toLowerCase(Locale.ROOT).contains(keyword)) {
                        JSONObject cate = new JSONObject(true);
                        cate.put("tag_id", cate2.getString("cate2_id"));
                        cate.put("tag_name", cate2.getString("cate2_name"));
                        // the name as shown, without the keyword's highlight
                        cate.put("no_red", cate2.getString("cate2_name"));
                        cate.put("square_icon", cate2.getString("icon"));
                        cate.put("push_vertical_screen", "0");
                        cates.add(cate);
                    }
                }
            }
            result.put("cate", cates);
            result.put("reco", new JSONArray());
            return LocalServer.ok(result);
        });

        // today's hot words (the search screen's intro, the Live tab's search word): the keywords searched, most searched
        // first, then the names of the most viewed live rooms (a word once, whatever its case); each searched when tapped (type 0)
        LocalServer.Handler todayHot = r -> {
            List<String> words = new ArrayList<>(searched.keySet());
            words.sort(Comparator.comparingInt((String word) -> searched.get(word)).reversed());
            for (Object room : HomeArea.hottest(store.roomsOf(null))) {
                addOnce(words, ((JSONObject) room).getString("room_name"));
            }
            JSONArray hot = new JSONArray();
            for (String word : words.subList(0, Math.min(8, words.size()))) {
                JSONObject item = new JSONObject(true);
                item.put("kw", word);
                item.put("type", "0");
                hot.add(item);
            }
            return LocalServer.ok(hot);
        };
        server.route("/live/Elem2ndsearch/getTodayHot", todayHot);
        server.route("/api/v1/getSearchTodayHot", todayHot);

        // the search's video tab: the videos whose title holds the keyword in the sort asked (1 as found, 2 most
        // viewed, 3 newest, 4 most collected first), limit a page from offset
        server.route("/live/Elem2ndsearch/getVideo", r -> {
            String by = new String[] {"", "", "view_num", "ctime", "collect_num"}[Math.max(0, Math.min(4, r.intParam("sort", 1)))];
            JSONArray sorted = new JSONArray(new ArrayList<>(videos));
            sorted.sort(Comparator.comparingLong((Object video) -> -((JSONObject) video).getLongValue(by)));
            JSONObject result = new JSONObject(true);
            result.put("video", Store.page(searchVideos(sorted, r.param("sk", "").trim().toLowerCase(Locale.ROOT)), r.intParam("offset", 0), r.intParam("limit", 20)));
            return LocalServer.ok(result);
        });

        // the search's live tab: the rooms whose name or anchor holds the keyword in the sort asked (1 as found, 2 most
        // viewers, 3 most fans first), limit a page from offset
        server.route("/live/Elem2ndsearch/getLive", r -> {
            String by = new String[] {"", "", "online", "fans"}[Math.max(0, Math.min(3, r.intParam("sort", 1)))];
            List<JSONObject> rooms = searchRooms(store, r.param("sk", "").trim().toLowerCase(Locale.ROOT));
            rooms.sort(Comparator.comparingLong(room -> -room.getLongValue(by)));
            JSONArray page = new JSONArray();
            for (Object room : Store.page(rooms, r.intParam("offset", 0), r.intParam("limit", 20))) {
                page.add(searchRoom((JSONObject) room));
            }
            JSONObject result = new JSONObject(true);
            result.put("room", page);
            result.put("reco", new JSONArray());
            return LocalServer.ok(result);
        });

        // the logged-in user's followed rooms, in the order followed
        server.route("/remind_list", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return LocalServer.error(1, "请先登录");
            }
            JSONArray list = new JSONArray();
            for (String roomId : store.followsOf(user)) {
                JSONObject room = store.room(roomId);
                if (room != null) {
                    list.add(HomeArea.listRoom(room));
                }
            }
            return LocalServer.ok(Store.page(list, r.intParam("offset", 0), r.intParam("limit", 20)));
        });
        LocalServer.Handler cancel = r -> {
            JSONObject user = r.user();
            if (user == null) {
                return LocalServer.error(1, "请先登录");
            }
            String rids = r.param("rid", r.param("rids", ""));
            for (String rid : rids.split(",")) {
                store.followsOf(user).remove(rid.trim());
            }
            return LocalServer.ok("");
        };
        server.route("/livenc/user/followCancel", cancel);
        server.route("/livenc/user/followCancelMany", cancel);

        // history: the logged-in user's rooms watched (newest first), or the rooms of the ids the app keeps
        server.route("/history", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return LocalServer.error(1, "请先登录");
            }
            return LocalServer.ok(historyRooms(store, store.historyOf(user)));
        });
        server.route("/room_batch", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.param("ids", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            return LocalServer.ok(historyRooms(store, ids));
        });
        server.route("/Livenc/User/deleteViewHistory", r -> {
            JSONObject user = r.user();
            if (user != null) {
                store.historyOf(user).remove(r.param("room_id"));
            }
            return LocalServer.ok("");
        });
        server.route("/Livenc/User/clearViewHistory", r -> {
            JSONObject user = r.user();
            if (user != null) {
                store.historyOf(user).clear();
            }
            return LocalServer.ok("");
        });
    }

    /** The live rooms whose name or anchor holds keyword (lower case), hottest first. */
    private static List<JSONObject> searchRooms(Store store, String keyword) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : HomeArea.hottest(store.roomsOf(null))) {
            JSONObject room = (JSONObject) item;
            if (!keyword.isEmpty() && (room.getString("nickname").toLowerCase(Locale.ROOT).contains(keyword)
                    || room.getString("room_name").toLowerCase(Locale.ROOT).contains(keyword))) {
                found.add(room);
            }
        }
        return found;
    }

    /** The videos whose title holds keyword (lower case), as the search lists them. */
    private static JSONArray searchVideos(JSONArray videos, String keyword) {
        JSONArray found = new JSONArray();
        for (Object item : videos) {
            JSONObject video = (JSONObject) item;
            if (!keyword.isEmpty() && video.getString("video_title").toLowerCase(Locale.ROOT).contains(keyword)) {
                JSONObject result = new JSONObject(true);
                result.put("hash_id", video.getString("hash_id"));
                result.put("title", video.getString("video_title"));
                result.put("nickname", video.getString("nickname"));
                result.put("video_pic", video.getString("video_cover"));
                result.put("video_duration", video.getString("video_duration"));
                result.put("is_vertical", video.getString("is_vertical"));
                result.put("cid2", video.getString("cid2"));
                found.add(result);
            }
        }
        return found;
    }

    /** The anchors of the first-level category cate1Id, most fans first, as HostFansBean reads them. */
    private static JSONArray fansRank(Store store, String cate1Id) {
        JSONArray rank = new JSONArray();
        for (Object item : store.roomsOf(null)) {
            JSONObject room = (JSONObject) item;
            if (room.getString("cid1").equals(cate1Id)) {
                JSONObject host = new JSONObject(true);
                host.put("rid", room.getString("room_id"));
                host.put("owner_uid", room.getString("owner_uid"));
                host.put("anickname", room.getString("nickname"));
                host.put("avatar", room.getString("avatar"));
                host.put("catagory", room.getString("cate2_name"));
                host.put("totlo_fans_num", room.getString("fans"));
                host.put("week_num", room.getString("fans"));
                host.put("is_live", String.valueOf("1".equals(room.getString("show_status"))));
                host.put("isVertical", room.getString("is_vertical"));
                host.put("roomType", room.getString("room_type"));
                host.put("vertical_src", room.getString("vertical_src"));
                rank.add(host);
            }
        }
        rank.sort(Comparator.comparingInt((Object host) -> ((JSONObject) host).getIntValue("totlo_fans_num")).reversed());
        return rank;
    }

    private static JSONArray historyRooms(Store store, List<String> ids) {
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject room = store.room(id);
            if (room != null) {
                list.add(HomeArea.listRoom(room));
            }
        }
        return list;
    }

    static JSONObject searchRoom(JSONObject room) {
        JSONObject result = HomeArea.listRoom(room);
        result.put("is_live", "1".equals(room.getString("show_status")) ? 1 : 0);
        result.put("is_out_live", "0");
        result.put("jumpUrl", "");
        return result;
    }

    private static void addOnce(List<String> list, String value) {
        if (value != null && list.stream().noneMatch(value::equalsIgnoreCase)) {
            list.add(value);
        }
    }

    private static int number(String[] parts, int index, int fallback) {
        try {
            return Integer.parseInt(parts[index]);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
