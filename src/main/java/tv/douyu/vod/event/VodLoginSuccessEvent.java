package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 登录成功
 */

public class VodLoginSuccessEvent extends DYAbsLayerEvent {
}
