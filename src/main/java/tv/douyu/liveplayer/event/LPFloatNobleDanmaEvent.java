/*
 * Layer event carrying a list of chat beans.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.List;

import tv.douyu.model.bean.ChatBean;

public class LPFloatNobleDanmaEvent extends DYAbsLayerEvent {
    private List<ChatBean> chats;

    public LPFloatNobleDanmaEvent(List<ChatBean> chats) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list by
        // the sender show up in the event.
        this.chats = chats;
    }

    public List<ChatBean> getChats() {
        return chats;
    }

    public void setChats(List<ChatBean> chats) {
        this.chats = chats;
    }
}
