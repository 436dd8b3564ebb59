package live.voip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import live.DYGLCameraView;
import live.DYLog;
import live.DYMediaRecorder;
import live.bean.WatermarkBean;
import live.voip.qavsdk.MixStreamUtils;

/**
 * The anchor's side of a link (link mic or PK): joins the SDK room through VideoRomance, places
 * the remote picture in the preview and in the stream, and during a PK stamps the PK logo on the
 * mixed stream.
 */
public class ChannelManager {
    private static final String TAG = "ChannelManager";
    private final Context context;
    private final DYGLCameraView cameraView;
    private final DYMediaRecorder recorder;
    private final VideoRomance romance;
    private VideoChannelListener listener;
    private boolean officialServer = true;
    private boolean linkMicEnabled;
    private int appId;
    private String appKey;
    private String appToken;
    private int appCode;
    private String pkLogo;
    private boolean pkFlag;

    public ChannelManager(Context context, DYGLCameraView cameraView, DYMediaRecorder recorder, RemoteVideoView remoteView) {
        this.context = context;
        this.cameraView = cameraView;
        this.recorder = recorder;
        this.romance = new VideoRomance(context, cameraView, remoteView);
    }

    public void setOfficialServer(boolean officialServer) {
        this.officialServer = officialServer;
    }

    public boolean isOfficialServer() {
        return officialServer;
    }

    public void setVideoChannelListener(VideoChannelListener listener) {
        this.listener = listener;
        romance.setChannelListener(listener);
    }

    public void initSdk(int appId, String appKey, String appToken, int appCode) {
        this.appId = appId;
        this.appKey = appKey;
        this.appToken = appToken;
        this.appCode = appCode;
    }

    public void enableLinkMic(boolean enabled) {
        linkMicEnabled = enabled;
    }

    /** Joins room roomId as identifier; expireTime is the signature expiry in server seconds. */
    public boolean joinChannel(String identifier, int roomId, long expireTime, int type) {
        if (!linkMicEnabled) {
            if (listener != null) {
                listener.onError(-200002, "link mic not enabled");
            }
            return false;
        }
        romance.setAccount(appId, appKey, identifier);
        romance.setMediaType(type);
        return romance.joinRoom(String.valueOf(roomId), appCode, expireTime);
    }

    public void leaveChannel() {
        romance.leaveRoom();
    }

    public boolean getLinkQuality() {
        return romance.isQualityGood();
    }

    /** 0 puts the remote picture in the small window of the preview, others in the video. */
    public void toggleWindow(int toWhere) {
        if (toWhere == 0) {
            cameraView.togglePreviewWindow();
        } else {
            cameraView.toggleVideoWindow();
        }
    }

    public void setRemoteVideoPositionForPreview(float x, float y, float width, float height, int direction) {
        romance.setPreviewRect(x, y, width, height);
        cameraView.setRemoteVideoPositionForPreview(x, y, width, height, direction);
    }

    public void setRemoteVideoPositionForVideo(float x, float y, float width, float height) {
        cameraView.setRemoteVideoPositionForVideo(x, y, width, height);
        if (recorder != null) {
            recorder.setCropRect(false, x, y, width, height);
        }
    }

    /** Stream id of user uid in room roomId, as the mixing server knows it. */
    public String getStreamCode(String roomId, String uid) {
        return MixStreamUtils.buildStreamId(appId, roomId, uid);
    }

    /** Layout of the streams the mixing server joins: the own stream alone, or both PK streams. */
    public org.json.JSONArray getInputStreamList(String selfUid, String targetUid, String roomId, boolean pkMode) {
        return MixStreamUtils.buildMixLayout(appId, selfUid, targetUid, roomId, pkMode, cameraView.getVideoWidth(), cameraView.getVideoHeight());
    }

    public void setPkLogo(String assetPath) {
        pkLogo = assetPath;
    }

    public void setPkFlag(boolean pkFlag) {
        this.pkFlag = pkFlag;
    }

    /** The PK streams are mixed: during a PK the logo (an asset) is stamped at the top centre. */
    public void onStreamMixed() {
        if (!pkFlag || pkLogo == null || recorder == null) {
            return;
        }
        Bitmap logo = null;
        try (InputStream in = context.getAssets().open(pkLogo)) {
            logo = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            DYLog.infoWithException(TAG, "onStreamMixed", e);
        }
        if (logo != null) {
            int videoWidth = cameraView.getVideoWidth();
            int width = Math.min(logo.getWidth(), videoWidth);
            int height = logo.getHeight() * width / Math.max(1, logo.getWidth());
            recorder.setWatermark(new WatermarkBean((videoWidth - width) / 2, 0, width, height, logo));
        }
    }
}
