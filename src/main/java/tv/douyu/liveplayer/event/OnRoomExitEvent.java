package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 房间退出事件
 */
public class OnRoomExitEvent extends DYAbsLayerEvent {
}
