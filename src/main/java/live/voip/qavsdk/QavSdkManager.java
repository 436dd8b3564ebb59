/*
 * Drives one AVEngine session through a fixed sequence and forwards its events to a QavCallback.
 * startSession() maps the role to a string, builds the engine with a listener and starts its
 * context. The listener posts handler messages, so room entry, audio setup, capture start, remote
 * video requests, leaving and destroying all run on the handler's thread in posting order.
 * stopSession() posts one stop that exits the room; then either the exit-complete event or a
 * failed stop() destroys the engine and reports onStopped. applyConfig() must come before
 * startSession(), and a second engine is refused while one exists.
 */
package live.voip.qavsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.av.sdk.AVVideoCtrl;

import java.nio.ByteBuffer;

import live.voip.PaddingBox;
import live.voip.VoipEventListener;

/**
 * Wrapper manager for AVEngine that runs session steps on a handler
 * and forwards engine events to a QavCallback.
 */
public class QavSdkManager {

    /**
     * Handler message codes; MSG_INIT is accepted but does nothing.
     */
    private static final int MSG_INIT = 2000;
    private static final int MSG_START_SESSION = 2002;
    private static final int MSG_START_AUDIO = 2003;
    private static final int MSG_START_STREAMS = 2004;
    private static final int MSG_SEND_DATA = 2005;

    private static final int MSG_STOP_ENGINE = 2007;
    private static final int MSG_RELEASE = 2008;

    private AVEngine engine;
    private QavCallback callback;
    private SessionConfig sessionConfig;
    /**
     * Built without a Looper argument, so it uses the Looper of the thread that constructs this
     * manager. Every engine step runs there one at a time, and each step checks engine because a
     * release may already have run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_INIT:
                    break;

                case MSG_START_SESSION:
                    startEngine();
                    break;
                case MSG_START_AUDIO:
                    startAudio();
                    break;

                case MSG_START_STREAMS:
                    startStreams();
                    break;

                case MSG_SEND_DATA:
                    sendData((String) msg.obj);
                    break;

                case MSG_STOP_ENGINE:
                    stopEngine();
                    break;

                case MSG_RELEASE:
                    releaseEngine();
                    break;
            }

            return true;
        }
    });
    /**
     * Set by stopSession() so only one stop is posted; it also stops onEnterRoomSuccess from
     * starting audio and streams during a stop. releaseEngine() clears it.
     */
    private boolean stopRequested = false;

    /**
     * Posted once the context has started; success comes back through onEnterRoomSuccess.
     */
    private void startEngine() {
        if (engine != null) {
            engine.enterRoom();
        }
    }

    private void startAudio() {
        if (engine != null) {
            engine.setAudioFormat(44100,1,16);
        }
    }

    /**
     * Turns on external capture for every role. Every role except NORMAL_AUDIENCE then starts
     * playback forwarding in SNS rooms, or mixed-audio capture in any other room.
     */
    private void startStreams() {
        if (engine != null) {

            engine.enableExternalCapture2(true);

            if (sessionConfig.roleType == RoleType.NORMAL_ANCHOR ||
                    sessionConfig.roleType == RoleType.PK_AUDIENCE ||
                    sessionConfig.roleType == RoleType.PK_ANCHOR ||
                    sessionConfig.roleType == RoleType.SNS)
            {
                if (sessionConfig.roomType == RoomType.SNS) {
                    engine.startPlaybackForwarding();
                } else {
                    engine.captureMixedAudio();
                }
            }
        }
    }

    /**
     * Requests remote video for an id posted by onRemoteVideoStarted; an empty id is ignored.
     */
    private void sendData(String id) {
        if (engine != null && !TextUtils.isEmpty(id)) {
            engine.requestRemoteVideo(id);
        }

    }

    /**
     * Exits the room and calls stop() right away. The engine is destroyed here when stop() returns
     * false, or later when onExitRoomComplete posts MSG_RELEASE.
     */
    private void stopEngine() {
        if (engine != null) {
            engine.exitRoom();
            ensureStopped();
        }
    }

