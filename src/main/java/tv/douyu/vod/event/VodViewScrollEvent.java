/*
 * Carries a view's scroll offset as one int, stored without checks, so zero and negative offsets
 * pass through unchanged.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * view滚动事件
 */

public class VodViewScrollEvent extends DYAbsLayerEvent {

    private int scrollOffset;

    public VodViewScrollEvent(int offset){
        this.scrollOffset = offset;
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
