/*
 * Asks for the input box to be shown or hidden through an int mode code.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 显示、隐藏输入框
 */
public class VodShowInputEvent extends DYAbsLayerEvent {

    /**
     * The mode is not checked, so codes other than these two are stored unchanged.
     */
    public static final int INPUT_MODE_HIDE = 0;
    public static final int INPUT_MODE_SHOW = 1;

    private int mode;

    public VodShowInputEvent(int mode){
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
