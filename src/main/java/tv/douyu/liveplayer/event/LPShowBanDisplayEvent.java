package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 显示禁言窗
 */

public class LPShowBanDisplayEvent extends DYAbsMsgEvent {
}
