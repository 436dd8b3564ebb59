package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 投屏入口点击
 */

public class ScreenCastEntryClickEvent extends DYAbsLayerEvent {
}
