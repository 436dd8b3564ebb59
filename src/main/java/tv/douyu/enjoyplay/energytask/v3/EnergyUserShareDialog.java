/*
 * Asks the viewer to share the room once an anchor has accepted their interact task. The message
 * is built from the anchor name in the arguments, and the button sends a player event through the
 * live agent dispatcher of the hosting activity.
 */
package tv.douyu.enjoyplay.energytask.v3;

import android.os.Bundle;

import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;

import tv.douyu.liveplayer.event.DYRtmpBaseEvent;

/**
 * After an anchor accepted the viewer's interact task: asks the viewer to share the room, and the
 * button opens the room's share panel (DYRtmpBaseEvent type 2).
 */
public class EnergyUserShareDialog extends EnergyBaseDialog {

    /**
     * Passed to DYRtmpBaseEvent as its type when the share button is clicked.
     */
    private static final int EVENT_SHARE = 2;

    private static final String KEY_NAME = "name";
    private static final String KEY_ROOM_TYPE = "room_type";
    private static final String KEY_TASK = "task";

    public static EnergyUserShareDialog newInstance(String anchorName, int roomType, String taskCode) {
        EnergyUserShareDialog dialog = new EnergyUserShareDialog();
        Bundle args = new Bundle();
        args.putString(KEY_NAME, anchorName);
        args.putInt(KEY_ROOM_TYPE, roomType);
        args.putString(KEY_TASK, taskCode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected CharSequence getMessage() {
        String name = getArguments() == null ? null : getArguments().getString(KEY_NAME);
        // Missing arguments or a null name fall back to 主播, so with no name the message begins
        // with 主播 followed by the fixed sentence.
        return (name == null ? "主播" : name) + "接受了你的互动任务，分享直播间邀请好友一起来看吧";
    }

    @Override
    protected CharSequence getActionText() {
        return "分享";
    }

    @Override
    protected void onAction() {
        LiveAgentSendMsgDelegate sender = LiveAgentHelper.dispatcher(getActivity());
        // When the dispatcher gives null, nothing is sent, and the base class still dismisses the
        // dialog after this returns.
        if (sender != null) {
            sender.sendPlayerEvent(new DYRtmpBaseEvent(EVENT_SHARE));
        }
    }
}
