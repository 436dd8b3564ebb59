/*
 * Parses hand-built user info replies with LoginCallback's parseNetworkResponse. The test then
 * passes the result or the thrown exception on by calling onResponse or onError directly, the way
 * the HTTP library would, and logs each callback call into events.
 */
package tv.douyu.control.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.douyu.model.bean.UserBean;

/**
 * The user info reply: "data" becomes the UserBean handed to onSuccess(UserBean) after onComplete;
 * a reply whose "error" is not 0 reaches onFailure with the server's code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCallbackTest {

    /**
     * The request is used only to attach to the built responses; nothing is sent.
     */
    private static final Request REQUEST = new Request.Builder().url("http://127.0.0.1/my_info").build();

    private static Response reply(String json) {
        return new Response.Builder().request(REQUEST).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    @Test
    public void userInfoReplyReachesTheCallbackAsAUserBeanOrAServerError() throws Exception {
        final List<String> events = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onSuccess(UserBean userBean) {
                events.add("user " + userBean.getNickname());
            }

            @Override
            public void onFailure(String code, String error) {
                events.add("failure " + code + " " + error);
            }
        };

        // A reply with uid 5 and a nickname parses into a UserBean, and onComplete is logged
        // before onSuccess.
        callback.onResponse(callback.parseNetworkResponse(reply("{\"error\":0,\"data\":{\"uid\":\"5\",\"nickname\":\"鱼\"}}")));
        assertEquals("[complete, user 鱼]", events.toString());

        events.clear();
        Exception thrown = null;
        try {
            // A non-zero error makes parsing throw instead of returning. The exception is kept so
            // that onError can turn it into a failure with code 120012 and the data string as its
            // message.
            callback.parseNetworkResponse(reply("{\"error\":120012,\"data\":\"登录失效\"}"));
        } catch (Exception e) {
            thrown = e;
        }
        // onError also logs onComplete before the failure.
        callback.onError(new OkHttpClient().newCall(REQUEST), thrown);
        assertEquals("[complete, failure 120012 登录失效]", events.toString());

        events.clear();
        // An empty body gives null without throwing, so no failure is raised for it.
        assertNull(callback.parseNetworkResponse(reply("")));
    }
}
