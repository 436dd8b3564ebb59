package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *  播放完毕事件
 */

public class VodPlayCompleteEvent extends DYAbsLayerEvent {
}
