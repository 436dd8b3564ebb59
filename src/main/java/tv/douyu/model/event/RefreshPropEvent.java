package tv.douyu.model.event;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 刷新道具事件
 */

public class RefreshPropEvent extends DYAbsMsgEvent {

}
