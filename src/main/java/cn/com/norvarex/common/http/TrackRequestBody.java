/*
 * Wraps an OkHttp request body so that each write reports the running byte count and the total
 * length to a listener. Content type and length pass through unchanged, and with no listener the
 * body is written straight to the sink.
 */
package cn.com.norvarex.common.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that tells a listener how many bytes of it have been written.
 */
public class TrackRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final RequestTrackListener listener;

    public TrackRequestBody(RequestBody delegate, RequestTrackListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (listener == null) {
            delegate.writeTo(sink);
            return;
        }
        // Read once before writing; it is -1 when the wrapped body's length is unknown.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted after the write succeeds; a 20000-byte body written as 8192, 8192 and
                // 3616 bytes reports 8192, 16384 and then 20000, each against 20000.
                written += byteCount;
                listener.onProgress(written, total);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        // Without the flush the tail of the body would stay in this wrapper's buffer, neither sent
        // nor counted.
        buffered.flush();
    }

    public interface RequestTrackListener {
        void onProgress(long bytesWritten, long contentLength);
    }
}
