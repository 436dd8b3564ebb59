/*
 * Sends the wrapped body through a counting sink. writeTo wraps OkHttp's sink and lets the wrapped
 * body write into it. Each chunk that passes adds to a running count, reported as bytes, total and
 * percent.
 */
package com.evmeto.yuba.network.retrofit;

import com.evmeto.yuba.util.StringUtil;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports write progress to the callback, as ProgressResponseBody does
 * for reads.
 */
public class ProgressRequestBody<T> extends RequestBody {
    private final RequestBody mRequestBody;
    private final ProgressCallback<T> mCallback;

    public ProgressRequestBody(RequestBody requestBody, ProgressCallback<T> callback) {
        this.mRequestBody = requestBody;
        this.mCallback = callback;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(sink(sink));
        mRequestBody.writeTo(bufferedSink);
        // Flushing pushes the buffered tail through the counting sink; without it the last bytes
        // might not be written or counted.
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            // Counts start at 0 for each writeTo, since every call builds a new sink.
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is read on the first write and kept; an unknown length of -1 stays
                // and gives 0 percent, while 0 is read again on each write.
                if (contentLength == 0L) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                // Counted after the chunk reaches the real sink, e.g. 50,000 of 200,000 bytes
                // gives 25 before rounding to two places.
                double percent = contentLength > 0
                        ? StringUtil.round(bytesWritten * 100d / contentLength, 2, BigDecimal.ROUND_HALF_UP) : 0d;
                if (mCallback != null) {
                    mCallback.onProgress(bytesWritten, contentLength, percent);
                }
            }
        };
    }
}
