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

    public TicketDialogManager(tv.douyu.base.AbsPlayerActivity playerActivity, tv.douyu.control.manager.ticket.TicketVideoManager ticketVideoManager) {
        activity = playerActivity;
    }

    public void showReadyTip(int type, com.evmeto.live.liveuser.beans.TicketBean ticketBean) {
        ToastUtils.show("演出将于" + DYDateUtils.formatDateTime(DYNumberUtils.parseLong(ticketBean.getShowStart())) + "开始");
    }

    public void showLookTip(int type, com.evmeto.live.liveuser.beans.TicketBean ticketBean) {
        ((PlayerStatusView) activity.findViewById(R.id.mPlayerStatusView)).showFreeTimeDialog(type, ticketBean);
    }

    public void showSpecialSuccessTip(int type, com.evmeto.live.liveuser.beans.TicketBean ticketBean) {
        ToastUtils.show("门票有效，可观看至" + DYDateUtils.formatDateTime(DYNumberUtils.parseLong(ticketBean.getShowEnd())));
    }
}
