package tv.douyu.control.manager;


public class BizSuptManager {
    public BizSuptManager() {
    }

    public BizSuptManager(tv.douyu.view.activity.MobilePlayerActivity mobilePlayerActivity0) {
    }

    public void setAdShowing(boolean b0) {
    }

    public void requestBizSupport(String s0, String s1, String s2) {
    }

    public void bindView(tv.douyu.view.view.CustomImageView customImageView0) {
    }

    public void destroy() {
    }

    public void onGamePromotionShow() {
    }

    public void onGamePromotionClosed() {
    }
}
