package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 刷新线路切换列表事件
 */
public class RefreshLineEvent extends DYAbsLayerEvent {

}
