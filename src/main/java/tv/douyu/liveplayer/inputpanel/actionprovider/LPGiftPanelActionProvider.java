package tv.douyu.liveplayer.inputpanel.actionprovider;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.quamedor.easyapp.chatroomlayout.ActionProvider;

import tv.douyu.business.yearaward.ReceivePropManager;
import tv.douyu.model.event.EventChatRoomTipsView;

/**
 * Action provider of the gift button in the chat room's input bar. Asked for a tips view
 * (EventChatRoomTipsView without a view), it hands its button back to ReceivePropManager, which
 * shows the prop tip over it.
 */
public class LPGiftPanelActionProvider extends ActionProvider implements LAEventDelegate {
    private View giftButton;

    @Override
    public void bindView(ViewGroup commandLayout, @Nullable View view) {
        super.bindView(commandLayout, view);
        giftButton = view;
        if (view != null) {
            LiveAgentHelper.registerDelegate(view.getContext(), this);
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof EventChatRoomTipsView && ((EventChatRoomTipsView) event).getTipsView() == null
                && giftButton != null) {
            LiveAgentHelper.dispatchEvent(giftButton.getContext(), ReceivePropManager.class,
                    new EventChatRoomTipsView(giftButton));
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
    }
}
