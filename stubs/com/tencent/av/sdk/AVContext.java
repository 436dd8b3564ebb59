// Stand-in for Tencent AV SDK (not rebuilt): the SDK context; start() reports failure, so no room is ever entered.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVContext {
    public static final int AV_ERR_NOT_AVAILABLE = 1003;

    public static class StartParam {
        public int sdkAppId, engineCtrlType;
        public String accountType, appIdAt3rd, identifier;
    }

    private final AVRoomMulti room = new AVRoomMulti();
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AVContext createInstance(Context context) {
        return new AVContext();
    }

    /**
     * The real SDK starts its audio-video engine here; this stub only posts AV_ERR_NOT_AVAILABLE
     * to the main thread, as enterRoom does too.
     */
    public void start(StartParam param, AVSDKLogSetting setting, final AVCallback cb) {
        if (cb != null) main.post(() -> cb.onComplete(AV_ERR_NOT_AVAILABLE, "AV service not available"));
    }

    public int stop() { return 0; }
    public void destroy() { }

    public int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        if (listener != null) main.post(() -> listener.onEnterRoomComplete(AV_ERR_NOT_AVAILABLE, "AV service not available"));
        return AV_ERR_NOT_AVAILABLE;
    }

    public int exitRoom() { return 0; }
    public AVRoomMulti getRoom() { return room; }
    public AVAudioCtrl getAudioCtrl() { return audioCtrl; }
    public AVVideoCtrl getVideoCtrl() { return videoCtrl; }
}
