/*
 * The server records each request as one string made of the method, the URI and the URL-decoded
 * body, and the tests compare that string whole. The reply is always the same room object, which
 * is parsed into whatever bean type the callback names.
 */
package tv.douyu.control.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.sdk.net.DYHostAPI;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import tv.douyu.model.bean.SendPropParamBean;

/**
 * APIHelper against a canned server on 127.0.0.1: the request its name and arguments tell of goes
 * to DYHostAPI's host, and the parsed "data" reaches the caller's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = APIHelperTest.TestApp.class)
public class APIHelperTest {

    /**
     * Minimal application used as the Robolectric application here and by OffcialRoomModleTest.
     * Each of its start-up hooks is overridden to do nothing.
     */
    public static class TestApp extends DYBaseApplication {
        @Override
        public void initBuildConfigInfo() {
        }

        @Override
        public void initAppNeedPermission() {
        }

        @Override
        public void initAppData() {
        }

        @Override
        public void exitApplication() {
        }
    }

    /**
     * Bean that the fixed reply is parsed into. Its field names match the JSON keys room_id and
     * room_name.
     */
    public static class Room {
        public String room_id;
        public String room_name;
    }

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads the whole request body. A GET has no body, so the decoded string is empty and
            // the recorded line ends in a trailing space.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            synchronized (requests) {
                // URL-decoding lets the tests match form fields as plain text.
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                        + URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            }
            byte[] out = "{\"error\":0,\"data\":{\"room_id\":\"7\",\"room_name\":\"abc\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            // The reply's length is sent in the headers first; the body is then written and closed
            // to finish the exchange.
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        DYHostAPI.applyLocalHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Waits up to about 5 s (500 rounds of 10 ms), running the main looper's queued tasks each
     * round so that callbacks posted there can run, and then fails if the condition still does not
     * hold.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void getRoomInfoGetsTheRoomAndHandsTheParsedDataToTheCallback() throws Exception {
        final Room[] got = new Room[1];
        APIHelper.getInstance().getRoomInfo("7", new DefaultCallback<Room>() {
            @Override
            public void onSuccess(Room room) {
                got[0] = room;
            }
        });
        waitFor(() -> got[0] != null);
        assertEquals("abc", got[0].room_name);
        // The query carries the room id followed by client_sys=android, and the empty GET body
        // leaves the trailing space.
        assertEquals("GET /api/v1/getRoomInfo?room_id=7&client_sys=android ", requests.get(0));
    }

    @Test
    public void sendPropPostsTheBeanFieldsAsAFormAndLeavesOutNulls() throws Exception {
        SendPropParamBean bean = new SendPropParamBean();
        // Only prop_id is set, so every other bean field is null and must not appear in the form.
        bean.setPropId("12");
        final boolean[] done = new boolean[1];
        APIHelper.getInstance().sendProp(bean, new DefaultStringCallback() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        String request = requests.get(0);
        assertTrue(request, request.startsWith("POST /api/v1/sendProp "));
        assertTrue(request, request.contains("prop_id=12") && !request.contains("room_id"));
        // client_sys=android is expected to be the last form field.
        assertTrue(request, request.endsWith("client_sys=android"));
    }

    @Test
    public void geeTest3RegisterLeavesTheRegistrationToTheCallerThatExecutesIt() throws Exception {
        final Room[] got = new Room[1];
        // geeTest3Register returns a request, and that request is sent only when the caller calls
        // execute on it.
        APIHelper.getInstance().geeTest3Register("21").execute(new DefaultCallback<Room>() {
            @Override
            public void onSuccess(Room room) {
                got[0] = room;
            }
        });
        waitFor(() -> got[0] != null);
        // The extra 300 ms wait lets any second request arrive, so the check proves that the list
        // holds exactly one POST.
        Thread.sleep(300);
        assertEquals("[POST /api/v1/geeTest3Register type=21&client_sys=android]", requests.toString());
    }
}
