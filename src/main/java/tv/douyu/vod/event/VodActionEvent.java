package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * A user action on the video player, sent between the layers and the activity: 0 praise, 1
 * collect, 2..15 controller actions, 16/17 open/close the gift panel, 100..105 play-state actions.
 */
public class VodActionEvent extends DYAbsLayerEvent {
    private final int action;
    private boolean fromController;

    public VodActionEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    /** True when a controller layer (rather than another layer) sent the event. */
    public boolean isFromController() {
        return fromController;
    }

    public void setFromController(boolean fromController) {
        this.fromController = fromController;
    }
}
