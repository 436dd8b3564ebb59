/*
 * Wraps one AV SDK context for a single link-mic session. The constructor builds the auth key and
 * creates the context, while startContext and enterRoom only send asynchronous requests. The SDK
 * answers through anonymous callbacks that pass results to one VoipEventListener. Audio arrives
 * through SDK audio data callbacks and either goes through an AudioEchoBuffer, whose output
 * returns via onOutputReady, or goes straight to the listener; video goes in as external capture
 * frames and comes out through the remote preview callback. stop shuts down audio, views and
 * capture, and destroy releases the context, after which every SDK-facing method skips the SDK.
 */
package live.voip.qavsdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.av.channel.AVChannelManager;
import com.tencent.av.logger.AVLoggerChooser;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVSDKLogSetting;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import live.RecordEngine;
import live.voip.AudioEchoBuffer;
import live.voip.PaddingBox;
import live.voip.VoipEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OutputCallback so the echo buffer created in captureMixedAudio can hand processed
 * audio back through onOutputReady.
 */
public class AVEngine implements AudioEchoBuffer.OutputCallback {

    /**
     * Compile-time switch for log; while true, each message goes to RecordEngine.logInfo under
     * LOG_TAG.
     */
    private static final boolean LOG_ENABLED = true;
    private final static String LOG_TAG = "QAVSDK";

    /**
     * Receives every SDK outcome. Each callback reads it when the event arrives, so events that
     * arrive while it is null are dropped without notice.
     */
    private VoipEventListener listener;
    private AVContext avContext;
    private String identifier;
    private int roomId;
    private String avControlRole;
    /**
     * Hex text built once in the constructor; enterRoom decodes it to bytes, and an empty value
     * makes startContext fail.
     */
    private String authBuffer;
    private int sdkAppId;
    private String accountType;
    /**
     * Created on the first mixed-audio capture frame, sized from that frame, and kept for the life
     * of the engine.
     */
    private AudioEchoBuffer audioBuffer;

    /**
     * Compared with the eventid given to onEndpointsUpdateInfo; only the values 2 to 6 lead to
     * per-peer listener calls.
     */
    private final static int EVENT_ROOM_ENTER = 1;
    private final static int EVENT_REMOTE_EXIT = 2;
    private final static int EVENT_REMOTE_VIDEO_START = 3;
    private final static int EVENT_REMOTE_VIDEO_STOP = 4;
    private final static int EVENT_REMOTE_AUDIO_START = 5;
    private final static int EVENT_REMOTE_AUDIO_STOP = 6;

    /**
     * Stores settings, builds the auth key and creates the context; nothing is started here, so
     * startContext and enterRoom do that later. accountType is parsed as an int for the key, so a
     * non-numeric value throws NumberFormatException before any context exists.
     */
    public AVEngine(Context context, String identity, int room, long authbits, String avControlRole, int appid, String accountType, String key) {
        log("create");
        this.identifier = identity;
        this.roomId = room;
        this.avControlRole = avControlRole;
        // No method changes identity, room or key afterwards, so each engine serves one identity
        // in one room.
        this.authBuffer = RecordEngine.generateLinkMicAuthKey(this.identifier, this.roomId, authbits, appid, Integer.parseInt(accountType), key);
        this.sdkAppId = appid;
        this.accountType = accountType;

        AVLoggerChooser.setUseImsdk(false);
        AVLoggerChooser.setLoger(null);

        AVChannelManager.setIMChannelType(1);
        avContext = AVContext.createInstance(context);
    }

    public void setListener(VoipEventListener listener) {
        this.listener = listener;
    }


