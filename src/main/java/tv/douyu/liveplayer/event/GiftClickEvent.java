/*
 * Layer event carrying one mutable clicked flag.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class GiftClickEvent extends DYAbsLayerEvent {

    public GiftClickEvent(boolean clicked) {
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
        // Prints the flag under the key isClick; for example, an event built with true gives
        // GiftClickEvent{isClick=true}.
        return "GiftClickEvent{isClick=" + clicked + "}";
    }
}