    private void ensureStopped() {
        if (engine != null && !engine.stop()) {
            releaseEngine();
        }
    }

    /**
     * A second call finds engine null and does nothing, so onStopped fires once per engine;
     * clearing stopRequested lets a later session be stopped.
     */
    private void releaseEngine() {
        if (engine != null) {
            engine.destroy();
            engine = null;
            stopRequested = false;
            if (callback != null) {
                callback.onStopped();
            }
        }
    }

    public void setCallback(QavCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies the three fields into one retained config, so each call overwrites the last; config
     * itself must not be null.
     */
    public void applyConfig(SessionConfig config) {
        if (sessionConfig == null) {
            sessionConfig = new SessionConfig();
        }
        sessionConfig.roomType = config.roomType;
        sessionConfig.mediaType = config.mediaType;
        sessionConfig.roleType = config.roleType;
    }

    /**
     * Returns false with onError when the config is missing or incomplete, or when an engine
     * already exists. Otherwise it returns startContext()'s result, destroying the new engine if
     * that fails so a retry can start cleanly.
     */
    public boolean startSession(Context context, String appId, int bizId, long roomId, int userId,
                                String userSig, String endpoint) {
        boolean result = false;
        if (sessionConfig == null || !sessionConfig.isComplete()) {
            if (callback != null) {
                callback.onError(-200001, "config not init");
            }
        } else if (engine != null) {
            if (callback != null) {
                callback.onError(-200002, "invalid status");
            }
        } else {
            // NORMAL_ANCHOR, PK_ANCHOR and SNS all map to anchor; each audience role gets its own
            // string.
            String role = "";
            if (sessionConfig.roleType == RoleType.NORMAL_ANCHOR) {
                role = "anchor";
            } else if (sessionConfig.roleType == RoleType.NORMAL_AUDIENCE) {
                role = "intercatUser";
            } else if (sessionConfig.roleType == RoleType.PK_ANCHOR) {
                role = "anchor";
            } else if (sessionConfig.roleType == RoleType.PK_AUDIENCE) {
                role = "audience";
            } else if (sessionConfig.roleType == RoleType.SNS) {
                role = "anchor";
            }

            engine = new AVEngine(context, appId, bizId, roomId, role, userId, userSig, endpoint);
            // Listener methods only forward to the callback or post a message; the engine calls
            // they lead to run on the handler.
            engine.setListener(new VoipEventListener() {
                @Override
                public void onContextStarted(int result, String message) {
                    handler.sendEmptyMessage(MSG_START_SESSION);
                }

                @Override
                public void onContextStartFailed(int result) {
                    if (callback != null) {
                        callback.onError(result, "start error");
                    }
                }

                @Override
                public void onExitRoomComplete() {
                    // Exit completion destroys the engine on the handler thread, which then
                    // reports onStopped.
                    handler.sendEmptyMessage(MSG_RELEASE);
                }

                @Override
                public void onEnterRoomSuccess(int result) {
                    if (callback != null) {
                        callback.onRoomEntered(0, null);
                    }
                    if (!stopRequested) {
                        handler.sendEmptyMessage(MSG_START_AUDIO);
                        handler.sendEmptyMessage(MSG_START_STREAMS);
                    }
                }

                @Override
                public void onEndpointsUpdateInfo(int result, String id) {
                    if (callback != null) {
                        callback.onVideoStart();
                    }
                }

                @Override
                public void onRemoteVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
                    if (callback != null) {
                        callback.onVideoFrame(frame);
                    }
                }

                @Override
                public void onAudioData(byte[] p, int len) {
                    if (callback != null) {
                        callback.onAudioBytes(p, len);
                    }
                }

                @Override
                public void onAudioData(ByteBuffer p, int len) {
                    if (callback != null) {
                        callback.onAudioPcm(p, len);
                    }
                }

                @Override
                public void onCancelAllViewComplete(int result, String error) {
                }

                @Override
                public void onEnterRoomFailed(int result, String error) {
                    if (callback != null) {
                        callback.onError(result, "enter room error:"+error);
                    }
                }

                @Override
                public void onRoomDisconnect(int result, String error) {
                    if (callback != null) {
                        callback.onError(result, "room disconnected error:"+error);
                    }
                }

                @Override
                public void onRemoteVideoStarted(String filePath) {
                    // request remote video
                    if (sessionConfig.mediaType == MediaType2.VIDEO || (sessionConfig.mediaType == MediaType2.AUDIO && sessionConfig.roleType == RoleType.NORMAL_AUDIENCE)) {
                        handler.sendMessage(handler.obtainMessage(MSG_SEND_DATA, filePath));
                        if (callback != null) {
                            callback.onRemoteStreamAdded(0, filePath);
                        }
                    }
                }

                @Override
                public void onRemoteVideoStopped(String filePath) {
                    if (callback != null) {
                        callback.onRemoteStreamRemoved(0, filePath);
                    }
                }

                @Override
                public void onRemoteAudioStarted(String path) {
                    if (callback != null) {
                        callback.onStreamUpdated(0, path);
                    }
                }

                @Override
                public void onRemoteExitRoom(String text) {
                    if (callback != null) {
                        callback.onRoomDisconnected(0, text);
                    }
                }

                @Override
                public void onRemoteAudioStopped(String text) {
                }

                @Override
                public void onExternalCaptureComplete(boolean status, int result) {
                    if (callback != null) {
                        callback.onSpeakingChanged(status);
                    }
                }

                @Override
                public void onRequestViewListComplete(String nick, int unk, int width, int height) {
                    if (callback != null) {
                        callback.onMixStarted();
                    }
                }
            });

            boolean res = engine.startContext();
            if (!res) {
                engine.destroy();
                engine = null;
            }
            return res;

        }
        return result;
    }

