/*
 * Layer event carrying an int result that cannot be changed after construction, because there is
 * no setter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPAdornBadgeRetEvent extends DYAbsLayerEvent {
    private int result = -1;

    public LPAdornBadgeRetEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
