/*
 * Field-less layer event whose type alone serves as the signal.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class DanmuDisconnectEvent extends DYAbsLayerEvent {

}
