package tv.douyu.control.manager;


public class SystemAdManager {
    public SystemAdManager() {
    }

    public SystemAdManager(tv.douyu.view.activity.AudioPlayerActivity audioPlayerActivity0) {
    }

    public void requestAd(String s0, String s1, String s2) {
    }

    public void a(tv.douyu.control.manager.SystemAdManager.ISysAdState iSysAdState0) {
    }

    public void a(String s0, String s1, String s2) {
    }

    public void setAdStateListener(tv.douyu.control.manager.SystemAdManager.ISysAdState iSysAdState0) {
    }

    public interface ISysAdState {
        void a(com.evmeto.module.base.model.AdvertiseBean advertiseBean0);

        void onAdReceived(com.evmeto.module.base.model.AdvertiseBean advertiseBean0);
    }
}
