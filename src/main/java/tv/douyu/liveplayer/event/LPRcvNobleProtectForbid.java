/*
 * Holds one ProtectDukeBlackEvent as the payload of a layer event; the constructor keeps the
 * reference it is given, and the setter may replace it afterwards.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.view.eventbus.ProtectDukeBlackEvent;

public class LPRcvNobleProtectForbid extends DYAbsLayerEvent {
    private ProtectDukeBlackEvent protectDukeBlack;

    public LPRcvNobleProtectForbid(ProtectDukeBlackEvent duke) {
        this.protectDukeBlack = duke;
    }

    public ProtectDukeBlackEvent getProtectDukeBlack() {
        return protectDukeBlack;
    }

    public void setProtectDukeBlack(ProtectDukeBlackEvent protectDukeBlack) {
        this.protectDukeBlack = protectDukeBlack;
    }
}
