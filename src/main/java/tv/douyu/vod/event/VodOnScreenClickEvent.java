package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *  屏幕点击
 */

public class VodOnScreenClickEvent extends DYAbsLayerEvent {
}
