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

    public LotteryManager(android.content.Context context) {
    }

    public void setLotManagerListener(tv.douyu.control.manager.LotteryManager.LotManagerListener listener) {
        lotManagerListener = listener;
    }

    public void setRoomType(int type) {
        roomType = type;
    }

    public void setLotteryOpen(boolean isOpen, com.evmeto.module.lottery.components.view.AcEllotstartView acEllotstartView) {
    }

    public void handleCheckResult(android.app.Activity activity, com.evmeto.lib.xdanmuku.bean.LotteryCheckBean lotteryCheckBean) {
    }

    public void setNowTime(long time) {
        nowTime = time;
    }

    public int getLotteryState() {
        return 0;
    }

    public String getLotteryName() {
        return null;
    }

    public void setLotteryType(int type) {
        lotteryType = type;
    }

    public void onLotteryEnd(Object endBean) {
    }

    public void onLotteryEndV2(com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2 endBean) {
    }

    public void requestActivityInfo() {
    }

    public void restoreLottery(com.evmeto.lib.xdanmuku.bean.MemberInfoResBean memberInfoResBean, com.evmeto.module.lottery.bean.ActivityInfo activityInfo) {
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void showLotteryPanel(boolean show) {
    }

    public void showLotteryRecord(boolean show) {
    }

    public void setLayoutMode(int mode) {
        layoutMode = mode;
    }

    public void startLottery(boolean isOpen, com.evmeto.module.lottery.components.view.AcEllotstartView acEllotstartView) {
    }

    public int getLotteryStatus() {
        return 0;
    }

    public String getRaftData() {
        return null;
    }

    public void setState(int state) {
        setLotteryType(state);
    }

    public int getState() {
        return getLotteryType();
    }

    public void openLotteryFirst(boolean isOpen) {
    }

    public void requestLotteryInfo() {
    }

    /**
     * Opens the community's lottery post page for a result (IModuleAppProvider.openLottery).
     */
    public void openLotteryPost(android.content.Context context, int requestCode) {
        com.evmeto.yuba.views.LotteryPostActivity.startActivityForResult(context, requestCode);
    }

    public interface LotManagerListener {
        void onLoadingStart();

        void onLoadingEnd();

        void onOpenStatus(com.evmeto.module.lottery.bean.OpenStatus status);

        void onActivityInfo(com.evmeto.module.lottery.bean.ActivityInfo activityInfo);

        void onEllotStart(String lotteryId, String title, int prizetype, int prizecost);
    }
}
