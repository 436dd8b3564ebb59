/*
 * Reports a gift send. success, message and code are fixed at construction and independent of each
 * other, so nothing here ties a code to a failed result or requires a message.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The result of sending an energy-task gift. */
public class EnergySendGiftResultEvent extends DYAbsLayerEvent {
    private final boolean success;
    private final String message;
    private final String code;

    public EnergySendGiftResultEvent(boolean success, String message, String code) {
        this.success = success;
        this.message = message;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }
}
