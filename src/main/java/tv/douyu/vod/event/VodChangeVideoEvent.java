/*
 * Describes a switch to another video, packing its id, cover, orientation and source page into one
 * event object that readers query through getters.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *  切换视频
 */

public class VodChangeVideoEvent extends DYAbsLayerEvent {

    /**
     * The video id is kept as a String, unlike the long ids carried by the collect and praise
     * events.
     */
    private String videoId;

    private boolean vertical;

    private String cover;

    private String sourcePage;

    /**
     * The constructor leaves this false, so a replay is flagged only by calling setReplay after
     * the event is built.
     */
    private boolean replay;

    /**
     * Note the argument order: cover comes before vertical, unlike the field order.
     */
    public VodChangeVideoEvent(String videoId, String cover, boolean vertical, String sourcePage){
        this.videoId = videoId;
        this.vertical = vertical;
        this.cover = cover;
        this.sourcePage = sourcePage;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public boolean isReplay() {
        return replay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }
}
