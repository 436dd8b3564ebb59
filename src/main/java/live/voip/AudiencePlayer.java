/*
 * Runs a viewer's co-streaming session. joinChannel builds and starts an audience session and, for
 * the camera role, wires the local preview so each frame is pushed into that session. The same
 * object receives the session's callbacks. Those that matter to the caller become a ListenerCall
 * posted to the main looper, where the listener current at that moment is called. The paused flag
 * both stops local frames from being pushed and stops remote frames from being rendered. session
 * is cleared only by a failed start or by onStopped.
 */
package live.voip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.av.sdk.AVVideoCtrl;

import java.nio.ByteBuffer;

import live.voip.qavsdk.MediaType2;
import live.voip.qavsdk.QavCallback;
import live.voip.qavsdk.QavSdkManager;
import live.voip.qavsdk.RoleType;
import live.voip.qavsdk.RoomType;

/**
 * A viewer's side of a link with the anchor: joins the anchor's room as an interacting user,
 * sends the own camera (role 0) or only the voice (role 1), and shows the anchor's video in the
 * RemoteVideoView. Listener events arrive on the main thread.
 */
public class AudiencePlayer implements QavCallback {
    public static final int ROLE_CAMERA = 0;
    public static final int ROLE_AUDIO = 1;

    private final Context context;
    private final RemoteVideoView remoteView;
    private final LocalPreviewView localView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private QavSdkManager session;
    private VideoChannelListener listener;
    private boolean productionEnv = true;
    private int appId;
    private String appKey;
    private String appToken;
    private boolean paused;
    private boolean firstFrame;

    public AudiencePlayer(Context context, RemoteVideoView remoteView, LocalPreviewView localView) {
        this.context = context;
        this.remoteView = remoteView;
        this.localView = localView;
    }

    public void setProductionEnv(boolean productionEnv) {
        this.productionEnv = productionEnv;
    }

    public boolean isProductionEnv() {
        return productionEnv;
    }

    public void setAppConfig(int appId, String appKey, String appToken) {
        this.appId = appId;
        this.appKey = appKey;
        this.appToken = appToken;
    }

    public void setVideoChannelListener(VideoChannelListener listener) {
        this.listener = listener;
    }

    /** Joins roomId as uid; authTime is the expiry of the signature (server seconds). */
    public boolean joinChannel(String uid, int roomId, long authTime, int role) {
        // A session that still exists, including one that stop was called on but whose onStopped
        // has not arrived, makes the call return true without rejoining.
        if (session != null) {
            return true;
        }
        // The account check runs before any session is built. The failure reaches the listener
        // later on the main thread, while false is returned at once.
        if (uid == null || uid.isEmpty() || appKey == null || appKey.isEmpty()) {
            post(ListenerCall.ERROR, -200003, "invalid account");
            return false;
        }
        QavSdkManager.SessionConfig config = new QavSdkManager.SessionConfig();
        config.roomType = RoomType.NORMAL;
        config.roleType = RoleType.NORMAL_AUDIENCE;
        // Any role other than ROLE_CAMERA, not only ROLE_AUDIO, joins with audio only.
        config.mediaType = role == ROLE_CAMERA ? MediaType2.VIDEO : MediaType2.AUDIO;
        session = new QavSdkManager();
        session.applyConfig(config);
        session.setCallback(this);
        // Reset on each join, so the first remote frame of the new session is reported again.
        firstFrame = false;
        if (role == ROLE_CAMERA && localView != null) {
            localView.setFrameListener(new YuvFrameListener() {
                @Override
                public void onPreviewFrame(byte[] data, int width, int height, int rotation) {
                    // Copies the field into a local, so a concurrent onStopped setting it to null
                    // cannot strike between the check and the push.
                    QavSdkManager current = session;
                    if (current != null && !paused) {
                        current.pushVideoFrame(data, data.length, width, height, rotation);
                    }
                }
            });
            // Restarts the preview so frames flow to the new listener, even if the preview was
            // stopped earlier.
            localView.restartPreview();
        }
        boolean started = session.startSession(context, String.valueOf(roomId), appId, authTime, appId, appKey, uid);
        if (!started) {
            // Drops the failed session so that a later joinChannel can try again.
            session = null;
        }
        return started;
    }

    public boolean isNetQualityGood() {
        return session != null && session.isQualityGood();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Stops the local camera and asks the session to end. session stays set until onStopped, which
     * then posts EXITED.
     */
    public void stop() {
        if (localView != null) {
            localView.stopPreview();
            localView.setFrameListener(null);
        }
        if (session != null) {
            session.stopSession();
        }
    }

    private enum ListenerCall { JOINED, EXITED, AUDIO_STARTED, VIDEO_STARTED, FIRST_FRAME, VIDEO_STOPPED, ERROR }

    /**
     * Captures the arguments and reads listener only on the main thread, so whichever listener is
     * set when the runnable runs hears the event. With no listener the event is dropped.
     */
    private void post(final ListenerCall call, final int code, final String desc) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                VideoChannelListener l = listener;
                if (l == null) {
                    return;
                }
                switch (call) {
                    case JOINED: l.onChannelJoined(code, desc); break;
                    case EXITED: l.onChannelExited(code, desc); break;
                    case AUDIO_STARTED: l.onRemoteAudioStarted(code, desc); break;
                    case VIDEO_STARTED: l.onRemoteVideoStarted(code, desc); break;
                    case FIRST_FRAME: l.onRemoteVideoFirstFrameArrived(code, desc); break;
                    case VIDEO_STOPPED: l.onRemoteVideoStopped(code, desc); break;
                    default: l.onError(code, desc); break;
                }
            }
        });
    }

    @Override
    public void onRoomEntered(int code, String msg) {
        post(ListenerCall.JOINED, code, msg);
    }

    @Override
    public void onStopped() {
        session = null;
        post(ListenerCall.EXITED, 0, null);
    }

    @Override
    public void onError(int code, String msg) {
        post(ListenerCall.ERROR, code, msg);
    }

    @Override
    public void onStreamUpdated(int result, String reason) {
        // Stream updates reach the listener as onRemoteAudioStarted, with the result and reason.
        post(ListenerCall.AUDIO_STARTED, result, reason);
    }

    @Override
    public void onRemoteStreamAdded(int result, String id) {
        post(ListenerCall.VIDEO_STARTED, result, id);
    }

    @Override
    public void onRemoteStreamRemoved(int result, String id) {
        post(ListenerCall.VIDEO_STOPPED, result, id);
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
        // Paused frames are dropped before the first-frame check. If the session starts paused,
        // FIRST_FRAME is sent for the first frame seen after resume.
        if (paused) {
            return;
        }
        if (!firstFrame) {
            firstFrame = true;
            // The frame's identifier is passed as the description.
            post(ListenerCall.FIRST_FRAME, 0, frame.identifier);
        }
        if (remoteView != null) {
            remoteView.renderFrame(frame);
        }
    }

    @Override
    public void onAudioPcm(ByteBuffer pcm, int size) {
    }

    @Override
    public void onAudioBytes(byte[] pcm, int size) {
    }

    @Override
    public void onSpeakingChanged(boolean speaking) {
    }

    @Override
    public void onMixStarted() {
    }

    @Override
    public void onRoomDisconnected(int result, String reason) {
        // Reported as an exit with the result and reason. Unlike onStopped it leaves session set,
        // so joinChannel keeps returning true until onStopped arrives.
        post(ListenerCall.EXITED, result, reason);
    }
}
