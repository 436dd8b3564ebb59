package tv.douyu.control.manager.ticket;


public class TicketDialogManager {
    public TicketDialogManager() {
    }

    public TicketDialogManager(tv.douyu.base.AbsPlayerActivity audioPlayerActivity0, tv.douyu.control.manager.ticket.TicketVideoManager ticketVideoManager1) {
    }

    public void a(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
    }

    public void b(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
    }

    public void c(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
    }

    public void showReadyTip(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
    }

    public void showLookTip(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
    }

    public void showSpecialSuccessTip(int i0, com.evmeto.live.liveuser.beans.TicketBean ticketBean1) {
    }
}
