/*
 * An empty DYAbsLayerEvent subclass; its type is the whole signal, with no payload.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPNoblePaySuccessEvent extends DYAbsLayerEvent {

}
