package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 隐藏房间的mGameIcon
 */

public class LPHideMGameIconEvent extends DYAbsLayerEvent {

}
