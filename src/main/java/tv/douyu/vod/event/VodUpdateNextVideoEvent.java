/*
 * Tells whether a next video exists and whether it should start by itself, using a nullable id and
 * an autoPlay flag.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 判断是否需要播放下一个
 */

public class VodUpdateNextVideoEvent extends DYAbsLayerEvent {
    private String nextVideoId;

    private boolean autoPlay;

    /**
     * Leaves nextVideoId null and autoPlay false.
     */
    public VodUpdateNextVideoEvent(){
    }

    public VodUpdateNextVideoEvent(String nextId, boolean autoPlay){
        this.nextVideoId = nextId;
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The no-argument form tells the layers that there is no next video.
     */
    public boolean isNextAvailable() {
        // Only null means there is none, so an empty string still counts as a next video.
        return nextVideoId != null;
    }

    public String getNextVideoId() {
        return nextVideoId;
    }

    public void setNextVideoId(String nextVideoId) {
        this.nextVideoId = nextVideoId;
    }
}
