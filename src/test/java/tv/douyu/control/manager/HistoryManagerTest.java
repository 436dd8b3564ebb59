/*
 * Tests that a history list, parsed the way a network response is, replaces the local history in
 * HistoryManager. The response holds four entries: room 30 with a time, room 12 twice, and one
 * entry without an id. Two rooms are expected to remain.
 */
package tv.douyu.control.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmeto.module.history.model.bean.LiveHistoryBean;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tv.douyu.control.api.APIHelperTest;
import tv.douyu.control.api.DefaultListCallback;

/**
 * The watch history from the server (parsed by the list callback as the history page does) replaces the
 * local one: room ids in the server's order, without repeats, and each room's last watch time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = APIHelperTest.TestApp.class)
public class HistoryManagerTest {

    @Test
    public void serverHistoryReplacesTheLocalRoomsAndKeepsTheirTimes() throws Exception {
        // Clearing the singleton makes getInstance build a new instance on this test's
        // application.
        Field instance = HistoryManager.class.getDeclaredField("instance"); // made on this test's app
        instance.setAccessible(true);
        instance.set(null, null);
        // The request only fills the Response builder. Nothing is sent.
        Request request = new Request.Builder().url("http://127.0.0.1/api/v1/history").build();
        // The empty braces make an anonymous subclass, which fixes LiveHistoryBean as the
        // callback's type argument.
        List<LiveHistoryBean> rooms = new DefaultListCallback<LiveHistoryBean>() {
        }.parseNetworkResponse(new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK").body(ResponseBody.create(MediaType.parse("application/json"), "{\"error\":0,\"data\":["
                        + "{\"room_id\":\"30\",\"lt\":\"1500000000\"},{\"room_id\":\"12\",\"room_name\":\"b\"},"
                        + "{\"room_id\":\"12\"},{\"room_name\":\"no id\"}]}")).build());
        HistoryManager history = HistoryManager.getInstance();
        history.saveHistory(rooms);

        // The repeated 12 and the entry without a room_id do not appear, and the server's order is
        // kept.
        assertEquals("30,12", history.getRoomIdsString());
        assertEquals("[30, 12]", history.getRoomIds().toString());
        assertEquals("1500000000", history.getLastTime("30"));
        // Room 12 has no "lt" and room 7 is not in the list, so both give null.
        assertNull(history.getLastTime("12"));
        assertNull(history.getLastTime("7"));

        // Saving null empties the history, so the id string becomes "".
        history.saveHistory(null);
        assertEquals("", history.getRoomIdsString());
    }
}
