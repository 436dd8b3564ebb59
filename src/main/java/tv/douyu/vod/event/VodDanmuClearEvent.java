package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 清空弹幕
 */

public class VodDanmuClearEvent extends DYAbsLayerEvent {
}
