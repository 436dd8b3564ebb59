package tv.douyu.control.manager;


public class BrandAdManager {
    public BrandAdManager() {
    }

    public BrandAdManager(android.content.Context context0) {
    }

    public void removeHideMessage() {
    }

    public void requestAd(String s0, String s1) {
    }

    public void setAdStateListener(tv.douyu.control.manager.BrandAdManager.IBrandAdState iBrandAdState0) {
    }

    public interface IBrandAdState {
        void onAdShow(com.evmeto.module.base.model.AdvertiseBean advertiseBean0);

        void onAdHide();
    }
}
