package tv.douyu.liveplayer.outlayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.beans.TicketBean;

import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.PayModeChangeLineEvent;
import tv.douyu.liveplayer.manager.LiveTicketManager;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * Paid (ticket) room layer: once the free time of a ticket room is over (or a ticket-room status
 * or a pay-mode line change arrives) LiveTicketManager checks the ticket; without one the player
 * pauses and a buy button is shown. A bought ticket sets the paid stream and resumes playback.
 */
public class LPTicketLayer extends DYRtmpAbsLayer implements LiveTicketManager.TicketListener, View.OnClickListener {
    private LiveTicketManager ticketManager;
    private RoomRtmpInfo roomRtmpInfo;
    private TicketBean pendingTicket;
    private TextView buyView;
    private boolean paid;

    public LPTicketLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ticketManager = new LiveTicketManager(context, this);
    }

    @Override
    public void onCreate() {
    }

    public boolean alreadyPayment() {
        return paid;
    }

    @Override
    public void onRoomRtmpConnect(RoomRtmpInfo roomRtmpInfo) {
        this.roomRtmpInfo = roomRtmpInfo;
    }

    @Override
    public void onTicketRoom(long freeTime) {
        if (paid) {
            return;
        }
        getLayerHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkTicket();
            }
        }, Math.max(0, freeTime) * 1000);
    }

    private void checkTicket() {
        RoomRtmpInfo info = roomRtmpInfo != null ? roomRtmpInfo : (getPlayer() != null ? getPlayer().getRoomRtmpInfo() : null);
        if (!paid && info != null) {
            ticketManager.startTicketCheck(info);
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof DYRtmpLiveStatusEvent && ((DYRtmpLiveStatusEvent) event).getStatus() == 4) {
            checkTicket();
        } else if (event instanceof PayModeChangeLineEvent && paid) {
            ticketManager.requestPlayUrl(roomRtmpInfo != null ? roomRtmpInfo.getRoomId() : "", String.valueOf(((PayModeChangeLineEvent) event).getMode()));
        }
    }

    @Override
    public void onRoomChange() {
        ticketManager.releaseTimers();
        getLayerHandler().removeCallbacksAndMessages(null);
        roomRtmpInfo = null;
        pendingTicket = null;
        paid = false;
        hideBuyView();
    }

    private void showBuyView(TicketBean ticket) {
        pendingTicket = ticket;
        if (buyView == null) {
            buyView = new TextView(getContext());
            buyView.setGravity(Gravity.CENTER);
            buyView.setOnClickListener(this);
            addView(buyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        buyView.setText(ticket != null ? ticket.getPrice() : "");
        buyView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private void hideBuyView() {
        if (buyView != null) {
            buyView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == buyView && pendingTicket != null) {
            ticketManager.buyTicket(pendingTicket);
        }
    }

    @Override
    public void pause() {
        if (getPlayer() != null) {
            getPlayer().pause();
        }
    }

    @Override
    public void onBuyTikcetSuccess(TicketBean ticket) {
        paid = true;
        hideBuyView();
    }

    @Override
    public void start() {
        if (getPlayer() != null) {
            getPlayer().start();
        }
    }

    @Override
    public void startDefinitionTryWatch(TicketBean ticket) {
        setPayUrl(ticket);
    }

    @Override
    public void showTryWatchDiaolog(TicketBean ticket) {
        showBuyView(ticket);
    }

    @Override
    public void showTryWatchEndView(TicketBean ticket) {
        pause();
        showBuyView(ticket);
    }

    @Override
    public void showNoFreeWatchView(TicketBean ticket) {
        pause();
        showBuyView(ticket);
    }

    @Override
    public void setPayUrl(TicketBean ticket) {
        if (ticket != null && getPlayer() != null) {
            if (LiveTicketManager.CODE_ONE.equals(ticket.getStatues())) {
                paid = true;
                hideBuyView();
            }
            getPlayer().setPayVideoUrl(ticket.getUrl());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show((CharSequence) msg);
    }

    @Override
    public void onRoomNoLiving() {
        hideBuyView();
    }

    @Override
    public void showLoading() {
        if (getPlayer() != null) {
            getPlayer().showPlayerLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (getPlayer() != null) {
            getPlayer().dismissPlayerLoading();
        }
    }
}
