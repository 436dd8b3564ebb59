/*
 * Wraps the anchor's accept-or-refuse bean for an interact task; the reference is final, and
 * getBean returns it unchanged, null included.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** An anchor accepted or refused an interact task. */
public class InteractAnchorStatusDmEvent extends DYAbsLayerEvent {
    private final InteractAnchorAcceptBean bean;

    public InteractAnchorStatusDmEvent(InteractAnchorAcceptBean bean) {
        this.bean = bean;
    }

    public InteractAnchorAcceptBean getBean() {
        return bean;
    }
}
