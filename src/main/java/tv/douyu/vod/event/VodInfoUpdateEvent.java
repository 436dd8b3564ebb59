/*
 * Wraps a VideoInfobean from the xdanmuku library as an event.
 */
package tv.douyu.vod.event;

import com.evmeto.lib.xdanmuku.bean.VideoInfobean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class VodInfoUpdateEvent extends DYAbsLayerEvent {

    /**
     * Held by reference and replaceable through setVideoInfo, so readers see whichever bean was
     * set last.
     */
    private VideoInfobean videoInfo;

    public VodInfoUpdateEvent(VideoInfobean info){
        this.videoInfo = info;
    }

    public VideoInfobean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfobean videoInfo) {
        this.videoInfo = videoInfo;
    }
}
