/*
 * Carries one int length as an event; the value is stored unchecked, so zero or negative values
 * pass through as given.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 通知Controller，长度计算
 */

public class VodDanmuLengthEvent extends DYAbsLayerEvent {
    private int length;

    public VodDanmuLengthEvent(int len) {
        this.length = len;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
