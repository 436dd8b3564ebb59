/*
 * Layer event with no fields; its type alone is the signal.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class RefreshCurrentDateEvent extends DYAbsLayerEvent {
}
