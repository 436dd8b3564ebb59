package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import tv.douyu.enjoyplay.energytask.model.bean.AnchorAcceptIntimateTask;

/** A button of an intimate-task message was clicked in full screen (flag: which button). */
public class EnergyFullOtherMsgBtnEvent extends DYAbsLayerEvent {
    private final String flag;
    private final AnchorAcceptIntimateTask task;

    public EnergyFullOtherMsgBtnEvent(String flag, AnchorAcceptIntimateTask task) {
        this.flag = flag;
        this.task = task;
    }

    public String getFlag() {
        return flag;
    }

    public AnchorAcceptIntimateTask getTask() {
        return task;
    }
}
