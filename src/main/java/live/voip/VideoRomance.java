/*
 * Runs a call session through QavSdkManager and lets the caller record the remote side to a file.
 * setAccount must supply a positive app id, an account type and a user id before joinRoom, which
 * configures and starts the session. Room events arrive on avRoomListener. Entering the room
 * creates an AudioClipRecorder or a VideoFileRecorder according to mediaType, remote PCM and video
 * frames feed that recorder, and startRecording hands an output path to it. leaveRoom asks the
 * session to stop once, and the onStopped event then clears the session, counters and recorders
 * through resetState.
 */
package live.voip;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.av.sdk.AVVideoCtrl;

import java.nio.ByteBuffer;

import live.DYGLCameraView;
import live.voip.qavsdk.QavCallback;
import live.voip.qavsdk.QavSdkManager;
import live.voip.qavsdk.RoleType;
import live.voip.qavsdk.RoomType;
import live.voip.qavsdk.MediaType2;

/**
 * 视频通话：进房、退房、录制以及本地预览小窗
 */
public class VideoRomance {
    private DYGLCameraView cameraView;
    private int videoMode;
    private Context context;
    private QavSdkManager avRoom;
    private VideoProcessor videoRenderer;
    private VideoChannelListener channelListener;
    private float previewX;
    private float previewY;
    private float previewWidth;
    private float previewHeight;
    private int mediaType;
    /**
     * Set when leaveRoom has asked the session to stop, and cleared in resetState. It keeps
     * stopSession from being called twice and makes onSpeakingChanged ignore late events.
     */
    private boolean closing;
    private VideoFileRecorder videoWriter;
    private AudioClipRecorder audioWriter;
    /**
     * Zero means no remote frame has arrived yet in this session. resetState sets it back so the
     * next session reports its first frame again.
     */
    private long firstFrameTimeMs;
    private String accountType;
    private String userId;
    /**
     * Set on room entry and cleared by leaveRoom. refreshPreview checks it.
     */
    private boolean roomJoined;
    private int sdkAppId;

    public static final int VIDEO_MODE_DEFAULT = 0;
    public static final int VIDEO_MODE_ALTERNATE = 1;

    public static final int MEDIA_TYPE_AUDIO = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    /**
     * 房间回调
     */
    private QavCallback avRoomListener = new QavCallback() {
        @Override
        public void onStopped() {
            resetState();
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onMixStarted() {
        }

        @Override
        public void onSpeakingChanged(boolean frontCam) {
            // Frame capture is wired up only when the argument is true and no stop is pending.
            if (!frontCam || closing) {
                return;
            }
            // With PBO support, frames come from the VideoProcessor readback and go to
            // avRoom.pushAudioFrame through audioFrameCallback. Otherwise raw camera preview
            // frames go to avRoom.pushVideoFrame through rawPreviewCallback.
            if (cameraView.isPBOSupported()) {
                if (videoRenderer != null) {
                    videoRenderer.setReadbackListener(audioFrameCallback);
                    videoRenderer.enableReadback();
                }
            } else {
                cameraView.setRawCameraPreviewCallback(rawPreviewCallback);
            }
        }

        /**
         * 进房成功，按媒体类型创建录制器
         */
        @Override
        public void onRoomEntered(int result, String message) {
            if (channelListener != null) {
                channelListener.onChannelJoined(0 , null);
            }

            roomJoined = true;
            // The video size is read from the camera view at entry time, so the video recorder
            // uses the size current at that moment.
            int videoW = cameraView.getVideoWidth();
            int videoH = cameraView.getVideoHeight();

            if (mediaType == MEDIA_TYPE_AUDIO) {
                // The recorder is chosen by mediaType at entry, with fixed 44100 Hz, 16-bit, mono
                // audio parameters. If mediaType changes after entry, the matching recorder is
                // null and startRecording reports an error.
                audioWriter = new AudioClipRecorder(44100, 16, 1);
            } else if (mediaType == MEDIA_TYPE_VIDEO) {
                videoWriter = new VideoFileRecorder(44100, 16, 1, videoW, videoH);
            }
        }

        @Override
        public void onRoomDisconnected(int result, String message) {
            if (channelListener != null) {
                channelListener.onChannelExited(0 , message);
            }
        }

        @Override
        public void onRemoteStreamAdded(int result, String message) {
            if (channelListener != null) {
                channelListener.onRemoteVideoStarted(0 , message);
            }
        }

        @Override
        public void onRemoteStreamRemoved(int result, String message) {
            if (channelListener != null) {
                channelListener.onRemoteVideoStopped(0 , message);
            }
        }

        @Override
        public void onStreamUpdated(int result, String message) {
            if (channelListener != null) {
                channelListener.onRemoteAudioStarted(0 , message);
            }
        }

        /**
         * 远端视频帧
         */
        @Override
        public void onVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
            // Detects the first remote frame of the session so the listener is notified once.
            if (firstFrameTimeMs == 0) {
                firstFrameTimeMs = System.currentTimeMillis();
                if (channelListener != null) {
                    channelListener.onRemoteVideoFirstFrameArrived(0 , frame.identifier);
                }
            }

            if (mediaType == MEDIA_TYPE_VIDEO && videoWriter != null) {
                videoWriter.addVideoFrame(frame);
            }
            // Every remote frame goes to the camera view for display, whether or not it is
            // recorded.
            cameraView.onRemoteVideoFrame(frame);
        }

        @Override
        public void onAudioBytes(byte[] data ,int from) {
        }

        /**
         * 接收音频数据
         */
        @Override
        public void onAudioPcm(ByteBuffer buffer ,int length) {
            // Remote PCM goes only to the recorder for the current mediaType. Before room entry or
            // after resetState both recorders are null, and the data is dropped.
            if (mediaType == MEDIA_TYPE_AUDIO) {
                if (audioWriter != null) {
                    audioWriter.appendChunk(buffer , length);
                }
            } else if (mediaType == MEDIA_TYPE_VIDEO) {
                if (videoWriter != null) {
                    videoWriter.addAudioData(buffer, length);
                }
            }
        }

        @Override
        public void onError(int result, String message) {
            if (channelListener != null) {
                channelListener.onError(result , message);
            }
        }
    };

