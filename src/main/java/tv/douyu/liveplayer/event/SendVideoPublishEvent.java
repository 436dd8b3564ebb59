/*
 * Message event carrying a publish id string, set by the constructor and replaceable through
 * setPublishId.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class SendVideoPublishEvent extends DYAbsMsgEvent {

    private String publishId;

    public SendVideoPublishEvent(String publishId) {
        this.publishId = publishId;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

}
