package live.common.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import live.common.media.MediaType;

/** Receives an encoder's output format and encoded samples. */
public interface IEncoderListener {
    void onFormatChanged(MediaType type, MediaFormat format);

    void onEncodedData(MediaType type, ByteBuffer data, MediaCodec.BufferInfo info);

    /** The encoder failed; the default ignores it. */
    default void onError(MediaType type, Exception e) {
    }

    /** The encoder stopped; the default ignores it. */
    default void onEncoderStopped(MediaType type) {
    }
}
