package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Click on the landscape danmu-block entry.
 */
public class BlockDanmuLandClickEvent extends DYAbsLayerEvent {
    public BlockDanmuLandClickEvent() {
    }

}
