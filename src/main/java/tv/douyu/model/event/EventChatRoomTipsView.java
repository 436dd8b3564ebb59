/*
 * Message event that carries one View for a chat room tip; the setter returns the event itself, so
 * it can be chained after construction.
 */
package tv.douyu.model.event;

import android.view.View;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class EventChatRoomTipsView extends DYAbsMsgEvent {

    private View tipsView;

    public EventChatRoomTipsView(View v) {
        this.tipsView = v;
    }

    public View getTipsView() {
        return tipsView;
    }

    public EventChatRoomTipsView setTipsView(View tipsView) {
        this.tipsView = tipsView;
        return this;
    }
}
