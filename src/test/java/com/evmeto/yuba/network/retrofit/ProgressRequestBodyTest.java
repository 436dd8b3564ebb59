/*
 * Checks that ProgressRequestBody wraps an OkHttp RequestBody, passes the bytes through to the
 * sink and reports write progress to a ProgressCallback as a percentage. Only onProgress is used;
 * the success and failure callbacks stay empty because no request is sent.
 */
package com.evmeto.yuba.network.retrofit;

import static org.junit.Assert.assertEquals;

import com.evmeto.yuba.bean.HttpResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

public class ProgressRequestBodyTest {

    /** An upload reports its bytes as they are written, ending at 100 percent. */
    @Test
    public void reportsWriteProgress() throws Exception {
        final List<Double> percents = new ArrayList<>();
        ProgressCallback<HttpResult<String[]>> callback = new ProgressCallback<HttpResult<String[]>>() {
            @Override
            public void onSuccess(HttpResult<String[]> data) {
            }

            @Override
            public void onFailure(int status, String msg) {
            }

            @Override
            public void onProgress(long current, long total, double percent) {
                // Every reported percentage is kept so the last one can be checked.
                percents.add(percent);
            }
        };
        // The body is 30000 bytes of zeros; only its length matters.
        byte[] data = new byte[30000];
        ProgressRequestBody<HttpResult<String[]>> body = new ProgressRequestBody<>(
                RequestBody.create(MediaType.parse("image/*"), data), callback);
        Buffer sink = new Buffer();
        // Writing into an okio Buffer collects the bytes in memory, so their count can be compared
        // with the input length.
        body.writeTo(sink);
        assertEquals(30000, sink.size());
        // The final report is exactly 100.0, 30000 of 30000 bytes, checked with zero tolerance.
        assertEquals(100.0, percents.get(percents.size() - 1), 0.0);
        // contentLength reports the wrapped body's length.
        assertEquals(30000, body.contentLength());
    }
}
