package tv.douyu.view.eventbus;

/**
 * The user who received a support (share of prise) in the room.
 */
public class ReciverSupportBean {
    public com.evmeto.live.common.beans.UserInfoBean userInfoBean;

    public ReciverSupportBean(com.evmeto.live.common.beans.UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public com.evmeto.live.common.beans.UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }
}
