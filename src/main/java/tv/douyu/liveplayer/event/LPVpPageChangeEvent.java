/*
 * Carries one int page as a layer event payload, set by the constructor and replaceable via
 * setPage.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 页面切换事件
 */

public class LPVpPageChangeEvent extends DYAbsLayerEvent {
    private int page;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public LPVpPageChangeEvent(int page) {
        this.page = page;
    }
}
