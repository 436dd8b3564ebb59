/*
 * Drives the callbacks by hand, with no network. reply wraps a JSON string in an OkHttp Response,
 * parseNetworkResponse either returns a result or throws, and the test then calls onResponse or
 * onError itself, the way the HTTP library would. Each callback logs its calls into events, so the
 * order of onComplete, onSuccess and onFailure is checked as one string. Timing is controlled by
 * advancing the main looper's clock.
 */
package tv.douyu.control.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.PageInfo;
import tv.douyu.network.DyNetworkEnvConfig;

/**
 * The api callbacks: "data" of {"error":0,"data":...} becomes the bean or the list handed to onSuccess after
 * onComplete (JsonCallback takes the whole body); failures reach onFailure with the server's code, -2 for a
 * reply that is no JSON and -1 without a connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultCallbacksTest {

    private static final Request REQUEST = new Request.Builder().url("http://127.0.0.1/api").build();
    /**
     * This Call is only an argument for onError and is never executed.
     */
    private static final Call CALL = new OkHttpClient().newCall(REQUEST);
    private final List<String> events = new ArrayList<>();

    /**
     * Builds a 200 OK response around the JSON, tied to the fixed request.
     */
    private static Response reply(String json) {
        return new Response.Builder().request(REQUEST).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    /**
     * Returns the exception that parseNetworkResponse throws for the reply, and fails the test if
     * the reply parses instead. The exception is then handed to onError.
     */
    private static Exception failureOf(com.zhy.http.okhttp.callback.Callback<?> callback, String json) {
        try {
            callback.parseNetworkResponse(reply(json));
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError("no failure for " + json);
    }

    @Test
    public void dataBecomesTheBeanAndFailuresBecomeCodes() throws Exception {
        DefaultCallback<PageInfo> callback = new DefaultCallback<PageInfo>() {
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onSuccess(PageInfo page) { events.add("page " + page.getId() + " " + page.getRoomId()); }
            @Override public void onFailure(String code, String error) { events.add("failure " + code + " " + error); }
        };
        // extra is a JSON string nested inside data, and getRoomId reads 99 from it. Pages without
        // extra give null, as the later 101 and 102 replies show.
        callback.onResponse(callback.parseNetworkResponse(
                reply("{\"error\":0,\"data\":{\"id\":\"103\",\"extra\":\"{\\\"roomId\\\":\\\"99\\\"}\"}}")));
        // A non-zero error reaches onFailure with that code, and the data string becomes the
        // message.
        callback.onError(CALL, failureOf(callback, "{\"error\":284,\"data\":\"房间未开播\"}"));
        // A body that is not JSON fails with -2.
        callback.onError(CALL, failureOf(callback, "<html>"));
        // An IOException, such as a failed connection throws, gives -1.
        callback.onError(CALL, new IOException("no route"));
        assertEquals("[complete, page 103 99, complete, failure 284 房间未开播, complete, failure -2 数据解析异常,"
                + " complete, failure -1 网络连接异常，请检查网络]", events.toString());

        // after delaySuccess the next reply completes at once but reaches onSuccess 200 ms later, once
        events.clear();
        // The delay applies to the next reply only. Reply 101 completes at once but reaches
        // onSuccess after 200 ms of looper time, while reply 102 right after it reaches onSuccess
        // with no delay.
        callback.delaySuccess();
        callback.onResponse(callback.parseNetworkResponse(reply("{\"error\":0,\"data\":{\"id\":\"101\"}}")));
        assertEquals("[complete]", events.toString());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        callback.onResponse(callback.parseNetworkResponse(reply("{\"error\":0,\"data\":{\"id\":\"102\"}}")));
        assertEquals("[complete, page 101 null, complete, page 102 null]", events.toString());
    }

    @Test
    public void listDataBecomesBeansAndFailuresWaitOnTheHandler() throws Exception {
        // Failures are posted to this handler, which is what lets their delivery be held back.
        DefaultListCallback<LiveBean> callback = new DefaultListCallback<LiveBean>(new Handler(Looper.getMainLooper())) {
            @Override public void onComplete() { events.add("complete"); }
            @Override public void onSuccess(List<LiveBean> rooms) { events.add(rooms.size() + " " + rooms.get(1).getId()); }
            @Override public void onFailure(String code, String error) { events.add("failure " + code); }
        };
        callback.onResponse(callback.parseNetworkResponse(
                reply("{\"error\":0,\"data\":[{\"room_id\":\"1\"},{\"room_id\":\"2\",\"room_name\":\"x\"}]}")));
        // Success on the list is delivered at once. rooms.get(1) is the second element, whose
        // room_id 2 is read back through getId.
        assertEquals("[complete, 2 2]", events.toString());

        // delayTimeMillis is a static setting. At 500, the failure, including its onComplete, is
        // only delivered once the looper has advanced 500 ms, and the value is set back to 0
        // afterwards.
        DyNetworkEnvConfig.delayTimeMillis = 500;
        callback.onError(CALL, new IOException());
        assertEquals("[complete, 2 2]", events.toString());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("[complete, 2 2, complete, failure -1]", events.toString());
        DyNetworkEnvConfig.delayTimeMillis = 0;
    }

    @Test
    public void jsonCallbackParsesTheWholeBody() throws Exception {
        JsonCallback<PageInfo> callback = new JsonCallback<PageInfo>() {
            @Override public void onSuccess(PageInfo page) { events.add("page " + page.getId()); }
            @Override public void onFailure(String code, String error) { events.add("failure " + code); }
        };
        // JsonCallback maps the whole body to the bean, not a data field.
        callback.onResponse(callback.parseNetworkResponse(reply("{\"id\":\"128\",\"extra\":\"{}\"}")));
        // Truncated JSON also fails with -2.
        callback.onError(CALL, failureOf(callback, "[1,"));
        assertEquals("[page 128, failure -2]", events.toString());
        // An empty body parses to null instead of throwing.
        assertEquals(null, callback.parseNetworkResponse(reply("")));
    }
}
