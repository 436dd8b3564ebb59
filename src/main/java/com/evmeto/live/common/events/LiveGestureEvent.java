package com.evmeto.live.common.events;

/**
 * A gesture in the live room hid or showed the overlays; broadcasts stay shielded while hidden.
 */
public class LiveGestureEvent {
    private boolean hidden;

    public LiveGestureEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
