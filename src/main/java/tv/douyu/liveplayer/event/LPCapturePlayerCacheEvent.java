/*
 * Field-less layer event; its class alone identifies the signal to receivers.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPCapturePlayerCacheEvent extends DYAbsLayerEvent {

}
