// Stand-in for Tencent AV SDK (not rebuilt): a multi-party room; no room can be entered.
package com.tencent.av.sdk;

public class AVRoomMulti {
    public static class AVCustomData {
        public byte[] data;
        public String identifier;
    }

    public static class EnterParam {
        public long roomId, authBits;
        public byte[] authBuffer;
        public String avControlRole;
        public boolean autoCreateRoom, isEnableSpeaker, isEnableMic;
        public int videoRecvMode;

        public static class Builder {
            private final EnterParam p = new EnterParam();

            public Builder(long roomId) { p.roomId = roomId; }
            public Builder auth(long authBits, byte[] authBuffer) { p.authBits = authBits; p.authBuffer = authBuffer; return this; }
            public Builder avControlRole(String role) { p.avControlRole = role; return this; }
            public Builder autoCreateRoom(boolean b) { p.autoCreateRoom = b; return this; }
            public Builder videoRecvMode(int mode) { p.videoRecvMode = mode; return this; }
            public Builder isEnableSpeaker(boolean b) { p.isEnableSpeaker = b; return this; }
            public Builder isEnableMic(boolean b) { p.isEnableMic = b; return this; }
            public EnterParam build() { return p; }
        }
    }

    public interface EventListener {
        void onEnterRoomComplete(int result, String errMsg);
        void onExitRoomComplete();
        void onSwitchRoomComplete(int result, String errMsg);
        void onRoomDisconnect(int reason, String errMsg);
        void onPrivilegeDiffNotify(int privilege);
        void onEndpointsUpdateInfo(int eventid, String[] identifierList);
        void onSemiAutoRecvCameraVideo(String[] identifierList);
        void onSemiAutoRecvScreenVideo(String[] identifierList);
        void onSemiAutoRecvMediaFileVideo(String[] identifierList);
        void onCameraSettingNotify(int width, int height, int fps);
        void onRoomEvent(int type, int subtype, Object data);
        void onDisableAudioIssue();
        void onHwStateChangeNotify(boolean isEncoder, boolean isMainVideo, boolean switchToSoft, String identifier);
        void onRecvCustomData(AVCustomData data);
    }

    public interface RequestViewListCompleteCallback {
        void OnComplete(String[] identifierList, AVView[] viewList, int count, int result, String errMsg);
    }

    /**
     * A fixed empty JSON object; the real room returns its quality statistics.
     */
    public String getQualityParam() {
        return "{}";
    }

    /**
     * The real call asks for the listed remote views; here the callback runs at once with
     * AV_ERR_FAILED and nothing is requested.
     */
    public int requestViewList(String[] identifierList, AVView[] viewList, int count, RequestViewListCompleteCallback cb) {
        if (cb != null) cb.OnComplete(identifierList, viewList, count, AVAudioCtrl.AV_ERR_FAILED, "AV service not available");
        return AVAudioCtrl.AV_ERR_FAILED;
    }

    public int cancelAllView(AVCallback cb) {
        if (cb != null) cb.onComplete(0, "");
        return 0;
    }
}
