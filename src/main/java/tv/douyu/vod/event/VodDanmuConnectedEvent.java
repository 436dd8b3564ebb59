package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 弹幕初始化完成事件
 */

public class VodDanmuConnectedEvent extends DYAbsLayerEvent {
}