    private YuvFrameListener rawPreviewCallback = new YuvFrameListener() {
        @Override
        public void onPreviewFrame(byte[] data, int width, int height, int format) {
            if (videoMode == VIDEO_MODE_DEFAULT) {
                // Default mode forwards the camera's frame format, and alternate mode passes 0
                // instead. Any other mode pushes nothing.
                avRoom.pushVideoFrame(data, data.length, width, height, format);
            } else if (videoMode == VIDEO_MODE_ALTERNATE) {
                avRoom.pushVideoFrame(data, data.length, width, height, 0);
            }
        }
    };
    /**添加视频或音频*/
    private FrameConsumer audioFrameCallback = new FrameConsumer() {
        @Override
        public void onFrame(byte[] data, int width, int height) {
            avRoom.pushAudioFrame(data, width, height);
        }
    };
    //无用
    public void setRemoteAudioEnabled(boolean enable) {
    }
    //视频视频模式
    public void setVideoMode(int mode) {
        videoMode = mode;
    }
    //主要用来判别是音频还是视频
    public void setMediaType(int type) {
        mediaType = type;
    }
    //是否硬件支持
    public boolean isPboSupported() {
        return cameraView.isPBOSupported();
    }

    public VideoRomance(Context ctx, DYGLCameraView cameraView, RemoteVideoView remoteVideoView) {
        this.context = ctx;
        this.cameraView = cameraView;
        videoMode = VIDEO_MODE_DEFAULT;
        // Defaults to audio-only recording and sdkAppId -1, so joinRoom fails until setAccount
        // supplies a positive id.
        mediaType = MEDIA_TYPE_AUDIO;
        sdkAppId = -1;
        accountType = null;
        userId = null;
    }

    public void setAccount(int appId, String accType, String uid) {
        sdkAppId = appId;
        this.accountType = accType;
        userId = uid;
    }

