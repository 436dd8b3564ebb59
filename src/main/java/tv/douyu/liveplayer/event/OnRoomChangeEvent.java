package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 房间切换事件
 */
public class OnRoomChangeEvent extends DYAbsLayerEvent {

}
