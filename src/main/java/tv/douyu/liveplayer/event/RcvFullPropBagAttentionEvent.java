/*
 * Layer event with no data; receiving its type is the whole message.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class RcvFullPropBagAttentionEvent extends DYAbsLayerEvent {
}
