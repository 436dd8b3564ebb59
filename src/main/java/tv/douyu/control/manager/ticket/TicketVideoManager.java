package tv.douyu.control.manager.ticket;

import android.os.CountDownTimer;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.beans.TicketBean;
import com.evmeto.module.base.utils.EncryptionUtil;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;

/**
 * The ticket (paid show) of the room being watched: asks the server for the room's ticket stream, judges the
 * ticket it answers (need_pay, try-watch time left, show end) and tells the player screen through its
 * TicketListener; runs the countdown to the end of a try-watch or of the ticket on the main looper.
 */
public class TicketVideoManager {
    private static TicketVideoManager instance;

    private AbsPlayerActivity activity;
    private TicketListener listener;
    private RoomRtmpInfo roomRtmpInfo;
    private CountDownTimer countDownTimer;
    private boolean playable;

    public static synchronized TicketVideoManager getInstance() {
        if (instance == null) {
            instance = new TicketVideoManager();
        }
        return instance;
    }

    /** The room is left: the countdown stops and its stream info is dropped. */
    public void release(String s0) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        roomRtmpInfo = null;
        playable = false;
        if (activity != null && activity.getClass().getName().equals(s0)) {
            activity = null;
            listener = null;
        }
    }

    /** The ticket stream may play: a valid ticket or a running try-watch. */
    public boolean isPlayable() {
        return playable;
    }

    public static TicketVideoManager getInstance(tv.douyu.base.AbsPlayerActivity mobilePlayerActivity0) {
        getInstance().activity = mobilePlayerActivity0;
        return instance;
    }

    public void setTicketListener(tv.douyu.control.manager.ticket.TicketVideoManager.TicketListener ticketListener0) {
        listener = ticketListener0;
    }

    /** The ticket tip's button: asks the server again for the show of that ticket; a ticket now held plays. */
    public void useTicket(com.evmeto.live.liveuser.beans.TicketBean ticketBean0) {
        requestTicket(ticketBean0.getId(), true);
    }

    /** A countdown of total ms ticking every interval ms; type 1 is a try-watch, whose end shows the try-watch end tip. */
    public void initCountDown(Long long0, Long long1, final int i2, final com.evmeto.live.liveuser.beans.TicketBean ticketBean3) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(long0, long1) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                playable = false;
                listener.onTicketFinished();
                if (i2 == 1) {
                    listener.onShowTicketTip(3, true, 6, ticketBean3);
                } else {
                    checkTicket();
                }
            }
        };
    }

    public void startCountDown() {
        playable = true;
        countDownTimer.start();
    }

    public void setRoomRtmpInfo(com.evmeto.live.liveuser.beans.RoomRtmpInfo roomRtmpInfo0) {
        roomRtmpInfo = roomRtmpInfo0;
    }

    /** Asks for the ticket of a room with a paid time (eticket); false when there is none to check. */
    public boolean checkTicket() {
        if (roomRtmpInfo == null || roomRtmpInfo.isFreeVideo()) {
            return false;
        }
        requestTicket(roomRtmpInfo.getRoomId(), false);
        return true;
    }

    private void requestTicket(String roomId, final boolean used) {
        APIHelper.getInstance().getRoomTicket(activity, EncryptionUtil.fetchRtmpEncryptBean(roomId), roomId, "0", new DefaultCallback<TicketBean>() {
            @Override
            public void onSuccess(TicketBean bean) {
                if (listener == null) {
                    return;
                }
                onTicket(bean, used);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                playable = false;
                if (listener == null) {
                    return;
                }
                listener.onTicketError(DYNumberUtils.parseInt(errorCode), msg);
            }
        });
    }

    /**
     * An unpaid ticket offers the try-watch while its time (expire_time, s) is left, then the try-watch end tip
     * when it had one (trail_times), else the buy tip. A paid one plays its stream until the show ends.
     */
    private void onTicket(TicketBean bean, boolean used) {
        if (bean.needPay()) {
            playable = false;
            if (DYNumberUtils.parseLong(bean.getExpire_time()) > 0) {
                listener.onShowTicketDialog(1, bean);
            } else {
                listener.onShowTicketTip(DYNumberUtils.parseLong(bean.getTrail_times()) > 0 ? 3 : 4, true, 6, bean);
            }
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        listener.onTicketReceived(bean);
        initCountDown((DYNumberUtils.parseLong(bean.getShowEnd()) - now) * 1000, 1000L, 0, bean);
        startCountDown();
        if (used) {
            listener.onShowTicketDialog(2, bean);
        } else if (now < DYNumberUtils.parseLong(bean.getShowStart())) {
            listener.onShowTicketDialog(0, bean);
        }
    }

    /** Ticket events for the player screen (both player activities implement all of these). */
    public interface TicketListener {
        void onTicketReceived(com.evmeto.live.liveuser.beans.TicketBean ticketBean0);

        void onTicketRefresh();

        void onTicketFinished();

        void onShowTicketTip(int i0, boolean b1, int i2, com.evmeto.live.liveuser.beans.TicketBean ticketBean3);

        void onTicketError(int i0, String s1);

        void onTicketStateChanged(int i0);

        void onShowTicketDialog(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1);
    }
}
