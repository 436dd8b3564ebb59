package tv.douyu.control.manager;


public class LotteryManager {
    private LotManagerListener lotManagerListener;
    private int roomType;
    /** The lottery kind (5: the gift lottery); the portrait page calls it state, the landscape one type. */
    private int lotteryType;
    private int layoutMode;
    private long nowTime;
    public LotteryManager() {
    }

    public LotteryManager(android.content.Context context0) {
    }

    public void setLotManagerListener(tv.douyu.control.manager.LotteryManager.LotManagerListener lotManagerListener0) {
        lotManagerListener = lotManagerListener0;
    }

    public void setRoomType(int i0) {
        roomType = i0;
    }

    public void setLotteryOpen(boolean b0, com.evmeto.module.lottery.components.view.AcEllotstartView acEllotstartView1) {
    }

    public void handleCheckResult(android.app.Activity activity0, com.evmeto.lib.xdanmuku.bean.LotteryCheckBean lotteryCheckBean1) {
    }

    public void setNowTime(long l0) {
        nowTime = l0;
    }

    public int getLotteryState() {
        return 0;
    }

    public String getLotteryName() {
        return null;
    }

    public void setLotteryType(int i0) {
        lotteryType = i0;
    }

    public void onLotteryEnd(Object o0) {
    }

    public void onLotteryEndV2(com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2 lotteryEndBean_V20) {
    }

    public void requestActivityInfo() {
    }

    public void restoreLottery(com.evmeto.lib.xdanmuku.bean.MemberInfoResBean memberInfoResBean0, com.evmeto.module.lottery.bean.ActivityInfo activityInfo1) {
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void showLotteryPanel(boolean b0) {
    }

    public void showLotteryRecord(boolean b0) {
    }

    public void setLayoutMode(int i0) {
        layoutMode = i0;
    }

    public void startLottery(boolean b0, com.evmeto.module.lottery.components.view.AcEllotstartView acEllotstartView1) {
    }

    public int getLotteryStatus() {
        return 0;
    }

    public String getRaftData() {
        return null;
    }

    public void setState(int i0) {
        setLotteryType(i0);
    }

    public int getState() {
        return getLotteryType();
    }

    public void openLotteryFirst(boolean b0) {
    }

    public void requestLotteryInfo() {
    }

    /**
     * Opens the community's lottery post page for a result (IModuleAppProvider.openLottery).
     */
    public void a(android.content.Context context0, int i1) {
        com.evmeto.yuba.views.LotteryPostActivity.startActivityForResult(context0, i1);
    }

    public interface LotManagerListener {
        void onLoadingStart();

        void onLoadingEnd();

        void onOpenStatus(com.evmeto.module.lottery.bean.OpenStatus openStatus0);

        void onActivityInfo(com.evmeto.module.lottery.bean.ActivityInfo activityInfo0);

        void onEllotStart(String s0, String s1, int i2, int i3);
    }
}
