package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 控制横屏Control是否显示
 */

public class LPHideLandscontrolEvent extends DYAbsLayerEvent {

}
