/*
 * Player state that DotManager.buildDotData reads for a report: play URL, CDN, P2P parameters and
 * stream info, stutter count, QoS, session and start time.
 */
package tv.douyu.control.manager.Dot;


public interface PlayerDotTaskCallback {
    java.util.Map getP2pParams();

    String getPlayUrl();

    boolean isP2pEnabled();

    String getCdnName();

    int getCatonCount();

    tv.danmaku.ijk.media.player.PlayerQoS getPlayerQoS();

    long getStartTime();

    String getSessionId();

    boolean isOnlyAudio();

    com.evmeto.sdk.p2p.bean.P2pStreamInfoBean getStreamInfo();

    void resetStreamInfo();

    void resetCatonCount();
}
