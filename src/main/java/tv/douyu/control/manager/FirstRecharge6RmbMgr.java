package tv.douyu.control.manager;


/**
 * The first-recharge (6 rmb) offer: the room's member badge info hands in the user's qualification fp6 ("1":
 * the offer is open, "0": already bought), which decides whether the screens show the offer; a successful
 * first recharge closes it. The flag of a badge dialog showing keeps the two dialogs from piling up.
 */
public class FirstRecharge6RmbMgr {
    public static final FirstRecharge6RmbMgr INSTANCE = new FirstRecharge6RmbMgr();
    private String fp6 = "0";
    private boolean showDlg;
    private String screenType;

    public void postFirst6RmbSucBean(com.evmeto.lib.xdanmuku.bean.First6RmbSucBean first6RmbSucBean0) {
        setFp6("0");
    }

    public void showDialog(android.content.Context context0, String s1, com.evmeto.live.common.beans.RoomInfoBean roomInfoBean2) {
    }

    public void setFp6(String s0) {
        fp6 = s0;
    }

    public boolean isAvailable(boolean b0) {
        return "1".equals(fp6);
    }

    public void showFirst6RmbDlg(tv.douyu.view.activity.MobilePlayerActivity mobilePlayerActivity0, tv.douyu.view.eventbus.BadgeAnchorInfoEvent badgeAnchorInfoEvent1) {
    }

    public void setScreenType(String s0) {
        screenType = s0;
    }

    public boolean checkForFirstRecharge6Rmb(Object o0) {
        return false;
    }

    public void setShowDlg(boolean b0) {
        showDlg = b0;
    }

    public boolean isShowDlg() {
        return showDlg;
    }
}
