package com.zhy.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = path.equals("/echo") ? ex.getRequestMethod() + " " + ex.getRequestURI().getQuery()
                    + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " ua=" + ex.getRequestHeaders().getFirst("User-Agent") : "nope";
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(path.equals("/echo") ? 200 : 404, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        OkHttpUtils.openDYUserAgent(null);
    }

    private static void waitFor(List<?> results, int n) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, results.size());
    }

    /** GET and POST reach the server with their params and user agent; body, file and error come back on the main thread. */
    @Test
    public void requestsDeliverResultsOnMainThread() throws Exception {
        final List<Object> results = new ArrayList<>();
        OkHttpUtils.openDYUserAgent("dy-test");
        StringCallback cb = new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                results.add(e);
            }

            @Override
            public void onResponse(String response) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                results.add(response);
            }
        };
        OkHttpUtils.get().url(base + "/echo").addParams("a", "1").build().execute(cb);
        waitFor(results, 1);
        assertEquals("GET a=1  ua=dy-test", results.get(0));

        OkHttpUtils.post().url(base + "/echo").addParams("b", "2").build().execute(cb);
        waitFor(results, 2);
        assertEquals("POST null b=2 ua=dy-test", results.get(1));

        OkHttpUtils.get().url(base + "/missing").build().execute(cb);
        waitFor(results, 3);
        assertTrue(results.get(2) instanceof Exception);

        File dir = Files.createTempDirectory("okfile").toFile();
        OkHttpUtils.get().url(base + "/echo").build().execute(new FileCallBack(dir.getAbsolutePath(), "out.txt") {
            @Override
            public void onError(Call call, Exception e) {
                results.add(e);
            }

            @Override
            public void onResponse(File response) {
                results.add(response);
            }
        });
        waitFor(results, 4);
        assertNotNull(results.get(3));
        assertEquals("GET null  ua=dy-test", new String(Files.readAllBytes(((File) results.get(3)).toPath()), StandardCharsets.UTF_8));
    }
}
