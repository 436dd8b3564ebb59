/*
 * Supplies what the dot code needs from the app: device and user data, the target urls, the
 * encoders for request bodies, and a sink for log messages.
 */
package com.evmeto.dot;

import com.evmeto.dot.player.PlayerDot;

import java.util.HashMap;
import java.util.List;

/**
 * What the dot code needs from the app: device and user data, urls, and encryption of the batches.
 */
public interface DotInterface {
    String getAppVersion();

    String getUuid();

    String getUserId();

    String getNetworkType();

    /**
     * PointManager posts the returned string as the body. An empty result skips that upload.
     */
    String encodeDotList(List<Dot> dots);

    String encodeDotJson(String json);

    String getEncryptionParam();

    String getReportUrl();

    boolean isInPlayerPage();

    void saveExitDot(HashMap<Integer, Object> map);

    HashMap<Integer, Object> loadExitDot();

    String getDotServerUrl();

    String encodePlayerDots(List<PlayerDot> playerDots);

    void logMessage(String tag, String msg);

    String getLogUrl();

    /**
     * PointManager falls back to the device clock when this value is 0 or negative.
     */
    long getServerTime();

    String getConfigUrl();

    void setH1Keys(List<String> keys);

    /**
     * If this returns null, every point goes to the report url.
     */
    List<String> getH1Keys();

    String getH1Url();

    void setH1Host(String host);

    void loadH1Config(String config);
}
