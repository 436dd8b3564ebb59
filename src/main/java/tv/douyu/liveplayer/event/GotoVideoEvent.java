/*
 * Layer event bundling a video id, an auto-play flag and a title. The constructor sets all three
 * together, and each can be replaced through its own setter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class GotoVideoEvent extends DYAbsLayerEvent {
    public GotoVideoEvent(String videoId, boolean autoPlay, String title) {
        this.videoId = videoId;
        this.autoPlay = autoPlay;
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean getAutoPlay() {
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

    /**
     * No field is checked, so the id and the title may be null or empty when the event is read.
     */
    private String  videoId;
    private boolean autoPlay;
    private String  title;
}