    /**
     * Always returns true; it does nothing when there is no engine or a stop is already pending.
     */
    public boolean stopSession() {
        if (engine != null) {
            if (!stopRequested) {
                stopRequested = true;
                handler.sendEmptyMessage(MSG_STOP_ENGINE);
            }
        }
        return true;
    }

    /**
     * Fills a PaddingBox from the engine and compares its left value with a role-dependent
     * minimum: 200 for video or 30 for audio when NORMAL_AUDIENCE, and 600 for the other roles.
     * Example: NORMAL_ANCHOR with left 450 gives false. With no engine the result is false, and
     * sessionConfig is set whenever an engine exists because startSession() checks it first.
     */
    public boolean isQualityGood() {

        boolean ret = true;
        if (engine == null) {
            ret = false;
        } else {
            PaddingBox box = new PaddingBox();

            engine.fillQualityStats(box);

            if (sessionConfig.roleType == RoleType.NORMAL_AUDIENCE) {
                if (sessionConfig.mediaType == MediaType2.VIDEO) {
                    if (box.left < 200) {
                        ret = false;
                    }
                } else {
                    if (box.left < 30) {
                        ret = false;
                    }
                }

            } else if (sessionConfig.roleType == RoleType.NORMAL_ANCHOR ||
                    sessionConfig.roleType == RoleType.PK_ANCHOR ||
                    sessionConfig.roleType == RoleType.PK_AUDIENCE ||
                    sessionConfig.roleType == RoleType.SNS) {
                if (box.left < 600) {
                    ret = false;
                }
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Frames are dropped silently while no engine exists.
     */
    public void pushVideoFrame(byte[] srcData, int width, int height, int degree, int format) {
        if (engine != null) {
            engine.pushVideoFrame(srcData, width, height, degree, format);
        }
    }

    /**
     * Returns -1 without an engine; otherwise returns the engine call's result.
     */
    public int pushAudioFrame(byte[] pData, int len, int timeStamp) {

        if (engine != null) {
            return engine.pushVideoBuffer(pData, len, timeStamp);
        }

        return -1;
    }

    /**
     * Filled by applyConfig(); isComplete() requires all three fields before startSession() builds
     * an engine.
     */
    public static class SessionConfig {
        public RoomType roomType;
        public MediaType2 mediaType;
        public RoleType roleType;

        public boolean isComplete() {
            return roomType != null && mediaType != null && roleType != null;
        }
    }
}
