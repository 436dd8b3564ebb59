/*
 * Reports whether sending a danmu succeeded, as one boolean read through isSuccess and changeable
 * afterwards through setSuccess.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 发送弹幕结果
 */

public class VodDanmuSendResultEvent extends DYAbsLayerEvent {

    private boolean success;

    public VodDanmuSendResultEvent(boolean success){
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
