/*
 * Wraps a ResponseBody so that reading it reports download progress. The content type and length
 * come straight from the wrapped body. source() returns a counting ForwardingSource that calls
 * ProgressCallback.onProgress after every read with the bytes read so far, the total length and a
 * percentage.
 */
package com.evmeto.yuba.network.retrofit;

import android.support.annotation.NonNull;

import com.evmeto.yuba.util.StringUtil;

import java.io.IOException;
import java.math.BigDecimal;

import javax.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody<T> extends ResponseBody {
    private ResponseBody mResponseBody;
    private ProgressCallback<T> mCallback;
    private BufferedSource mBufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressCallback<T> callback) {
        this.mResponseBody = responseBody;
        this.mCallback = callback;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return mResponseBody.contentType();
    }

    @Override
    public long contentLength() {
        return mResponseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is created once and reused, so all reads share one byte counter;
        // building a fresh wrapper on each call would restart the count at zero.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()));
        }
        return mBufferedSource;
    }

    private Source source(Source source) {
        Source result = new ForwardingSource(source) {
            long totalBytesRead = 0L;
            long contentLength = 0L;
            double percent = 0d;

            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                // A length of 0 is queried again on every read. OkHttp's -1 for an unknown length
                // is kept as is, so the percentage then stays at 0.
                if (contentLength == 0L) {
                    contentLength = ProgressResponseBody.this.contentLength();
                }
                long byteRead = super.read(sink, byteCount);
                // The end-of-stream result -1 adds nothing to the total, yet the callback still
                // fires once more with the final total.
                totalBytesRead += byteRead != -1 ? byteRead : 0;
                if (contentLength > 0L) {
                    // For 1,234 of 4,096 bytes the raw value is 30.126953…, which is passed to
                    // StringUtil.round with two places and ROUND_HALF_UP.
                    percent = StringUtil.round(totalBytesRead * 100d / contentLength, 2, BigDecimal.ROUND_HALF_UP);
                }
                mCallback.onProgress(totalBytesRead, contentLength, percent);
                return byteRead;
            }
        };
        return result;
    }
}
