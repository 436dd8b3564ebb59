package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 切换到半屏显示粉丝列表
 */

public class QuizScreenToHalfShowFansEvent extends DYAbsLayerEvent {
}
