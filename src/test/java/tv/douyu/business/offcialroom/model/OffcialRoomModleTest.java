package tv.douyu.business.offcialroom.model;

import com.evmeto.sdk.net.DYHostAPI;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.offcialroom.IOffcialRoomContract;
import tv.douyu.control.api.APIHelperTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = APIHelperTest.TestApp.class)
public class OffcialRoomModleTest {

    private HttpServer server;
    /**
     * The server's thread adds to this list while the test thread reads it, so additions are
     * synchronized on the list itself.
     */
    private final List<String> requests = new ArrayList<>();
    private final List<Boolean> changes = new ArrayList<>();

    /**
     * Builds one program entry whose start and end times are Unix seconds written as strings.
     */
    private static String program(String id, long start, long end) {
        return "{\"room_id\":\"" + id + "\",\"start_time\":\"" + start + "\",\"end_time\":\"" + end + "\"}";
    }

    @Before
    public void setUp() throws Exception {
        // Times are in seconds relative to now. A has ended, B is running, C starts in 1000 s, and
        // D starts in 30000 s, which is past the six-hour window of 21600 s.
        long now = System.currentTimeMillis() / 1000;
        String body = "{\"error\":0,\"data\":{\"ocid\":\"9\",\"pl\":[" + program("A", now - 1000, now - 100) + ","
                + program("B", now - 100, now + 1000) + "," + program("C", now + 1000, now + 2000) + ","
                + program("D", now + 30000, now + 31000) + "]}}";
        // Port 0 lets the system pick a free port, which is then read back to build the host URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (requests) {
                requests.add(exchange.getRequestURI().toString());
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        DYHostAPI.applyLocalHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The official room's play list: the running program is current, the one after it next, and the
     * list keeps only programs not yet ended that start within six hours; a reset channel asks nothing.
     */
    @Test
    public void playListKeepsTheNextSixHours() throws Exception {
        OffcialRoomModle model = new OffcialRoomModle("9");
        model.setDataCallback(new IOffcialRoomContract.OffcialRoomDataCallback() {
            @Override public void onDataLoaded() { }
            @Override public void onPendantVisibilityChanged(boolean shown) { }
            @Override public void onAnchorStateChanged(boolean changed) { changes.add(changed); }
        });
        model.loadPlayList();
        // Polls up to 500 times, 10 ms apart, running the queued main-looper tasks each time,
        // until the callback has reported a change.
        for (int i = 0; i < 500 && changes.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("[true]", changes.toString());
        assertTrue(requests.get(0), requests.get(0).startsWith("/api/v1/getOffcialRoomPlayList?channel_id=9"));
        // B is current and C is next. A list size of 2 means that A, which has ended, and D, which
        // starts beyond six hours, were both left out.
        assertEquals("B", model.getCurrentProgram().getRoomId());
        assertEquals("C", model.getNextProgram().getRoomId());
        assertEquals(2, model.getPlayList().size());

        // After reset(true), loadPlayList sends nothing: after a 50 ms wait the server has still
        // seen only the one request from the first load.
        model.reset(true);
        model.loadPlayList();
        Thread.sleep(50);
        assertEquals(1, requests.size());
    }
}
