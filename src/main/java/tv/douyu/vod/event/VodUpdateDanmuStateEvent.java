package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 更新弹幕状态
 */

public class VodUpdateDanmuStateEvent extends DYAbsLayerEvent {

}
