/*
 * Layer event whose only content is a public visible flag, set by the constructor and still
 * writable afterwards.
 */
package com.evmeto.live.common.events;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 当前页面消息模块转播消息给当前活动页面
 */
public class LPUIBroadToActPageEvent extends DYAbsLayerEvent {

    public boolean visible;

    public LPUIBroadToActPageEvent(boolean visible) {
        this.visible = visible;
    }

}
