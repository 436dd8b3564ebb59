/*
 * Layer event holding one noble level. The field is package-private and has no setter, so only
 * code in this package can change it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class NobleListEvent extends DYAbsLayerEvent {
    int nobleLevel;

    public NobleListEvent(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }
}
