/*
 * Carries one queue result string in a DYAbsLayerEvent. The value is stored unparsed, so receivers
 * must do any format checking and handle null or empty strings.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLoginQueueResEvent extends DYAbsLayerEvent {
    private String queueResult;

    public LPLoginQueueResEvent(String queueResult) {
        this.queueResult = queueResult;
    }

    public String getQueueResult() {
        return queueResult;
    }

    public void setQueueResult(String queueResult) {
        this.queueResult = queueResult;
    }
}
