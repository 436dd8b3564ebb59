/*
 * Wraps one shared Tencent AV context for voice. setAppInfo must come before startContext for the
 * account to be used, enterRoom does nothing until a context exists, and exit tears everything
 * down so the next startContext builds a new context. The mic and speaker flags hold the last
 * state asked for, whether or not an audio control was there to receive it.
 */
package com.evmeto.qavsdk;

import android.content.Context;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVSDKLogSetting;

/**
 * The voice room of the little games: starts the Tencent AV context with the app's account, enters
 * a room with the mic and speaker on or off, and switches them while in the room.
 */
public class AVManager {
    /**
     * Eager single instance; every caller shares the one context and the two flags.
     */
    private static final AVManager INSTANCE = new AVManager();

    /** The account the AV context starts with. */
    public static class AppInfo {
        public String sdkAppId;
        public String accountType;
        public String identifier;
        public String appKey;
        public String appVersion;
    }

    private AppInfo appInfo;
    /**
     * Null before the first startContext and after exit; enterRoom and both switches check it.
     */
    private AVContext context;
    private boolean micOn;
    private boolean speakerOn;

    public static AVManager getInstance() {
        return INSTANCE;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /** Starts the AV context; callback gets 0 on success, else the error code. */
    public void startContext(Context ctx, AVCallback callback) {
        // An existing context is reused, so a second start does not create another instance.
        if (context == null) {
            context = AVContext.createInstance(ctx);
        }
        AVContext.StartParam param = new AVContext.StartParam();
        if (appInfo != null) {
            try {
                // A non-numeric id leaves sdkAppId at the StartParam default, while appIdAt3rd
                // still gets the raw text.
                param.sdkAppId = Integer.parseInt(appInfo.sdkAppId);
            } catch (NumberFormatException ignored) {
            }
            param.accountType = appInfo.accountType;
            param.appIdAt3rd = appInfo.sdkAppId;
            param.identifier = appInfo.identifier;
        }
        context.start(param, new AVSDKLogSetting.Builder().isEnablePrintLog(false).isEnableWriteLog(false).build(), callback);
    }

    /** Enters the room with the mic and speaker as asked. */
    public void enterRoom(int roomId, boolean micOn, boolean speakerOn) {
        if (context == null) {
            return;
        }
        // Stored before entering, so isMicOn and isSpeakerOn report the request even if entering
        // fails.
        this.micOn = micOn;
        this.speakerOn = speakerOn;
        AVRoomMulti.EnterParam param = new AVRoomMulti.EnterParam.Builder(roomId)
                .autoCreateRoom(true).isEnableMic(micOn).isEnableSpeaker(speakerOn).build();
        context.enterRoom(new RoomListener(), param);
    }

    public void enableMic(boolean on) {
        // Set even with no audio control to apply it to, so isMicOn can report a state the SDK
        // never received.
        micOn = on;
        AVAudioCtrl ctrl = context == null ? null : context.getAudioCtrl();
        if (ctrl != null) {
            ctrl.enableMic(on, null);
        }
    }

    public void enableSpeaker(boolean on) {
        speakerOn = on;
        AVAudioCtrl ctrl = context == null ? null : context.getAudioCtrl();
        if (ctrl != null) {
            ctrl.enableSpeaker(on, null);
        }
    }

    public boolean isMicOn() {
        return micOn;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    /** Leaves the room and stops the context. */
    public void exit() {
        if (context != null) {
            // Leave, stop, destroy in that order; nulling the field makes the next startContext
            // create a fresh instance.
            context.exitRoom();
            context.stop();
            context.destroy();
            context = null;
        }
    }

    /**
     * Receives the room's callbacks; none of them changes the manager's fields.
     */
    private static class RoomListener implements AVRoomMulti.EventListener {
        @Override public void onEnterRoomComplete(int result, String errMsg) { }
        @Override public void onExitRoomComplete() { }
        @Override public void onSwitchRoomComplete(int result, String errMsg) { }
        @Override public void onRoomDisconnect(int reason, String errMsg) { }
        @Override public void onPrivilegeDiffNotify(int privilege) { }
        @Override public void onEndpointsUpdateInfo(int eventid, String[] identifierList) { }
        @Override public void onSemiAutoRecvCameraVideo(String[] identifierList) { }
        @Override public void onSemiAutoRecvScreenVideo(String[] identifierList) { }
        @Override public void onSemiAutoRecvMediaFileVideo(String[] identifierList) { }
        @Override public void onCameraSettingNotify(int width, int height, int fps) { }
        @Override public void onRoomEvent(int type, int subtype, Object data) { }
        @Override public void onDisableAudioIssue() { }
        @Override public void onHwStateChangeNotify(boolean isEncoder, boolean isMainVideo, boolean switchToSoft, String identifier) { }
        @Override public void onRecvCustomData(AVRoomMulti.AVCustomData data) { }
    }
}
