/*
 * Wraps one SynfimdBean as a layer event payload in a final field, fixed at construction and
 * exposed only by getSynfimd.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPSynfimdEvent extends DYAbsLayerEvent {
    private final SynfimdBean synfimd;

    public LPSynfimdEvent(SynfimdBean bean) {
        this.synfimd = bean;
    }

    public SynfimdBean getSynfimd() {
        return synfimd;
    }
}
