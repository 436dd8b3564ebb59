package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 类的用途：直播结束事件
 */
public class LPLiveEndEvent extends DYAbsLayerEvent {

}
