package tv.douyu.player.core;

import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;

/** The video player's host: it answers the player's questions and hears the video info requests. */
public interface VodInfoListener {
    /** Where playback starts, in ms. */
    int getStartPosition();

    /** The free-flow flag the stream request carries. */
    String getFreeFlowFlag();

    void onVideoInfoLoaded(VodDetailBean vodDetail);

    void onVideoInfoFailed(String videoId, Throwable throwable);

    void onVideoStreamLoaded(VideoStreamResp stream);

    void onVideoStreamFailed(String videoId, Throwable throwable);
}
