/*
 * Keeps one danmu connection for a live room's float window and turns the room's messages into
 * view states for it. getInstance returns the single shared manager. The window sets a
 * FloatDanmuCallback, then connectDanmu binds the internal listener and connects to the room's
 * servers, and closeDanmu disconnects, unbinds and resets the room. Live status, show end and
 * owner leave or return map to the STATE constants passed to onUpdateView, and room info and
 * illegal notices are forwarded too. Forwarding is skipped when no callback is set, but
 * IllegalNotifyManager toasts an illegal notice either way.
 */
package tv.douyu.player.floatplayer;

import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;

import tv.douyu.control.manager.danmuku.AbsertDanmuManager;
import tv.douyu.control.manager.danmuku.DanmuCallBack;
import tv.douyu.control.manager.danmuku.DanmuConnectManager;
import com.evmeto.live.common.beans.RoomInfoBean;

/**
 * The danmu connection of the float window: it keeps the room's live state for the window
 * (the view states of LPLiveFloatView.updateView) and shows the room's illegal notices.
 */
public class LPDanmuFloatManager extends AbsertDanmuManager {
    /** View states handed to FloatDanmuCallback.onUpdateView. */
    public static final int STATE_ANCHOR_AWAY = 17;
    /**
     * Sent when the live status is "1"; any other status, and a show end, send STATE_ANCHOR_AWAY.
     */
    public static final int STATE_LIVING = 18;
    public static final int STATE_OWNER_LEAVE = 21;
    public static final int STATE_OWNER_BACK = 22;

    /**
     * Created on the first getInstance call. getInstance is synchronized, so two threads cannot
     * create two managers.
     */
    private static LPDanmuFloatManager instance;

    /**
     * Public, so other code can call showIllegalNotify on this same instance and share its last
     * shown timestamp.
     */
    public final IllegalNotifyManager illegalNotifyManager = new IllegalNotifyManager();
    /**
     * Set by the window. When it is null, view states and forwarded messages are dropped, but the
     * toasts still show.
     */
    private FloatDanmuCallback floatDanmuCallback;

    private final DanmuCallBack danmuListener = new DanmuCallBack() {
        @Override
        public void onRoomInfo(int roomID, RoomBean roomBean) {
            if (floatDanmuCallback != null) {
                // onDanmuConnected fires on any room info, before the bean is checked, so a null
                // bean still reports connected.
                floatDanmuCallback.onDanmuConnected();
                if (roomBean != null) {
                    floatDanmuCallback.onRoomInfo(roomBean);
                }
            }
        }

        @Override
        public void onRoomIllegal(RoomIllegalNotifyBean bean, boolean b) {
            if (floatDanmuCallback != null) {
                floatDanmuCallback.onIllegalNotify(bean);
            }
            // force is false here, so a repeated notice with the same timestamp is not toasted
            // twice.
            illegalNotifyManager.showIllegalNotify(bean, false);
        }

        @Override
        public void onLiveStatus(LiveStatusBean liveStatusBean) {
            if (liveStatusBean != null) {
                // TextUtils.equals accepts null, so a null status maps to STATE_ANCHOR_AWAY.
                updateView(TextUtils.equals(liveStatusBean.getLiveStatus(), "1") ? STATE_LIVING : STATE_ANCHOR_AWAY);
            }
        }

        @Override
        public void onShowEnd(ShowEndBean bean) {
            updateView(STATE_ANCHOR_AWAY);
        }

        @Override
        public void onOwnerLeave(OwnerLeaveBean bean) {
            updateView(STATE_OWNER_LEAVE);
        }

        @Override
        public void onOwnerComeBack(OwnerComeBackBean bean) {
            updateView(STATE_OWNER_BACK);
        }
    };

    public static synchronized LPDanmuFloatManager getInstance() {
        if (instance == null) {
            instance = new LPDanmuFloatManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get a manager.
     */
    private LPDanmuFloatManager() {
    }

    @Override
    public DanmuConnectManager.Type getType() {
        return DanmuConnectManager.Type.LIVE;
    }

    public void setFloatDanmuCallback(FloatDanmuCallback callback) {
        this.floatDanmuCallback = callback;
    }

    /** Connects to the room's danmu servers; the room must carry its danmu info. */
    public void connectDanmu(RoomInfoBean room) {
        bindListener(danmuListener);
        connectServers(room.getRoomId(), room.getRoomDanmuInfo().getDanmuServerInfos(), false);
    }

    /** Leaves the room's danmu connection; the window gets no more states. */
    public void closeDanmu(String roomId) {
        // connectManager can be null when no connection was made; then only the unbinding and the
        // reset run.
        if (connectManager != null) {
            connectManager.disconnectRoom(roomId, getType(), danmuListener);
        }
        bindListener(null);
        reset(roomId);
    }

    private void updateView(int viewState) {
        if (floatDanmuCallback != null) {
            floatDanmuCallback.onUpdateView(viewState);
        }
    }

    public interface FloatDanmuCallback {
        void onDanmuConnected();

        void onUpdateView(int viewState);

        void onIllegalNotify(RoomIllegalNotifyBean notifyBean);

        void onRoomInfo(RoomBean roomBean);
    }

    /** Shows a room's illegal warning ("ii" is "1") once per notice timestamp. */
    public static class IllegalNotifyManager {
        /**
         * The timestamp of the last toasted notice; null until the first one.
         */
        private String shownTimestamp;

        public void showIllegalNotify(RoomIllegalNotifyBean bean, boolean force) {
            if (bean == null || !TextUtils.equals(bean.getIi(), "1") || TextUtils.isEmpty(bean.getContent())) {
                return;
            }
            // force skips only this timestamp check; the "1" flag and non-empty content are still
            // required.
            if (!force && TextUtils.equals(shownTimestamp, bean.getTimestamp())) {
                return;
            }
            // Only the latest timestamp is kept, so alternating notices each show again: after A,
            // then B, a second A is toasted.
            shownTimestamp = bean.getTimestamp();
            ToastUtils.show(bean.getContent());
        }
    }
}
