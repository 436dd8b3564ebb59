package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** Whether the intimate-task entry shows in full screen. */
public class EnergyIntimateEntraShowFullEvent extends DYAbsLayerEvent {
    private final boolean show;

    public EnergyIntimateEntraShowFullEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
