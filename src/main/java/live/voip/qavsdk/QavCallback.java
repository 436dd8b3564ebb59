/*
 * Receives the events QavSdkManager forwards from its engine: room entry, errors and stop, remote
 * stream changes, video frames, audio data, speaking state, mix start and disconnects.
 */
package live.voip.qavsdk;

import com.tencent.av.sdk.AVVideoCtrl;

import java.nio.ByteBuffer;

public interface QavCallback {
    void onRoomEntered(int code, String msg);
    void onStopped();
    void onError(int code, String msg);

    void onStreamUpdated(int result, String reason);
    void onRemoteStreamAdded(int result, String id);
    void onRemoteStreamRemoved(int result, String id);

    void onVideoStart();
    void onVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame);
    void onAudioPcm(ByteBuffer pcm, int size);
    void onAudioBytes(byte[] pcm, int size);

    void onSpeakingChanged(boolean speaking);
    void onMixStarted();
    void onRoomDisconnected(int result, String reason);
}
