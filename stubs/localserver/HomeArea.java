package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The replacement server's paths for the start's home lists (see LocalServer): the Live tab (HomeRecoFragment:
 * the home config, banner, zones, hottest rooms and each zone's rooms) and the Video tab (VideoHomeFragment's
 * video list). Rooms come from data.json (a room's "cid3" is its zone); the home config, banners and zones
 * from home.json; the videos from video.json (the video screens' data). Config cid2 "0" stands for every category.
 * A category page's header: the slides and game promotions of home.json for its category, and its tabs; its title
 * strip's third-level titles (the zones its rooms are in), its recommended anchors and its video card.
 */
final class HomeArea {

    private HomeArea() {
    }

    static void register(LocalServer server) {
        Store store = server.store;
        JSONObject home = store.load("home.json");
        JSONArray videos = store.load("video.json").getJSONArray("videos");

        server.route("/Live/SecondElement/getConfig", r -> LocalServer.ok(home.getJSONObject("config")));
        server.route("/live/SecondElement/getBanner", r -> {
            JSONObject banner = new JSONObject(true);
            banner.put("list", home.getJSONArray("banners"));
            return LocalServer.ok(banner);
        });
        server.route("/Live/SecondElement/getCid3List", r -> {
            JSONArray zones = home.getJSONArray("zones");
            JSONObject all = new JSONObject(true);
            all.put("total", String.valueOf(zones.size()));
            all.put("all_icon", home.getString("all_icon"));
            all.put("list", zones);
            return LocalServer.ok(all);
        });
        // the hottest rooms of a category, most viewers first
        server.route("/Live/SecondElement/getCate2RoomListForHome", r ->
            LocalServer.ok(Store.page(hottest(store.roomsOf(r.param("cate2_id"))), r.intParam("offset", 0), r.intParam("limit", 20))));
        // the category's zones (paged), each with its hottest rooms
        server.route("/Live/SecondElement/getCate3RoomList", r -> {
            String cate2Id = r.param("cate2_id", "0");
            JSONArray rooms = hottest(store.roomsOf(cate2Id));
            JSONArray cate3 = new JSONArray();
            for (Object item : home.getJSONArray("zones")) {
                JSONObject zone = (JSONObject) item;
                List<Object> zoneRooms = new ArrayList<>();
                for (Object room : rooms) {
                    if (zone.getString("cid3").equals(((JSONObject) room).getString("cid3"))) {
                        zoneRooms.add(room);
                    }
                }
                if (!zoneRooms.isEmpty()) {
                    JSONObject entry = new JSONObject(true);
                    entry.put("cate3_id", zone.getString("cid3"));
                    entry.put("cate3_name", zone.getString("cid3_name"));
                    entry.put("room_list", Store.page(zoneRooms, 0, 4));
                    cate3.add(entry);
                }
            }
            JSONObject config = home.getJSONObject("config");
            JSONObject cate2 = new JSONObject(true);
            cate2.put("cate2_id", cate2Id);
            JSONObject category = category(store, cate2Id);
            cate2.put("cate2_name", category != null ? category.getString("cate2_name") : config.getString("live_cate2_name"));
            cate2.put("is_vertical", 0);
            cate2.put("push_nearby", 0);
            JSONObject zones = new JSONObject(true);
            zones.put("cate2", cate2);
            zones.put("cate3", Store.page(cate3, r.intParam("offset", 0), r.intParam("limit", 20)));
            return LocalServer.ok(zones);
        });

        // a category page's header (LiveSecondaryActivity): its slides and its game promotion, from home.json
        server.route("/live/Slide/getSlideLists", r -> {
            JSONObject slides = new JSONObject(true);
            slides.put("slide_list", ofCategory(home.getJSONArray("slides"), r.param("cate_id")));
            return LocalServer.ok(slides);
        });
        // its tabs: a category of data.json has its live rooms' tab (component "0", the third-level titles over the rooms)
        server.route("/Live/Customcate2/getAllComponentList", r -> {
            JSONArray components = new JSONArray();
            if (category(store, r.param("cate2_id", "")) != null) {
                JSONObject title = new JSONObject(true);
                title.put("cate2_id", r.param("cate2_id"));
                title.put("component_id", "0");
                title.put("title", "直播");
                title.put("is_tab", "1");
                components.add(title);
            }
            return LocalServer.ok(components);
        });
        // its third-level titles (MZTitleFragment's strip): the zones (home.json) that its live rooms are in
        server.route("/api/v1/getThreeCate", r -> {
            JSONArray rooms = store.roomsOf(r.param("tag_id"));
            JSONArray titles = new JSONArray();
            for (Object item : home.getJSONArray("zones")) {
                JSONObject zone = (JSONObject) item;
                if (Store.find(rooms, "cid3", zone.getString("cid3")) != null) {
                    JSONObject title = new JSONObject(true);
                    title.put("id", zone.getString("cid3"));
                    title.put("name", zone.getString("cid3_name"));
                    titles.add(title);
                }
            }
            return LocalServer.ok(titles);
        });
        // its recommended anchors: the anchors of its live rooms, most fans first, limit a page from offset
        server.route("/live/anchorrecom/anchors", r -> {
            List<JSONObject> rooms = store.roomsOf(r.param("cate2_id")).toJavaList(JSONObject.class);
            rooms.sort(Comparator.comparingInt((JSONObject room) -> room.getIntValue("fans")).reversed());
            JSONArray anchors = new JSONArray();
            for (Object item : Store.page(rooms, r.intParam("offset", 0), r.intParam("limit", 10))) {
                JSONObject room = (JSONObject) item;
                JSONObject anchor = new JSONObject(true);
                anchor.put("room_id", room.getString("room_id"));
                anchor.put("nickname", room.getString("nickname"));
                anchor.put("avatar", room.getString("avatar"));
                anchor.put("room_src", room.getString("room_src"));
                anchor.put("is_vertical", room.getString("is_vertical"));
                anchors.add(anchor);
            }
            JSONObject strip = new JSONObject(true);
            strip.put("total", rooms.size());
            strip.put("anchors", anchors);
            return LocalServer.ok(strip);
        });
        // its video card: two of its videos (video.json; cate2_id "0": of every category), most viewed first, page
        // "click" of them (from 1, round again past the last)
        server.route("/Live/Customcate2/getVideoList1", r -> {
            String cate2Id = r.param("cate2_id", "0");
            List<JSONObject> ofCategory = new ArrayList<>();
            for (Object item : videos) {
                if ("0".equals(cate2Id) || cate2Id.equals(((JSONObject) item).getString("cid2"))) {
                    ofCategory.add((JSONObject) item);
                }
            }
            ofCategory.sort(Comparator.comparingLong((JSONObject video) -> video.getLongValue("view_num")).reversed());
            JSONArray card = new JSONArray();
            int pages = ofCategory.size() / 2;
            for (int i = 0; pages > 0 && i < 2; i++) {
                JSONObject video = ofCategory.get((Math.max(1, r.intParam("click", 1)) - 1) % pages * 2 + i);
                JSONObject info = new JSONObject(true);
                info.put("id", video.getString("point_id"));
                info.put("hasId", video.getString("hash_id"));
                info.put("title", video.getString("video_title"));
                info.put("author", video.getString("nickname"));
                info.put("videoPic", video.getString("video_cover"));
                info.put("videoDuration", video.getString("video_duration"));
                info.put("viewNum", video.getString("view_num"));
                info.put("tagName", video.getString("cate2_name"));
                card.add(info);
            }
            return LocalServer.ok(card);
        });
        server.route("/mgame/cate2promotion/getPromo", r -> {
            JSONArray promos = ofCategory(home.getJSONArray("promos"), r.param("cate2_id"));
            return promos.isEmpty() ? LocalServer.ok(new JSONObject()) : LocalServer.ok(promos.get(0));
        });

        // the Video tab's list, paged
        server.route("/mgapi/vodnc/front/vodlist/ecy", r -> {
            JSONObject list = new JSONObject(true);
            list.put("list", Store.page(videos, r.intParam("offset", 0), r.intParam("limit", 10)));
            return LocalServer.ok(list);
        });
    }

    /** rooms, most viewers first, in the form the room lists read (see listRoom). */
    static JSONArray hottest(JSONArray rooms) {
        JSONArray sorted = new JSONArray();
        for (Object room : rooms) {
            sorted.add(listRoom((JSONObject) room));
        }
        sorted.sort(Comparator.comparingInt((Object room) -> ((JSONObject) room).getIntValue("online")).reversed());
        return sorted;
    }

    /** A room as the room lists carry it: its fields, with the room type also as "nrt" and the orientation as "isVertical". */
    static JSONObject listRoom(JSONObject room) {
        JSONObject item = new JSONObject(true);
        item.putAll(room);
        item.put("nrt", room.getString("room_type"));
        item.put("isVertical", room.getIntValue("is_vertical"));
        return item;
    }

    /** The items of list whose "cate2_id" is cate2Id. */
    private static JSONArray ofCategory(JSONArray list, String cate2Id) {
        JSONArray items = new JSONArray();
        for (Object item : list) {
            if (((JSONObject) item).getString("cate2_id").equals(cate2Id)) {
                items.add(item);
            }
        }
        return items;
    }

    /** The second-level category with id cate2Id, or null. */
    static JSONObject category(Store store, String cate2Id) {
        for (Object item : store.categories) {
            JSONObject cate2 = Store.find(((JSONObject) item).getJSONArray("cate2"), "cate2_id", cate2Id);
            if (cate2 != null) {
                return cate2;
            }
        }
        return null;
    }
}
