/*
 * Declares the callbacks of the AV engine: context start, room entry, exit and disconnect, the
 * audio and video state of remote members, view requests and external capture, plus two media
 * paths for remote video frames and room audio.
 */
package live.voip;

import com.tencent.av.sdk.AVVideoCtrl;

import java.nio.ByteBuffer;

/** Events of the AV engine: context, room, remote members, video frames and audio data. */
public interface VoipEventListener {
    void onContextStarted(int result, String message);

    void onContextStartFailed(int result);

    void onEnterRoomSuccess(int result);

    void onEnterRoomFailed(int result, String message);

    void onExitRoomComplete();

    void onRoomDisconnect(int reason, String message);

    void onRemoteExitRoom(String identifier);

    void onRemoteVideoStarted(String identifier);

    void onRemoteVideoStopped(String identifier);

    void onRemoteAudioStarted(String identifier);

    void onRemoteAudioStopped(String identifier);

    void onEndpointsUpdateInfo(int eventId, String identifier);

    void onExternalCaptureComplete(boolean enabled, int result);

    /**
     * RemoteVideoView and VideoFileRecorder read frame.data as an I420 image of frame.width by
     * frame.height pixels.
     */
    void onRemoteVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame);

    void onRequestViewListComplete(String identifier, int viewSizeType, int videoSrcType, int result);

    void onCancelAllViewComplete(int result, String message);

    /** Processed (echo-cancelled) audio. */
    void onAudioData(byte[] data, int length);

    /** Raw mixed audio of the room. */
    void onAudioData(ByteBuffer data, int length);
}
