package localserver;

import com.alibaba.fastjson.JSONObject;

/**
 * The start's requests (the app's configuration): start.json names each path, the wrapper its callback reads
 * ("W0": the bean itself, "W1": {"error":0,"data":...}) and the data it answers.
 */
final class StartArea {

    private StartArea() {
    }

    static void register(LocalServer server) {
        JSONObject paths = server.store.load("start.json");
        for (String path : paths.keySet()) {
            JSONObject answer = paths.getJSONObject(path);
            Object data = answer.get("data");
            server.route(path, r -> "W0".equals(answer.getString("wrapper")) ? data : LocalServer.ok(data));
        }
        server.route("/api/v1/timestamp", r -> LocalServer.ok(System.currentTimeMillis() / 1000));
    }
}