    public boolean joinRoom(String roomId, int roomType, long relationId) {
        // If any account field is missing, this reports error -200003 and returns false without
        // creating a session.
        if (sdkAppId <= 0 || TextUtils.isEmpty(accountType) || TextUtils.isEmpty(userId)) {
            if (channelListener != null) {
                channelListener.onError(-200003, "invalid account");
            }
            return false;
        }
        // If a session already exists, joinRoom returns true without reconfiguring or restarting
        // it.
        if (avRoom == null) {
            avRoom = new QavSdkManager();
            QavSdkManager.SessionConfig sessionCfg = new QavSdkManager.SessionConfig();
            sessionCfg.roomType = RoomType.SNS;
            sessionCfg.roleType = RoleType.SNS;
            sessionCfg.mediaType = MediaType2.VIDEO;
            avRoom.applyConfig(sessionCfg);
            //添加房间监听
            avRoom.setCallback(avRoomListener);
            // The renderer and the small window are set up only if the camera view has been laid
            // out. For the preview rectangle to take effect here, setPreviewRect must be called
            // before joinRoom.
            if (cameraView.getWidth() > 0 && cameraView.getHeight() > 0) {
                RectF rect = new RectF(previewX, previewY, previewX + previewWidth, previewY + previewHeight);
                Rect src = new Rect(0, 0, cameraView.getWidth(), cameraView.getHeight());
                Rect portalVideoRect = new Rect(0, 0, cameraView.getVideoWidth(), cameraView.getVideoHeight());
                Rect videoCutRect = new Rect(0, 0, cameraView.getVideoWidth(), cameraView.getVideoHeight());
                videoRenderer = new VideoProcessor(cameraView.getVideoWidth(), cameraView.getVideoHeight());
                cameraView.addVoipCallback(videoRenderer);
                cameraView.setPreviewSmallWindow(cameraView.getWidth(), cameraView.getHeight(), previewX, previewY, previewWidth, previewHeight);
            }
            boolean started = avRoom.startSession(context, roomId, roomType, relationId, sdkAppId, accountType, userId);
            if (!started) {
                // Clearing avRoom on failure lets a later joinRoom build a new session.
                avRoom = null;
            }
            return started;
        } else {
            return true;
        }
    }

    public void setChannelListener(VideoChannelListener listener) {
        this.channelListener = listener;
    }

    public void leaveRoom() {
        roomJoined = false;
        // Camera frame delivery is detached at once, before the session confirms that it stopped.
        cameraView.setRawCameraPreviewCallback(null);
        if (null != videoRenderer) {
            cameraView.removeVoipCallback();
            videoRenderer = null;
        }
        // closing stays true until onStopped reaches resetState, so repeated calls stop the
        // session only once.
        if (null != avRoom && !closing) {
            closing = true;
            avRoom.stopSession();
        }
    }

    public void stopPreview() {
    }
    /**开始录音*/
    public void startRecording(String outFilePath, ReportCallback callback) {
        if (mediaType == MEDIA_TYPE_AUDIO) {
            // The recorders exist only between room entry and resetState, which is why this
            // reports the not-in-room error.
            if (audioWriter == null) {
                if (callback != null) {
                    callback.onError("error state not in room");
                }
                return;
            }
            audioWriter.startWriting(outFilePath, callback);
        } else if (mediaType == MEDIA_TYPE_VIDEO) {
            if (videoWriter == null) {
                if (callback != null) {
                    callback.onError("error state not in room");
                }
                return;
            }
            videoWriter.startWriting(outFilePath, callback);
        } else {
            if (callback != null) {
                callback.onError("media type unknown");
            }
        }
    }

    public void finishRecording() {
        if (mediaType == MEDIA_TYPE_VIDEO) {
            if (videoWriter != null) {
                // Only video recording has anything to detach here. In audio mode this does
                // nothing.
                videoWriter.clearCallback();
            }
        }
    }

    private void resetState() {
        // The avRoom guard turns a repeated onStopped into a no-op, so onChannelExited is sent
        // once per session.
        if (null != avRoom) {
            avRoom = null;
            closing = false;
            firstFrameTimeMs = 0;

            if (channelListener != null) {
                channelListener.onChannelExited(0 , null);
            }

            if (audioWriter != null) {
                // clearBuffer empties the cached audio only if no encode thread is running. The
                // recorder reference is dropped either way.
                audioWriter.clearBuffer();
                audioWriter = null;
            }

            if (videoWriter != null) {
                videoWriter.clearBuffers();
                videoWriter = null;
            }
        }
    }
    /**记录回调函数*/
    public static interface ReportCallback {
        void onComplete(String filePath);

        void onError(String errorReason);
    }

    public void setPreviewRect(float x, float y, float width, float height) {
        previewX = x;
        previewY = y;
        previewWidth = width;
        previewHeight = height;
    }

    /** False while not in a room or when the link quality is poor. */
    public boolean isQualityGood() {
        return avRoom != null && avRoom.isQualityGood();
    }

    public void refreshPreview() {
        // Resumes the renderer only while in a room and after joinRoom has created it.
        if (videoRenderer != null && roomJoined) {
            videoRenderer.onResume();
        }
    }
}
