package tv.douyu.control.manager.advertise;


public class H5AdvertiseManager {
    private static H5AdvertiseManager instance;

    public static synchronized H5AdvertiseManager getInstance() {
        if (instance == null) {
            instance = new H5AdvertiseManager();
        }
        return instance;
    }

    public static H5AdvertiseManager getInstance(android.app.Activity activity0) {
        return getInstance();
    }

    public void loadAd(android.app.Activity activity0, String[] strings1, tv.douyu.control.manager.advertise.H5AdvertiseManager.AdUICallBack adUICallBack2) {
    }

    public void countAd(String s0) {
    }

    public void clickAd(android.app.Activity activity0, String s1) {
    }

    public interface AdUICallBack {
        void onAdFailed(String s0, String s1);

        void onAdLoaded(com.evmeto.module.base.model.AdvertiseBean advertiseBean0);
    }
}
