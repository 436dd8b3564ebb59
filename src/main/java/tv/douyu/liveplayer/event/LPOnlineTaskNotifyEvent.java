/*
 * Wraps an OnlineTaskNotifyBean in a DYAbsLayerEvent. The constructor and setOnlineTaskNotify
 * assign the same field without copying or null checks, so receivers get the bean by reference and
 * must handle null themselves.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.OnlineTaskNotifyBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 在线任务提示
 */

public class LPOnlineTaskNotifyEvent extends DYAbsLayerEvent {

    private OnlineTaskNotifyBean onlineTaskNotify;

    public LPOnlineTaskNotifyEvent(OnlineTaskNotifyBean onlineTaskNotify) {
        this.onlineTaskNotify = onlineTaskNotify;
    }

    public OnlineTaskNotifyBean getOnlineTaskNotify() {
        return onlineTaskNotify;
    }

    public void setOnlineTaskNotify(OnlineTaskNotifyBean onlineTaskNotify) {
        this.onlineTaskNotify = onlineTaskNotify;
    }
}
