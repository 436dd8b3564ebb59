package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 删除禁言
 */

public class VodDelMuteEvent extends DYAbsLayerEvent {
}
