package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Gesture on the player: 0 down, 1 tap, 2 single tap up, 3 double tap, 4 brightness, 5 volume, 6 seek, 7 seek end, 8 long press.
 */
public class LPGestureEvent extends DYAbsLayerEvent {
    private int type;
    private int value;

    public LPGestureEvent(int type) {
        this.type = type;
    }

    public LPGestureEvent(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

}
