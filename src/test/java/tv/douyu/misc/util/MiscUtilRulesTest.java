/*
 * Checks ErrorCode turning a server reply or an exception into a code and message, NumberUtils
 * parsing and shortening counts without throwing, and DateUtils formatting durations and dates.
 */
package tv.douyu.misc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.sdk.net.exceptions.ServerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class MiscUtilRulesTest {

    /**
     * OkHttp's Response.Builder refuses to build without a request, protocol, code and message, so
     * fixed ones are set and only the body varies.
     */
    private static Response reply(String body) {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    @Test
    public void serverReplyIsParsedAndErrorsBecomeCodeAndMessage() throws Exception {
        JSONObject ok = ErrorCode.parseResponse(reply("{\"error\":0,\"data\":{\"a\":1}}"));
        assertEquals(1, ok.getJSONObject("data").getIntValue("a"));
        // An empty body yields null rather than an exception.
        assertNull(ErrorCode.parseResponse(reply("")));
        try {
            // A nonzero error makes parseResponse throw ServerException; fromException then gives
            // its code as text and the data string as message.
            ErrorCode.parseResponse(reply("{\"error\":1001,\"data\":\"token expired\"}"));
            fail();
        } catch (ServerException e) {
            ErrorCode code = ErrorCode.fromException(null, e);
            assertEquals("1001", code.getCode());
            assertEquals("token expired", code.getMessage());
        }
        try {
            // A body that is not JSON maps to CODE_JSON, while a socket timeout maps to
            // CODE_NETWORK.
            ErrorCode.parseResponse(reply("<html>"));
            fail();
        } catch (Exception e) {
            assertEquals(ErrorCode.CODE_JSON, ErrorCode.fromException(null, e).getCode());
        }
        assertEquals(ErrorCode.CODE_NETWORK, ErrorCode.fromException(null, new java.net.SocketTimeoutException()).getCode());
    }

    @Test
    public void numbersParseWithoutThrowingAndCountsShortenFromTenThousand() {
        assertEquals(0, NumberUtils.parseInt(null));
        assertEquals(7, NumberUtils.parseInt("x", 7));
        // "1.9" is cut to 1, and " 12 " is trimmed before it is parsed.
        assertEquals(1, NumberUtils.parseInt("1.9"));
        assertEquals(12L, NumberUtils.parseLong(" 12 "));
        assertEquals("9999", NumberUtils.formatNumber(9999));
        // From 10000 a count is shown in 万 with one decimal that is cut, not rounded: 12999 gives
        // 1.2, not 1.3.
        assertEquals("1万", NumberUtils.formatNumber(10000));
        assertEquals("1.2万", NumberUtils.formatNumber(12999));
        assertEquals("abc", NumberUtils.formatCount("abc"));
    }

    @Test
    public void durationAndDateFormats() {
        assertEquals("00:00", DateUtils.formatDuration("bad"));
        // 65 seconds give 01:05; an hour or more adds an unpadded hours field, so 3601 gives
        // 1:00:01.
        assertEquals("01:05", DateUtils.formatDuration("65"));
        assertEquals("1:00:01", DateUtils.formatDuration("3601"));
        assertEquals("", DateUtils.formatTime(""));
    }
}
