/*
 * Toggles button visibility through a public mutable flag.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 显示、隐藏评论、弹幕button
 */

public class VodShowButtonEvent extends DYAbsLayerEvent {

    /**
     * The constructor always replaces this default true.
     */
    public boolean visible = true;

    public VodShowButtonEvent(boolean show){
        this.visible = show;
    }
}
