package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The replacement server's FM paths (FMApi, host fmFrontHost, W1): categories, albums and their shows from fm.json,
 * a show's detail with its audio url, and the audio itself.
 */
final class FmArea {

    private FmArea() {
    }

    static void register(LocalServer server) {
        JSONObject fm = server.store.load("fm.json");
        JSONArray categories = fm.getJSONArray("categories");
        JSONArray albums = fm.getJSONArray("albums");
        JSONArray shows = fm.getJSONArray("shows");

        server.route("/fm/home/categories", r -> LocalServer.ok(categories));
        server.route("/fm/home/recommendCategories", r -> {
            JSONArray list = new JSONArray();
            for (Object c : categories) {
                JSONObject cate = (JSONObject) ((JSONObject) c).clone();
                cate.put("albums", albumsOf(albums, cate.getString("cateId")));
                list.add(cate);
            }
            return LocalServer.ok(list);
        });
        server.route("/fm/home/albums", r -> LocalServer.ok(showsOf(albums, shows, null)));
        server.route("/fm/featured/shows", r -> LocalServer.ok(showsOf(albums, shows, null)));
        server.route("/fm/category/albums", r -> LocalServer.ok(
            Store.page(albumsOf(albums, r.param("cate_id")), r.intParam("offset", 0), r.intParam("limit", 20))));
        server.route("/fm/list/albums", r -> LocalServer.ok(
            Store.page(albums, r.intParam("offset", 0), r.intParam("limit", 20))));
        server.route("/fm/home/rank", r -> LocalServer.ok(rank(albums, r)));
        server.route("/fm/rank/list", r -> LocalServer.ok(rank(albums, r)));
        server.route("/fm/album/detail", r -> {
            JSONObject album = Store.find(albums, "albumId", r.param("album_id"));
            if (album == null) {
                return LocalServer.error(1, "no such album");
            }
            JSONObject detail = (JSONObject) album.clone();
            detail.put("showCount", String.valueOf(showsOf(albums, shows, album.getString("albumId")).size()));
            return LocalServer.ok(detail);
        });
        server.route("/fm/album/shows", r -> LocalServer.ok(showsOf(albums, shows, r.param("album_id"))));
        server.route("/fm/album/showList", r -> LocalServer.ok(showsOf(albums, shows, r.param("album_id"))));
        server.route("/fm/anchor/albums", r -> {
            JSONObject anchor = new JSONObject(true);
            JSONArray list = new JSONArray();
            for (Object a : albums) {
                if (r.param("rid", "").equals(((JSONObject) a).getString("roomId"))) {
                    list.add(a);
                }
            }
            anchor.put("albums", list);
            return LocalServer.ok(anchor);
        });
        server.route("/fm/show/detail", r -> {
            JSONObject show = Store.find(shows, "showId", r.param("show_id"));
            if (show == null) {
                return LocalServer.error(1, "no such show");
            }
            JSONObject album = Store.find(albums, "albumId", show.getString("albumId"));
            JSONObject detail = new JSONObject(true);
            detail.put("showId", show.getString("showId"));
            detail.put("showName", show.getString("showName"));
            detail.put("anchorName", album.getString("anchorName"));
            detail.put("audioUrl", show.getString("audioUrl"));
            detail.put("currentState", show.getString("currentState"));
            detail.put("pic90x90Url", album.getString("pic90x90Url"));
            return LocalServer.ok(detail);
        });
        // the audio of a show: a short silent stream (the player is a stand-in that decodes nothing)
        server.route("/fm/audio/*", r -> new LocalServer.Raw(200, "audio/mpeg", new byte[1024]));
    }

    private static JSONArray albumsOf(JSONArray albums, String cateId) {
        JSONArray list = new JSONArray();
        for (Object a : albums) {
            if (cateId == null || cateId.equals(((JSONObject) a).getString("cateId"))) {
                list.add(a);
            }
        }
        return list;
    }

    /** The shows of one album (all albums when albumId is null), with the album's name, anchor, room and covers. */
    private static JSONArray showsOf(JSONArray albums, JSONArray shows, String albumId) {
        JSONArray list = new JSONArray();
        for (Object s : shows) {
            JSONObject show = (JSONObject) s;
            if (albumId != null && !albumId.equals(show.getString("albumId"))) {
                continue;
            }
            JSONObject album = Store.find(albums, "albumId", show.getString("albumId"));
            JSONObject item = (JSONObject) show.clone();
            item.remove("audioUrl");
            item.put("albumName", album.getString("albumName"));
            item.put("anchorName", album.getString("anchorName"));
            item.put("roomId", album.getString("roomId"));
            item.put("pic240x240Url", album.getString("pic240x240Url"));
            item.put("pic500x500Url", album.getString("pic240x240Url"));
            list.add(item);
        }
        return list;
    }

    /** Albums ranked by play count, one page. */
    private static JSONArray rank(JSONArray albums, LocalServer.Request r) {
        List<JSONObject> sorted = new ArrayList<>();
        for (Object a : albums) {
            sorted.add((JSONObject) a);
        }
        sorted.sort((a, b) -> Integer.compare(b.getIntValue("playCount"), a.getIntValue("playCount")));
        JSONArray list = Store.page(sorted, r.intParam("offset", 0), r.intParam("limit", 20));
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = (JSONObject) list.getJSONObject(i).clone();
            item.put("rank", String.valueOf(r.intParam("offset", 0) + i + 1));
            item.put("heat", item.getString("playCount"));
            list.set(i, item);
        }
        return list;
    }
}
