package tv.douyu.control.manager.ticket;

import air.tv.douyu.comics.R;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.view.view.player.PlayerStatusView;

/**
 * The ticket tips of a player screen for the ticket TicketVideoManager answered: the show about to start, the
 * try-watch offer (on the screen's PlayerStatusView, whose button starts it) and the ticket that now plays.
 */
public class TicketDialogManager {
    private tv.douyu.base.AbsPlayerActivity activity;

    public TicketDialogManager() {
    }

    public TicketDialogManager(tv.douyu.base.AbsPlayerActivity audioPlayerActivity0, tv.douyu.control.manager.ticket.TicketVideoManager ticketVideoManager1) {
        activity = audioPlayerActivity0;
    }

    public void a(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
        showReadyTip(i0, ticketBean1);
    }

    public void b(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
        showLookTip(i0, ticketBean1);
    }

    public void c(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
        showSpecialSuccessTip(i0, ticketBean1);
    }

    public void showReadyTip(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
        ToastUtils.show("演出将于" + DYDateUtils.formatDateTime(DYNumberUtils.parseLong(ticketBean1.getShowStart())) + "开始");
    }

    public void showLookTip(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
        ((PlayerStatusView) activity.findViewById(R.id.mPlayerStatusView)).showFreeTimeDialog(i0, ticketBean1);
    }

    public void showSpecialSuccessTip(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
        ToastUtils.show("门票有效，可观看至" + DYDateUtils.formatDateTime(DYNumberUtils.parseLong(ticketBean1.getShowEnd())));
    }
}
