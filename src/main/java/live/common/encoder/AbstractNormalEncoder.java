/*
 * Feeds a codec through its input byte buffers. Each offer copies one chunk into a free input
 * buffer, or queues an empty end-of-stream buffer. The same call then drains every ready output
 * buffer to the listener under the shared lock. offerWithTimestamp repeats this with a
 * presentation time supplied by the caller.
 */
package live.common.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import live.DYLog;

public abstract class AbstractNormalEncoder extends AbstractEncoder {

    private static final String TAG = "AbstractNormalEncoder";

    /**
     * Makes onFormatChanged fire once per instance, whichever of the two notification paths
     * reaches it first.
     */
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
                    bufferInfo.set(0, 0, 0, bufferInfo.flags);
                    int inputBufIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inputBufIndex >= 0) {
                        // End of stream travels as an empty buffer carrying the flag; if no input
                        // buffer is free, it is not queued on this call.
                        codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                } else {
                    ByteBuffer[] inputBuffers = codec.getInputBuffers();

                    int inputBufIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inputBufIndex >= 0) {
                        ByteBuffer buffer = inputBuffers[inputBufIndex];
                        // put copies length bytes of data starting at offset. If that exceeds the
                        // buffer's capacity it throws, and offer returns -1.
                        buffer.clear();
                        // put copies length bytes starting at offset; a length larger than the
                        // buffer's capacity throws, and the call returns -1.
                        buffer.put(data, offset, length);
                        codec.queueInputBuffer(inputBufIndex, 0,
                                length,
                                System.nanoTime() / 1000, 0);
                    }
                }

                ByteBuffer[] outputBuffers = codec.getOutputBuffers();
                int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                // No output is ready yet, so the call ends with 0 and nothing is delivered.
                if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return 0;
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The new format is stored and reported once; this call then returns without
                    // draining.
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
                // Covers output that arrives before any format-change event: the listener still
                // gets one format call, carrying whatever outputFormat holds at that moment.
                if (listener != null) {
                    if(!formatSent) {
                        listener.onFormatChanged(mediaType, outputFormat);
                        formatSent = true;
                    };
                }
                // On the end-of-stream flag the call logs and returns 0; nothing from this buffer
                // reaches the listener.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    DYLog.error(TAG, mediaType + " : MediaCodec.BUFFER_FLAG_END_OF_STREAM");
                    return 0;
                }

                // Keeps draining until dequeue returns a negative code. Every dequeue waits up to
                // 10 ms, so once output exists the final empty dequeue adds up to 10 ms to the
                // call.
                while (outputBufIndex >= 0) {
                    ByteBuffer outBuffer = outputBuffers[outputBufIndex];
                    if (listener != null) {
                        // Zero-size buffers and buffers seen during an eof call are not handed to
                        // the listener.
                        if (bufferInfo.size > 0 && !eof) {
                            listener.onEncodedData(mediaType, outBuffer, bufferInfo);
                        }
                    }
                    // false returns the buffer to the codec without rendering it anywhere.
                    codec.releaseOutputBuffer(outputBufIndex, false);
                    outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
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

    /**
     * The same contract as offer, except the caller's timestamp in microseconds is queued instead
     * of the current clock time, so presentation times can follow capture times.
     */
    public int offerWithTimestamp(byte[] data, int offset, int length, long timestampUs, boolean eof) {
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
                    bufferInfo.set(0, 0, 0, bufferInfo.flags);
                    int inputBufIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inputBufIndex >= 0) {
                        codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                } else {
                    ByteBuffer[] inputBuffers = codec.getInputBuffers();

                    int inputBufIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inputBufIndex >= 0) {
                        ByteBuffer buffer = inputBuffers[inputBufIndex];
                        buffer.clear();
                        buffer.put(data, offset, length);
                        codec.queueInputBuffer(inputBufIndex, 0,
                                length,
                                timestampUs, 0);
                    }
                }

                ByteBuffer[] outputBuffers = codec.getOutputBuffers();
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
                    if(!formatSent) {
                        listener.onFormatChanged(mediaType, outputFormat);
                        formatSent = true;
                    };
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    DYLog.error(TAG, mediaType + " : MediaCodec.BUFFER_FLAG_END_OF_STREAM");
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
                    outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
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
