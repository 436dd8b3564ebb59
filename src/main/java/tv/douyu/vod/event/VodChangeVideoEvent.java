package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *  切换视频
 */

public class VodChangeVideoEvent extends DYAbsLayerEvent {

    private String videoId;

    private boolean autoPlay;

    private String title;

    private String cover;

    /**
     * The constructor does not set this, so it stays false unless setReplay is called.
     */
    private boolean replay;

    /**
     * Note the argument order: title comes before autoPlay, unlike the field order. coverUrl is
     * stored as cover.
     */
    public VodChangeVideoEvent(String videoId, String title, boolean autoPlay, String coverUrl){
        this.videoId = videoId;
        this.autoPlay = autoPlay;
        this.title = title;
        this.cover = coverUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isReplay() {
        return replay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }
}
