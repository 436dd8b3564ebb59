package tv.douyu.control.manager.ticket;


public class TicketVideoManager {
    private static TicketVideoManager instance;

    public static synchronized TicketVideoManager getInstance() {
        if (instance == null) {
            instance = new TicketVideoManager();
        }
        return instance;
    }

    public void b(String s0) {
    }

    public void i() {
    }

    public static void a(Object o0) {
    }

    public void c(com.evmeto.live.liveuser.beans.TicketBean ticketBean0) {
    }

    public void a(long l0, long l1, int i2, com.evmeto.live.liveuser.beans.TicketBean ticketBean3) {
    }

    public void d() {
    }

    public void a() {
    }

    public void release(String s0) {
    }

    public boolean isPlayable() {
        return false;
    }

    public static TicketVideoManager getInstance(tv.douyu.base.AbsPlayerActivity mobilePlayerActivity0) {
        return getInstance();
    }

    public void setTicketListener(tv.douyu.control.manager.ticket.TicketVideoManager.TicketListener ticketListener0) {
    }

    public void useTicket(com.evmeto.live.liveuser.beans.TicketBean ticketBean0) {
    }

    public void initCountDown(Long long0, Long long1, int i2, com.evmeto.live.liveuser.beans.TicketBean ticketBean3) {
    }

    public void startCountDown() {
    }

    public void setRoomRtmpInfo(com.evmeto.live.liveuser.beans.RoomRtmpInfo roomRtmpInfo0) {
    }

    public boolean checkTicket() {
        return false;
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
