package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.liveplayer.outlayer.LPTreasureBoxHalfScreenLayout;

/**
 * Hands the treasure-box view over between the half-screen and the landscape chat float layers.
 */
public class LPMoveBoxToLandsEvent extends DYAbsLayerEvent {
    public LPTreasureBoxHalfScreenLayout boxLayout;

    public LPMoveBoxToLandsEvent(LPTreasureBoxHalfScreenLayout boxLayout) {
        this.boxLayout = boxLayout;
    }
}
