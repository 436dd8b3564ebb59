package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 断网后恢复连接成功
 */

public class VodDanmuReconnectEvent extends DYAbsLayerEvent {
}
