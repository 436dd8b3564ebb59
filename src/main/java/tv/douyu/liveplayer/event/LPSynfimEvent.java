/*
 * Wraps one SynfimBean as a layer event payload in a final field, fixed at construction and
 * exposed only by getSynfim.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPSynfimEvent extends DYAbsLayerEvent {
    private final SynfimBean synfim;

    public LPSynfimEvent(SynfimBean synfimBean) {
        this.synfim = synfimBean;
    }

    public SynfimBean getSynfim() {
        return synfim;
    }
}
