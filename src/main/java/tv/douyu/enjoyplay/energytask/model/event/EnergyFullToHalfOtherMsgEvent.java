/*
 * Carries an intimate task and an int type from full screen to half screen; both are fixed at
 * construction and returned as given, with no check on the type's range.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;

/** Full screen hands an intimate-task dialog to the half screen. */
public class EnergyFullToHalfOtherMsgEvent extends DYAbsLayerEvent {
    private final AnchorAcceptIntimateTask task;
    private final int type;

    public EnergyFullToHalfOtherMsgEvent(AnchorAcceptIntimateTask task, int type) {
        this.task = task;
        this.type = type;
    }

    public AnchorAcceptIntimateTask getTask() {
        return task;
    }

    public int getType() {
        return type;
    }
}
