package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * vod礼物初始化完成
 */

public class VodGiftReadyEvent extends DYAbsLayerEvent {
}
