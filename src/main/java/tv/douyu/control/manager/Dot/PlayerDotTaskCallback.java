package tv.douyu.control.manager.Dot;


public interface PlayerDotTaskCallback {
    java.util.Map getP2pParams();

    String getPlayUrl();

    boolean isP2pEnabled();

    String getCdnName();

    int getCatonCount();

    String getPlayerQoS();

    String getStartTime();

    String getSessionId();

    boolean isOnlyAudio();

    String getStreamInfo();

    void resetStreamInfo();

    void resetCatonCount();
}
