/*
 * Reports a new view width as one int; the value is stored unchecked and can be reset through
 * setWidth.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * view width变化
 */
public class VodWidthUpdateEvent extends DYAbsLayerEvent {

    private int width;

    public VodWidthUpdateEvent(int width){
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
