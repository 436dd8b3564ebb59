/*
 * Reports a collect state for one video, pairing the boolean state with the video's numeric id.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 收藏
 */

public class VodCollectEvent extends DYAbsLayerEvent {

    private boolean collected;

    private long videoId;

    /**
     * The state argument is stored unchanged as the collected flag that isCollected returns.
     */
    public VodCollectEvent(boolean state, long videoId) {
        this.collected = state;
        this.videoId = videoId;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
