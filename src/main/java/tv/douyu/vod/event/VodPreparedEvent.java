package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *  播放器初始化完成
 */

public class VodPreparedEvent extends DYAbsLayerEvent {
}
