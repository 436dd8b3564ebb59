package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *  显示积分
 */

public class VodShowIntegeralEvent extends DYAbsLayerEvent {
}