    /**
     * Copies four counters from the room's quality JSON into the box: send kbps to left, sent
     * packets to top, receive kbps to right and received packets to bottom. With no context or
     * room the box is untouched. A parse error or missing key is printed, and fields set before it
     * keep their new values; for example, a missing packet_recv leaves left, top and right updated
     * and bottom as it was.
     */
    public void fillQualityStats(PaddingBox box) {
        if (avContext != null) { // 建议avContext置为null后不要再调用AVSDK的API
            AVRoomMulti room = avContext.getRoom();

            if (room != null) {
                String ret = room.getQualityParam();

                try {
                    JSONObject jo = new JSONObject(ret);
                    box.left = jo.getInt("kbps_send");
                    box.top = jo.getInt("packet_send");
                    box.right = jo.getInt("kbps_recv");
                    box.bottom = jo.getInt("packet_recv");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true once the start request is sent, not when it succeeds; the outcome arrives later
     * as onContextStarted or onContextStartFailed. An empty identifier, an empty auth key or a
     * room id of zero or less reports 1004 to the listener and returns false without calling the
     * SDK.
     */
    public boolean startContext() {
        boolean result = false;

        log("startAVContext");

        if (avContext != null) {
            if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(authBuffer) || roomId <= 0) {
                if (listener != null)
                    listener.onContextStartFailed(1004);
                return result;
            }

            AVContext.StartParam param = new AVContext.StartParam();
            param.sdkAppId = sdkAppId;
            param.accountType = accountType;
            param.appIdAt3rd = Integer.toString(sdkAppId);
            param.identifier = identifier;
            param.engineCtrlType = 1;
            // SDK logs are printed and written regardless of LOG_ENABLED.
            AVSDKLogSetting setting = new AVSDKLogSetting.Builder().isEnablePrintLog(true).isEnableWriteLog(true).build();

            avContext.start(param, setting, new AVCallback() {
                @Override
                public void onComplete(int result, String error_inf) {
                    // A non-zero result is a failure, and only its code reaches
                    // onContextStartFailed; error_inf is only logged.
                    if (listener != null) {
                        if (result == 0) {
                            log("start done!");
                            listener.onContextStarted(result, error_inf);
                        } else {
                            log("start failure:" + result + " error_inf:" + error_inf);
                            listener.onContextStartFailed(result);
                        }
                    }
                }
            });
            result = true;
        }

        return result;
    }

    /**
     * Turns pairs of uppercase hex digits into bytes, high digit first: "1F" gives (1 << 4) | 15 =
     * 31. The input must have even length, since an odd length makes charAt(i + 1) throw on the
     * last pair, and lowercase digits are not in the lookup alphabet.
     */
    private static byte[] hexStringToBytes(String hex) {
        final String HEX = "0123456789ABCDEF";
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);

        for (int i = 0; i < hex.length(); i += 2) {
            baos.write((HEX.indexOf(hex.charAt(i)) << 4 | HEX.indexOf(hex.charAt(i + 1))));
        }

        byte[] ret = baos.toByteArray();

        try {
            // Closing a ByteArrayOutputStream has no effect; the catch only satisfies the checked
            // IOException.
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Starts the TRAE audio service, then asks to enter roomId with mic and speaker on and the
     * room created if absent, returning true once the request is sent. The listener built below
     * reports the entry result and stays as the room's sink for exits, disconnects and endpoint
     * changes. stop calls stopTRAEService to undo the start.
     */
    public boolean enterRoom() {
        boolean result = false;
        log("enterRoom");

        if (avContext != null) {
            // Decoded on each call, so the constructor's key must meet the hexStringToBytes
            // format.
            byte[] androidAuthBuffer = hexStringToBytes(authBuffer);
            avContext.getAudioCtrl().startTRAEService();

            AVRoomMulti.EnterParam.Builder builder = new AVRoomMulti.EnterParam.Builder(roomId);
            builder.auth(-1L, androidAuthBuffer);
            builder.avControlRole(avControlRole).autoCreateRoom(true).videoRecvMode(0).isEnableSpeaker(true).isEnableMic(true);

            final AVRoomMulti.EventListener eventListener = new AVRoomMulti.EventListener() {
                @Override
                public void onEnterRoomComplete(int result, String error_msg) {
                    if (listener != null) {
                        // 0 means success; any other value goes to onEnterRoomFailed together with
                        // the SDK message.
                        if (result == 0) {
                            log("enter room done!");
                            listener.onEnterRoomSuccess(result);
                        } else {
                            log("enter room failure:" + result);
                            listener.onEnterRoomFailed(result, error_msg);
                        }
                    }
                }

                @Override
                public void onExitRoomComplete() {
                    if (listener != null) {
                        log("exit room done!");
                        listener.onExitRoomComplete();
                    }
                }

                @Override
                public void onSwitchRoomComplete(int result, String error_msg) {
                }

                @Override
                public void onRoomDisconnect(int reason, String reason_info) {
                    if (listener != null) {
                        log("onRoomDisconnect");
                        listener.onRoomDisconnect(reason, reason_info);
                    }
                }

                @Override
                public void onPrivilegeDiffNotify(int privilege) {
                }

                @Override
                public void onEndpointsUpdateInfo(int eventid, String[] identifierList) {
                    switch (eventid) {
                        // EVENT_ROOM_ENTER and unknown ids produce no per-peer call.
                        case EVENT_ROOM_ENTER:
                            break;
                        case EVENT_REMOTE_EXIT:
                            if (!identifier.equals(identifierList[0])) {
                                if (listener != null) {
                                    log("onRemoteExitRoom:" + identifierList[0]);
                                    listener.onRemoteExitRoom(identifierList[0]);
                                }
                            }
                            break;
                        case EVENT_REMOTE_VIDEO_START:
                            if (!identifier.equals(identifierList[0])) {
                                if (listener != null) {
                                    log("onRemoteVideoStarted:" + identifierList[0]);
                                    listener.onRemoteVideoStarted(identifierList[0]);
                                }
                            }
                            break;
                        case EVENT_REMOTE_VIDEO_STOP:
                            if (!identifier.equals(identifierList[0])) {
                                if (listener != null) {
                                    log("onRemoteVideoStopped:" + identifierList[0]);
                                    listener.onRemoteVideoStopped(identifierList[0]);
                                }
                            }
                            break;
                        case EVENT_REMOTE_AUDIO_START:
                            if (!identifier.equals(identifierList[0])) {
                                if (listener != null) {
                                    log("onRemoteAudioStarted:" + identifierList[0]);
                                    listener.onRemoteAudioStarted(identifierList[0]);
                                }
                            }
                            break;
                        case EVENT_REMOTE_AUDIO_STOP:
                            if (!identifier.equals(identifierList[0])) {
                                if (listener != null) {
                                    log("onRemoteAudioStopped:" + identifierList[0]);
                                    listener.onRemoteAudioStopped(identifierList[0]);
                                }
                            }
                            break;
                    }

                    // The generic notice goes out for every event id, including the local identity
                    // and ids not handled above, after any per-peer call. For example, remote "b"
                    // stopping audio (6) gives onRemoteAudioStopped("b") and then
                    // onEndpointsUpdateInfo(6, "b").
                    if (listener != null) {
                        log("onEndpointUpdateInfo identity:" + identifierList[0] + " event:" + eventid);
                        listener.onEndpointsUpdateInfo(eventid, identifierList[0]);
                    }
                }

                @Override
                public void onSemiAutoRecvCameraVideo(String[] identifierList) {
                }

                @Override
                public void onSemiAutoRecvScreenVideo(String[] identifierList) {
                }

                @Override
                public void onSemiAutoRecvMediaFileVideo(String[] identifierList) {
                }

                @Override
                public void onCameraSettingNotify(int previewWidth, int previewHeight, int directionMode) {
                }

                @Override
                public void onRoomEvent(int eventid, int errCode, Object data) {
                }

                @Override
                public void onDisableAudioIssue() {

                }

                @Override
                public void onHwStateChangeNotify(boolean hwEnabled, boolean voipEnabled, boolean permitted, String reason) {

                }

                @Override
                public void onRecvCustomData(AVRoomMulti.AVCustomData data) {

                }
            };

            avContext.enterRoom(eventListener, builder.build());
            result = true;
        }

        return result;
    }

    /**
     * Returns true only when the SDK accepts the exit with 0, and completion arrives later through
     * onExitRoomComplete. A non-zero code is only logged and returns false; the context stays
     * until destroy.
     */
    public boolean exitRoom() {
        boolean result = false;

        log("exitRoom");

        if (avContext != null) {
            int exit = avContext.exitRoom();

            if (exit != 0) {
                log("exit room failure, force destroy");
            }

            if (exit == 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Turns on external video capture, which pushVideoFrame and pushVideoBuffer feed. true means
     * the SDK accepted the call with 0; the later completion goes to onExternalCaptureComplete.
     */
    public boolean enableExternalCapture2(boolean enable) {
        log("enableExternalCapture:" + enable);

        if (avContext != null) {
            int result = avContext.getVideoCtrl().enableExternalCapture(true, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                @Override
                protected void onComplete(boolean result, final int errcode) {
                    if (listener != null) {
                        if (result) {
                            log("enable external capture done!");
                        } else {
                            log("disable external capture done!");
                        }

                        // The success flag and code are passed on unchanged; the two log lines
                        // differ only by that flag.
                        listener.onExternalCaptureComplete(result, errcode);
                    }

                }
            });

            if (result == 0) {
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Registers two audio data callbacks: frames from source 2 go into the echo buffer as capture,
     * and frames from source 4 are fed to it as reference. Processed audio leaves through
     * onOutputReady, not from these callbacks. Reference frames that arrive before the first
     * source-2 frame are dropped, because the buffer does not exist yet.
     */
    public void captureMixedAudio() {
        log("capture mixed audio");

        if (avContext != null) {
            AVAudioCtrl avAudioCtrl = avContext.getAudioCtrl();

            avAudioCtrl.registAudioDataCallbackWithByteBuffer(2,
                    new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                        @Override
                        public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer buffer, int streamIndex) {
                            // 更新混音音频
                            if (audioBuffer == null) {
                                // The buffer size is fixed by the first frame's dataLen; later
                                // frames are still passed with their own length.
                                audioBuffer = new AudioEchoBuffer(buffer.dataLen);
                                audioBuffer.setCallback(AVEngine.this);
                            }

                            audioBuffer.processCapture(buffer.data, buffer.dataLen);
                            return 0;
                        }
                    });

            avAudioCtrl.registAudioDataCallbackWithByteBuffer(4, new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                @Override
                public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer buffer, int i) {
                    if (audioBuffer != null) {
                        audioBuffer.feedReference(buffer.data, buffer.dataLen);
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Registers on source 4 and hands each frame straight to onAudioData, without going through
     * the echo buffer.
     */
    public void startPlaybackForwarding() {
        if (avContext != null) {
            AVAudioCtrl avAudioCtrl = avContext.getAudioCtrl();

            avAudioCtrl.registAudioDataCallbackWithByteBuffer(4,
                    new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                        @Override
                        public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer buffer, int streamIndex) {

                            if (listener != null) {
                                listener.onAudioData
                                        (buffer.data, buffer.dataLen);
                            }

                            return 0;
                        }
                    });
        }
    }

    /**
     * Sends one external frame with stride equal to width and rotation in quarter turns: 270 gives
     * 3, and an angle that is not a multiple of 90 is truncated, so 100 gives 1. The SDK's return
     * code is ignored, and nothing is sent without a context.
     */
    public void pushVideoFrame(byte[] yuvBuff, int dataLen, int width, int height, int angle) {
        if (avContext != null) {
            // data, length, stride, width, height, rotation, color format, source type
            avContext.getVideoCtrl().fillExternalCaptureFrame(yuvBuff, dataLen, width, width, height, (angle / 90),
                    1,
                    1);
        }
    }

    /**
     * Sends a frame with a row stride of width * 4 bytes (720 wide gives 2880), the whole array
     * length as data length, and no rotation. Returns the SDK code, or -1 without a context; a
     * null buffer throws on buffer.length.
     */
    public int pushVideoBuffer(byte[] buffer, int width, int height) {
        if (avContext == null)
            return -1;

        return avContext.getVideoCtrl().fillExternalCaptureFrame(buffer, buffer.length, width * 4, width, height, 0,
                11, 1);
    }

    /**
     * Requests video for a single peer, installing the remote preview callback first so received
     * frames go to onRemoteVideoFrame. Returns 0 once the request is sent and -1 without a context
     * or room; the request's own result arrives in onRequestViewListComplete.
     */
    public int requestRemoteVideo(String peer) {
        log("requestRemoteVideo identity:" + peer);

        int result = 0;

        if (avContext == null) {
            result = -1;
            return result;
        }

        String[] identifyList = new String[]{
                peer
        };

        AVView[] viewList = new AVView[identifyList.length];

        AVView avView = new AVView();
        avView.videoSrcType = 1;
        avView.viewSizeType = 1;

        viewList[0] = avView;

        AVVideoCtrl videoCtrl = avContext.getVideoCtrl();
        videoCtrl.setRemoteVideoPreviewCallbackWithByteBuffer(new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {
            @Override
            public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer frameData) {
                if (listener != null) {
                    listener.onRemoteVideoFrame(frameData);
                }
            }
        });

        AVRoomMulti room = avContext.getRoom();
        // By this point the preview callback is already installed, and it stays in place even when
        // this returns -1.
        if (room == null) {
            result = -1;
            return result;
        }

        room.requestViewList(identifyList, viewList, 1, new AVRoomMulti.RequestViewListCompleteCallback() {
            @Override
            public void OnComplete(String[] identifierList, AVView[] viewList, int videoSrcType, int result, String errorInfo) {
                if (listener != null) {
                    log("request view list done: identity=" + identifierList[0]
                            + " sizeType=" + viewList[0].viewSizeType
                            + " srcType=" + viewList[0].videoSrcType
                            + " code=" + result);
                    listener.onRequestViewListComplete(identifierList[0], viewList[0].viewSizeType, viewList[0].videoSrcType, result);
                }
            }
        });

        return result;
    }

    /**
     * Asks the room to drop all requested views and returns true once asked, or false without a
     * context or room. stop also calls this, so onCancelAllViewComplete can follow a stop.
     */
    public boolean cancelRemoteView() {
        boolean result = false;

        log("cancelRemoteView");
        if (avContext != null) {

            AVRoomMulti avRoomMulti = avContext.getRoom();
            if (avRoomMulti != null) {
                avRoomMulti.cancelAllView(new AVCallback() {
                    @Override
                    public void onComplete(int result, String errMsg) {
                        if (listener != null) {
                            log("cancelAllView done! result=" + result + " info=" + errMsg);
                            listener.onCancelAllViewComplete(result, errMsg);
                        }
                    }
                });
                result = true;
            }
        }

        return result;
    }

    /**
     * Gives sources 2 and 4, the two streams captureMixedAudio registers, the same sample rate,
     * channel count and bit depth, each through its own descriptor object.
     */
    public void setAudioFormat(int sampleRate, int channelNum, int bits) {
        // 设置混音格式
        if (avContext != null) {
            AVAudioCtrl audioCtrl = avContext.getAudioCtrl();

            AVAudioCtrl.AudioFrameDesc audioFrameDesc = new AVAudioCtrl.AudioFrameDesc();
            audioFrameDesc.sampleRate = sampleRate;
            audioFrameDesc.channelNum = channelNum;
            audioFrameDesc.bits = bits;
            audioFrameDesc.srcTye = 2;
            audioCtrl.setAudioDataFormat(2, audioFrameDesc);

            audioFrameDesc = new AVAudioCtrl.AudioFrameDesc();
            audioFrameDesc.sampleRate = sampleRate;
            audioFrameDesc.channelNum = channelNum;
            audioFrameDesc.bits = bits;
            audioFrameDesc.srcTye = 4;
            audioCtrl.setAudioDataFormat(4, audioFrameDesc);
        }
    }

    /**
     * Shuts down in order: mic and speaker off, every audio data callback removed, TRAE service
     * stopped, views cancelled, external capture disabled. The return value reflects only whether
     * disabling capture gave 0. The room and context are left alone, so exitRoom and destroy are
     * separate steps.
     */
    public boolean stop() {
        boolean result = false;
        log("stop");

        if (avContext != null) {
            AVAudioCtrl audioCtrl = avContext.getAudioCtrl();
            audioCtrl.enableMic(false, new AVAudioCtrl.EnableMicCompleteCallback() {
                @Override
                protected void onComplete(boolean b, int i) {

                }
            });

            audioCtrl.enableSpeaker(false, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                @Override
                protected void onComplete(boolean b, int i) {

                }
            });

            // After this the echo buffer gets no more frames but is kept, so a later
            // captureMixedAudio reuses it at its first size.
            audioCtrl.unregistAudioDataCallbackAll();
            audioCtrl.stopTRAEService();
            cancelRemoteView();

            int disable = avContext.getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                @Override
                protected void onComplete(boolean result, int errCode) {
                    if (listener != null) {
                        listener.onExternalCaptureComplete(result, errCode);
                    }
                }
            });

            if (disable != 0) {
                log("disableExternalCapture failure! force exit room");
            }

            if (disable == 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Stops and destroys the context, then nulls it so later calls skip the SDK; a second call
     * does nothing. setListener and onOutputReady still work because they never touch the context.
     */
    public void destroy() {
        log("destroy");

        if (avContext != null) {
            avContext.stop();
            avContext.destroy();
            avContext = null;
        }
    }

    private void log(String msg) {
        if (LOG_ENABLED) {
            RecordEngine.logInfo(LOG_TAG, msg);
        }
    }

    /**
     * Called by AudioEchoBuffer with processed audio and passed to onAudioData. This is the same
     * method startPlaybackForwarding calls, so the listener cannot tell the two sources apart.
     */
    @Override
    public void onOutputReady(byte[] data, int len) {
        if (listener != null)
            listener.onAudioData(data, len);
    }
}
