/*
 * Layer event carrying one clicked flag, set in the constructor and changeable through setClicked.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class GiftLandClickEvent extends DYAbsLayerEvent {

    public GiftLandClickEvent(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean getClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    private boolean clicked;

    @Override
    public String toString() {
        // Builds a one-line description of the flag; for example, an event built with false gives
        // text ending in {isClick=false}.
        return "GiftClickEvent{isClick=" + clicked + "}";
    }
}
