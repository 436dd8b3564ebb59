package localserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The replacement server's game-centre paths (MGameCenterAPIHelper on MGAME_HOST, W1): the ranked game lists, banners,
 * a game's package for the download manager; and the app's web pages on mainWebHost (H5WebActivity), each a small
 * page whose script calls the app's JS bridge ("Command").
 */
final class GameArea {

    private GameArea() {
    }

    static void register(LocalServer server) {
        JSONObject data = server.store.load("games.json");
        JSONArray games = data.getJSONArray("games");
        JSONObject pages = data.getJSONObject("pages");

        // type all (every game), like / expect / praise (ranked by that count); offset, limit
        server.route("/mgame/resource/getRankList", r -> {
            String type = r.param("type", "all");
            List<JSONObject> list = new ArrayList<>();
            for (Object g : games) {
                JSONObject game = (JSONObject) g;
                String key = "like".equals(type) ? "likes" : "expect".equals(type) ? "expects" : "praise".equals(type) ? "praise" : null;
                if (key == null || game.getIntValue(key) > 0) {
                    list.add(game);
                }
            }
            if (!"all".equals(type)) {
                String key = "like".equals(type) ? "likes" : "expect".equals(type) ? "expects" : "praise";
                list.sort((a, b) -> Integer.compare(b.getIntValue(key), a.getIntValue(key)));
            }
            JSONObject page = new JSONObject(true);
            page.put("total", String.valueOf(list.size()));
            page.put("rows", Store.page(list, r.intParam("offset", 0), r.intParam("limit", 10)));
            return LocalServer.ok(page);
        });
        server.route("/h5/h5game/getH5BannerList", r -> LocalServer.ok(data.getJSONArray("banners")));
        server.route("/api/v1/addChance", r -> LocalServer.ok("ok"));
        // a game's package: the bytes the download manager saves
        server.route("/game/download/*", r -> {
            String appid = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".apk", "");
            JSONObject game = Store.find(games, "appid", appid);
            if (game == null || game.getString("package_url").isEmpty()) {
                return new LocalServer.Raw(404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
            }
            byte[] apk = new byte[game.getIntValue("size") * 64 * 1024];
            byte[] name = game.getString("package_name").getBytes(StandardCharsets.UTF_8);
            apk[0] = 'P';
            apk[1] = 'K';
            System.arraycopy(name, 0, apk, 2, name.length);
            return new LocalServer.Raw(200, "application/vnd.android.package-archive", apk);
        });
        // the app's web pages: a title, a list and a button, their script calling the JS bridge
        server.route("/h5/*", r -> {
            JSONObject page = pages.getJSONObject(r.path);
            if (page == null) {
                return new LocalServer.Raw(404, "text/html", "<html><body>no such page</body></html>".getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(page.getString("title")).append("</title></head><body><ul>");
            for (Object item : page.getJSONArray("items")) {
                html.append("<li>").append(item).append("</li>");
            }
            html.append("</ul><button onclick=\"Command.").append(page.getString("action")).append("()\">Go</button>")
                .append("<script>Command.setWebViewTitle('").append(page.getString("title")).append("');</script></body></html>");
            return new LocalServer.Raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
