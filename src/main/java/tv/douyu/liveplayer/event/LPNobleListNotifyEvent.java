package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 用来通知贵族列表
 */
public class LPNobleListNotifyEvent extends DYAbsMsgEvent
{
}
