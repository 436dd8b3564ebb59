package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 后一个视频
 */

public class VodNextEvent extends DYAbsLayerEvent {
}
