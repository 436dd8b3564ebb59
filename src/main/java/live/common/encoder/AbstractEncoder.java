/*
 * Drives MediaCodec through idle, prepared, started and stopped states, with release returning it
 * to idle. Subclasses supply the codec via createCodec and the media type, and implement offer.
 * Every codec state change takes the shared ReentrantLock, which subclasses also hold while
 * feeding and draining. Video codecs also get an input surface.
 */
package live.common.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import java.util.concurrent.locks.ReentrantLock;

import live.DYLog;
import live.common.media.MediaType;

public abstract class AbstractEncoder implements IEncoder {

    private static final String TAG = "AbstractEncoder";
    /**
     * 10,000 µs, so each dequeue that uses it waits at most 10 ms.
     */
    protected static final long TIMEOUT_US = 10000;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_STOPPED = 3;

    protected MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    protected IEncoderListener listener;
    protected ReentrantLock lock = new ReentrantLock();

    private Surface inputSurface;

    protected MediaCodec codec;
    protected MediaFormat outputFormat;
    protected int state = STATE_IDLE;
    protected MediaType mediaType;



    @Override
    public int prepare() {
        int ret = 0;
        if (state != STATE_IDLE)
            release();
        lock.lock();
        try {
            mediaType = getMediaType();
            codec = createCodec();
            if (codec != null) {
                if (mediaType == MediaType.VIDEO) {
                    inputSurface = codec.createInputSurface();
                }
                state = STATE_PREPARED;
            } else {
                ret = -1;
            }
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "prepareEncoder", e);
            ret = -2;
        } finally {
            lock.unlock();
        }
        return ret;
    }


    @Override
    public int start2() {
        int ret = 0;
        // a stopped codec is unconfigured, so it has to be prepared again before it can start
        if (state == STATE_STOPPED && prepare() != 0) {
            return -1;
        }
        if (state == STATE_PREPARED || state == STATE_STOPPED) {
            if (codec != null) {
                DYLog.debug(TAG, "startEncoder");
                lock.lock();
                try {
                    codec.start();
                    state = STATE_STARTED;
                } catch (Exception e) {
                    DYLog.infoWithException(TAG, "startEncoder", e);
                    ret = -1;
                } finally {
                    lock.unlock();
                }
            }
        }
        return ret;
    }


    @Override
    public int stop(){
        int ret = 0;
        if (state == STATE_STARTED) {
            if (codec != null) {
                DYLog.debug(TAG, "stopEncoder");
                lock.lock();
                try {
                    codec.stop();
                    state = STATE_STOPPED;
                } catch (Exception e) {
                    DYLog.infoWithException(TAG, "stopEncoder", e);
                    ret = -1;
                } finally {
                    lock.unlock();
                }
            }
        }
        return ret;
    }


    @Override
    public void release() {
        lock.lock();
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
                codec = null;
            }
            state = STATE_IDLE;
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "releaseEncoder", e);
        } finally {
            // The surface is released in finally, so it goes even when stopping or releasing the
            // codec throws.
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
            lock.unlock();
        }
    }


    @Override
    public void setListener(IEncoderListener listener) {
        this.listener = listener;
    }


    @Override
    public Surface getInputSurface() {
        lock.lock();
        try {
            // only the video encoder gets an input surface
           if (inputSurface == null && mediaType == MediaType.VIDEO) {
               inputSurface = codec.createInputSurface();
           }
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "getInputSurface", e);
            inputSurface = null;
        } finally {
            lock.unlock();
        }

        return inputSurface;
    }


    @Override
    public void setBitRate(int bitrate) {
        // Non-video encoders log a warning and return. On API 19 and higher, a bundle holding the
        // requested bitrate under video-bitrate is built and the request is logged.
        if (getMediaType() != MediaType.VIDEO){
            DYLog.warn("setBitRate: only the video encoder supports it currently");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle param = new Bundle();
            param.putInt("video-bitrate", bitrate);
            DYLog.info("StreamPusher", "request MediaCodec to change bitrate to " + bitrate);
        }
    }

    /** Get a new MediaCodec instance */
    public abstract MediaCodec createCodec();
}
