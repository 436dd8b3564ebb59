/*
 * Drains codecs that take their input through a Surface, so offer ignores its data arguments. With
 * eof set it only signals end of input. Otherwise it hands every ready output buffer to the
 * listener under the shared lock.
 */
package live.common.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import live.DYLog;

public abstract class AbstractSurfaceEncoder extends AbstractEncoder {

    private static final String TAG = "AbstractSurfaceEncoder";

    private boolean formatSent = false;

    @Override
    public int offer(byte[] data, int offset, int length, boolean eof) {
        int ret = 0;
        if (codec == null) {
            DYLog.errorDetail(TAG, "offerEncoder", "MediaCodec is null");
            ret = -1;
        } else if (state != STATE_STARTED) {
            ret = -1;
        } else {
            try {
                lock.lock();

                if (eof) {
                    // Valid only for codecs fed through an input surface; no output is drained on
                    // this call.
                    codec.signalEndOfInputStream();
                } else {
                    ByteBuffer[] outputBuffers = codec.getOutputBuffers();
                    // The first dequeue waits up to 10 ms for output.
                    int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                    if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        return 0;
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        outputFormat = codec.getOutputFormat();
                        if (listener != null && !formatSent) {
                            listener.onFormatChanged(mediaType, outputFormat);
                            formatSent = true;
                        }
                        return 0;
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = codec.getOutputBuffers();
                        return 0;
                    }
                    if (listener != null) {
                        if (!formatSent) {
                            listener.onFormatChanged(mediaType, outputFormat);
                            formatSent = true;
                        }
                        ;
                    }

                    // On the end-of-stream flag the call logs a warning and returns 0 without
                    // passing that buffer on.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        DYLog.warn  (TAG, mediaType + " : MediaCodec.BUFFER_FLAG_END_OF_STREAM");
                        return 0;
                    }

                    while (outputBufIndex >= 0) {
                        ByteBuffer outBuffer = outputBuffers[outputBufIndex];
                        if (listener != null) {
                            if (bufferInfo.size > 0 && !eof) {
                                listener.onEncodedData(mediaType, outBuffer, bufferInfo);
                            }
                        }
                        codec.releaseOutputBuffer(outputBufIndex, false);
                        // Later dequeues use a zero timeout, so the loop stops as soon as nothing
                        // more is ready instead of waiting another 10 ms.
                        outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
                    }
                }

            } catch (Exception e) {
                DYLog.infoWithException(TAG, "offerEncoder", e);
                ret = -1;
            } finally {
                lock.unlock();
            }
        }
        return ret;
    }

}
