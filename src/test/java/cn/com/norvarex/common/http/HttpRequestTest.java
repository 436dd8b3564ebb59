/*
 * Runs the OkHttp connector against a local HTTP server and checks that a successful call reaches
 * the handler's finish callback with its body and that a 500 reaches its error callback. A static
 * host override redirects the requests to that server, so every test must reset it afterwards. A
 * second test pins the rounding of the percent formatter and the gzip helper's result on empty
 * input.
 */
package cn.com.norvarex.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import cn.com.norvarex.Platform;
import cn.com.norvarex.common.http.base.IRequestConnect;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * The override is static, so clearing it keeps later tests from sending their requests to a
     * server that has already stopped.
     */
    @After
    public void tearDown() {
        HttpRequest.setHostOverride(null);
    }

    @Test
    public void connectDeliversBodyOrErrorToHandler() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the override.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            // Echoes the query string so the test can see how the parameter map was encoded into
            // the URL.
            byte[] body = ("{\"q\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.createContext("/fail", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            // The request URLs below name another host, so the assertions only pass if this
            // override sends them to the local server.
            HttpRequest.setHostOverride("http://127.0.0.1:" + server.getAddress().getPort());
            Context context = RuntimeEnvironment.getApplication();
            IRequestConnect connect = RequestFactory.createConnect(RequestFactory.HttpPlugin.OK_HTTP, new Platform(context));

            Map<String, String> params = new LinkedHashMap<>();
            params.put("id", "5");
            final AtomicReference<String> body = new AtomicReference<>();
            final AtomicReference<Exception> error = new AtomicReference<>();
            // Counts two callbacks, one per request, whether it finishes or fails.
            final CountDownLatch done = new CountDownLatch(2);
            IRequestHandler handler = new IRequestHandler.RequestHandlerAdapter() {
                @Override
                public void requestFinish(Request request, IResponse response) {
                    // Only successful responses are recorded, so a wrong body for /ok would
                    // surface in the assertion below.
                    if (response.isSuccess()) {
                        body.set(response.getBodyString());
                    }
                    done.countDown();
                }

                @Override
                public void requestError(Request request, Exception e) {
                    error.set(e);
                    done.countDown();
                }
            };
            connect.connect(HttpRequest.get("http://api.live.example/ok", params), handler);
            connect.connect(HttpRequest.get("http://api.live.example/fail"), handler);
            // The wait is bounded so that a lost callback fails the test instead of hanging it.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals("{\"q\":\"id=5\"}", body.get());
            // The failure is expected to reach requestError, with the status code in its message.
            assertTrue(error.get().getMessage().contains("500"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void percentOfVotes() {
        // The third argument is the number of decimals: 1/3 becomes "33%" with none, and 2/3
        // becomes "66.7%" with one; a total of 0 gives "0%" rather than failing.
        assertEquals("33%", cn.com.norvarex.common.utils.NorvarexStringUtil.getPercent(1, 3, 0));
        assertEquals("66.7%", cn.com.norvarex.common.utils.NorvarexStringUtil.getPercent(2, 3, 1));
        assertEquals("0%", cn.com.norvarex.common.utils.NorvarexStringUtil.getPercent(5, 0, 0));
        assertNull(cn.com.norvarex.common.utils.NorvarexGzipUtil.decompress(""));
    }
}
