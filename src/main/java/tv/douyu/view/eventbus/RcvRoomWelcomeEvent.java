package tv.douyu.view.eventbus;

/**
 * A welcome message for a user entering the room.
 */
public class RcvRoomWelcomeEvent {
    public com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean welcomeBean;

    public RcvRoomWelcomeEvent(com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean welcomeBean) {
        this.welcomeBean = welcomeBean;
    }

    public com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean getWelcomeBean() {
        return welcomeBean;
    }
}
