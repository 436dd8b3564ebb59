/*
 * Feeds canned HttpResult envelopes through TransformerUtil's default scheduler into a
 * CustomSubscriber and records which callback fires and with what. The run helper writes the first
 * callback as text and pumps the main looper between short sleeps, so a result handed over to the
 * main thread can arrive. The second test checks how Util.fromatNumber shortens counts.
 */
package com.evmeto.message.module.subscriber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmeto.message.utils.TransformerUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.yuba.bean.HttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ServerEnvelopeTest {

    /**
     * Builds an envelope with the status code, message and data set directly.
     */
    private static HttpResult<String> result(int status, String message, String data) {
        HttpResult<String> r = new HttpResult<>();
        r.status_code = status;
        r.message = message;
        r.data = data;
        return r;
    }

    private static List<String> run(Observable<HttpResult<String>> call) throws InterruptedException {
        final List<String> seen = new ArrayList<>();
        call.compose(TransformerUtil.<String>defaultScheduler()).subscribe(new CustomSubscriber<String>() {
            @Override
            public void onSuccess(String data) {
                seen.add("ok " + data);
            }

            @Override
            public void onFail(int code, String message) {
                seen.add("fail " + code + " " + message);
            }
        });
        // Polls at most 100 times at 10 ms, about one second, and stops at the first callback. If
        // nothing arrives the list stays empty, and get(0) in the test then throws.
        for (int i = 0; i < 100 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return seen;
    }

    @Test
    public void envelopeGivesDataServerCodeOrNetworkError() throws InterruptedException {
        // A status of 200 hands over the data, any other status hands over its code and message,
        // and an IOException becomes code -1000 with the exception's message.
        assertEquals("ok token", run(Observable.just(result(200, null, "token"))).get(0));
        assertEquals("fail 1004 full", run(Observable.just(result(1004, "full", null))).get(0));
        assertEquals("fail -1000 offline", run(Observable.<HttpResult<String>>error(new IOException("offline"))).get(0));
    }

    @Test
    public void fishBallCountsAreShortenedFromTenThousand() {
        // Counts below ten thousand stay as they are. 12345 becomes 1.2万, a round 20000 drops the
        // ".0", and text that is not a number is returned unchanged.
        assertEquals("9999", Util.fromatNumber("9999"));
        assertEquals("1.2万", Util.fromatNumber("12345"));
        assertEquals("2万", Util.fromatNumber("20000"));
        assertEquals("abc", Util.fromatNumber("abc"));
    }
}
