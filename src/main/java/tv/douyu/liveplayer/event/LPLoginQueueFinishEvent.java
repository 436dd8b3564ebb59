/*
 * An empty DYAbsLayerEvent subclass whose type alone is the signal; it carries no data.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLoginQueueFinishEvent extends DYAbsLayerEvent {
}
