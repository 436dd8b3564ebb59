package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 抽奖移动端弹出消息分享提示框 Event
 */

public class LotShowShareTips extends DYAbsLayerEvent {
}
