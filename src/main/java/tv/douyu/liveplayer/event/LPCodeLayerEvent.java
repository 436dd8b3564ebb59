package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Layer event that carries only a code.
 */
public class LPCodeLayerEvent extends DYAbsLayerEvent {
    private int code;

    public LPCodeLayerEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
