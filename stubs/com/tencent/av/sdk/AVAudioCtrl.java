// Stand-in for Tencent AV SDK (not rebuilt): audio control; no audio engine, callbacks report failure.
package com.tencent.av.sdk;

import java.nio.ByteBuffer;

public class AVAudioCtrl {
    public static class AudioFrameDesc {
        public int sampleRate, channelNum, bits, srcTye;
    }

    public static class AudioFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
        public AudioFrameDesc desc = new AudioFrameDesc();
    }

    public abstract static class EnableMicCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public abstract static class EnableSpeakerCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public abstract static class RegistAudioDataCompleteCallbackWithByteBuffer {
        public int onComplete(AudioFrameWithByteBuffer frame, int srcType) {
            return 0;
        }
    }

    public static final int AV_ERR_FAILED = 1;

    /**
     * The real SDK switches the device microphone or speaker; this stub touches no device and
     * calls back at once, on the caller's thread, with AV_ERR_FAILED.
     */
    public boolean enableMic(boolean enable, EnableMicCompleteCallback cb) {
        if (cb != null) cb.onComplete(enable, AV_ERR_FAILED);
        return false;
    }

    public boolean enableSpeaker(boolean enable, EnableSpeakerCompleteCallback cb) {
        if (cb != null) cb.onComplete(enable, AV_ERR_FAILED);
        return false;
    }

    public int setAudioDataFormat(int srcType, AudioFrameDesc desc) { return AV_ERR_FAILED; }
    public int registAudioDataCallbackWithByteBuffer(int srcType, RegistAudioDataCompleteCallbackWithByteBuffer cb) { return AV_ERR_FAILED; }
    public int unregistAudioDataCallbackAll() { return 0; }
    public boolean startTRAEService() { return false; }
    public boolean stopTRAEService() { return true; }
}
