package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.liveplayer.outlayer.LPTreasureBoxHalfScreenLayout;

/**
 * Hands the treasure-box view over between the half-screen and the landscape chat float layers.
 */
public class LPMoveBoxToHalfEvent extends DYAbsLayerEvent {
    public LPTreasureBoxHalfScreenLayout boxLayout;

    public LPMoveBoxToHalfEvent(LPTreasureBoxHalfScreenLayout boxLayout) {
        this.boxLayout = boxLayout;
    }
}
