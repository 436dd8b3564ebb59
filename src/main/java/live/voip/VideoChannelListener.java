package live.voip;

/** Events of a co-streaming (link mic) channel, each with a code (0 = ok) and a description. */
public interface VideoChannelListener {
    void onChannelJoined(int code, String desc);

    void onChannelExited(int code, String desc);

    void onRemoteAudioStarted(int code, String desc);

    void onRemoteAudioStopped(int code, String desc);

    void onRemoteVideoStarted(int code, String desc);

    void onRemoteVideoFirstFrameArrived(int code, String desc);

    void onRemoteVideoStopped(int code, String desc);

    void onError(int code, String desc);
}
