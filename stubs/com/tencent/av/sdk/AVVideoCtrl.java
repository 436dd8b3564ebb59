// Stand-in for Tencent AV SDK (not rebuilt): video control; no video engine.
package com.tencent.av.sdk;

import java.nio.ByteBuffer;

public class AVVideoCtrl {
    public static class VideoFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen, width, height, rotate, videoFormat, srcType;
        public String identifier;
        public long timeStamp;
    }

    public abstract static class EnableExternalCaptureCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public abstract static class RemoteVideoPreviewCallbackWithByteBuffer {
        public void onFrameReceive(VideoFrameWithByteBuffer frame) {
        }
    }

    public int enableExternalCapture(boolean enable, boolean isScreen, EnableExternalCaptureCompleteCallback cb) {
        if (cb != null) cb.onComplete(enable, AVAudioCtrl.AV_ERR_FAILED);
        return AVAudioCtrl.AV_ERR_FAILED;
    }

    public int fillExternalCaptureFrame(byte[] data, int dataLen, int stride, int width, int height, int rotate, int colorFormat, int srcType) {
        return AVAudioCtrl.AV_ERR_FAILED;
    }

    /**
     * The real SDK keeps this callback and feeds it remote frames; this stub keeps nothing and
     * returns false.
     */
    public boolean setRemoteVideoPreviewCallbackWithByteBuffer(RemoteVideoPreviewCallbackWithByteBuffer cb) {
        return false;
    }
}
