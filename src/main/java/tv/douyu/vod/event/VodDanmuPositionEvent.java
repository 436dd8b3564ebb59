/*
 * Selects scroll or top display mode for danmu through an int position code.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 滚动弹幕/顶部弹幕模式切换
 */

public class VodDanmuPositionEvent extends DYAbsLayerEvent {

    /**
     * The constructor does not check the code, so values other than these two are stored as given.
     */
    public static final int POSITION_SCROLL = 0;
    public static final int POSITION_TOP = 1;

    private int position;

    public VodDanmuPositionEvent(int pos) {
        this.position = pos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
