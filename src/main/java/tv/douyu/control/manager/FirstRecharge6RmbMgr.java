package tv.douyu.control.manager;


public class FirstRecharge6RmbMgr {
    public static final FirstRecharge6RmbMgr INSTANCE = new FirstRecharge6RmbMgr();

    public void postFirst6RmbSucBean(com.evmeto.lib.xdanmuku.bean.First6RmbSucBean first6RmbSucBean0) {
    }

    public void showDialog(android.content.Context context0, String s1, com.evmeto.live.common.beans.RoomInfoBean roomInfoBean2) {
    }

    public void setFp6(String s0) {
    }

    public boolean isAvailable(boolean b0) {
        return false;
    }

    public void showFirst6RmbDlg(tv.douyu.view.activity.MobilePlayerActivity mobilePlayerActivity0, tv.douyu.view.eventbus.BadgeAnchorInfoEvent badgeAnchorInfoEvent1) {
    }

    public void setScreenType(String s0) {
    }

    public boolean checkForFirstRecharge6Rmb(Object o0) {
        return false;
    }

    public void setShowDlg(boolean b0) {
    }

    public boolean isShowDlg() {
        return false;
    }
}
