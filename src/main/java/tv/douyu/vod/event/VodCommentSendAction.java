/*
 * Holds a single send flag that is fixed at construction and read directly as a public field.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 发送评论Event
 */
public class VodCommentSendAction extends DYAbsLayerEvent {

    public final boolean send;

    public VodCommentSendAction(boolean send){
        this.send = send;
    }
}
