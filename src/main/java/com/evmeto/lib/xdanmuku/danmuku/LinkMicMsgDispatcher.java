/*
 * The three role listeners are fixed at construction, and each onRcv method forwards one bean to
 * the roles that want it. A notify goes to the viewers and then the anchor. A command result goes
 * to the anchor only. A broadcast goes to the viewers as a connected-or-not flag and then to the
 * anchor. Errors go to the caller only. A role given as null is skipped, so a message that only
 * null roles take is dropped.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicCommandResBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;

/**
 * Hands the link-mic danmu messages (cpn notify, cpcs command result, cpb broadcast) to the room's
 * link-mic parties: the viewers watching (ByStanders), the anchor, and the viewer who calls in.
 * Each party may be null.
 */
public class LinkMicMsgDispatcher {
    /**
     * This is only a namespace for the three listener interfaces. It holds no state of its own.
     */
    public static class LinkMicDispatcher {
        public interface ByStanders {
            void onAnchorLinkMicOn(boolean isCampLinkOpen);

            void onAnchorLinkMicConnectStatus(boolean anchorLinkMicConnectStatus, LinkMicBroadcastBean obj);

            void pushLinkMicStatus(LinkMicNotifyBean obj);

            void pushForbidTalkResult(Object object);

            void pushNobleState(boolean isNobleUser);

            void pushNobleLeave(String obj);
        }

        public interface Anchor {
            void onLinkMicNotify(LinkMicNotifyBean bean);

            void onLinkMicCommandRes(LinkMicCommandResBean bean);

            void onLinkMicBroadcast(LinkMicBroadcastBean bean);
        }

        public interface Caller {
            void respApplyLinkMic(int code, String time);

            void respCancelApplyLink(int code);

            void onDanmuError(ErrorBean err);

            void respLinkMicError(int code);

            void respConfirmLink(int code);

            void respRejectLink(int code);

            void respCutOffLink(int code);

            void pushAnchorAcceptLinkMic();

            void pushAuthKey(String obj);

            void pushAnchorCutOffLinkMic(String type);

            void pushAnchorRejectLinkMic();

            void pushLinkMicConnectSuccess();

            void pushLinkMicQueueExpire();

            void pushLinkMicConfirmTimeOut();
        }
    }

    /**
     * These are final and set once, so the set of roles that receive messages cannot change after
     * construction.
     */
    private final LinkMicDispatcher.ByStanders byStanders;
    private final LinkMicDispatcher.Anchor anchor;
    private final LinkMicDispatcher.Caller caller;

    public LinkMicMsgDispatcher(LinkMicDispatcher.ByStanders byStanders, LinkMicDispatcher.Anchor anchor, LinkMicDispatcher.Caller caller) {
        this.byStanders = byStanders;
        this.anchor = anchor;
        this.caller = caller;
    }

    /**
     * The same bean object goes to both roles in this order. A change one role makes to it is
     * visible to the other.
     */
    public void onRcvLinkMicNotify(LinkMicNotifyBean bean) {
        if (byStanders != null) {
            byStanders.pushLinkMicStatus(bean);
        }
        if (anchor != null) {
            anchor.onLinkMicNotify(bean);
        }
    }

    /**
     * Only the anchor receives command results. With no anchor the result is dropped.
     */
    public void onRcvLinkMicCommandRes(LinkMicCommandResBean bean) {
        if (anchor != null) {
            anchor.onLinkMicCommandRes(bean);
        }
    }

    /**
     * A broadcast that carries the linked user's info tells the viewers that a link is on.
     */
    public void onRcvLinkMicBroadcast(LinkMicBroadcastBean bean) {
        if (byStanders != null) {
            // The flag is false for a null bean, which is still passed on as null. It is also
            // false for a bean whose getUinfo() is null. Any other bean gives true.
            byStanders.onAnchorLinkMicConnectStatus(bean != null && bean.getUinfo() != null, bean);
        }
        if (anchor != null) {
            anchor.onLinkMicBroadcast(bean);
        }
    }

    /**
     * Errors reach only the caller role. Without a caller they are dropped.
     */
    public void onDanmuError(ErrorBean err) {
        if (caller != null) {
            caller.onDanmuError(err);
        }
    }
}
