package localserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The start's requests (the app's configuration): start.json names each path, the wrapper its callback reads
 * ("W0": the bean itself, "W1": {"error":0,"data":...}) and the data it answers; the face package's archives.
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
        // the face package's archive of a size type ("face/2.zip"): the folder "2/" with the package's faces that the
        // app's shipped pack holds in that size
        server.route("/face/*", r -> {
            String type = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".zip", "");
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (Object code : paths.getJSONObject("/api/v1/getFacePackage").getJSONObject("data").getJSONArray("faces")) {
                    try (InputStream in = Store.class.getResourceAsStream("/localserver/face/" + type + "/" + code)) {
                        if (in != null) {
                            out.putNextEntry(new ZipEntry(type + "/" + code));
                            out.write(LocalServer.read(in));
                        }
                    }
                }
            }
            return new LocalServer.Raw(200, "application/zip", zip.toByteArray());
        });
    }
}
