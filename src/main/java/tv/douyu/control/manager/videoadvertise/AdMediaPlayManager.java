package tv.douyu.control.manager.videoadvertise;


public class AdMediaPlayManager {
    private static AdMediaPlayManager instance;

    public static synchronized AdMediaPlayManager getInstance() {
        if (instance == null) {
            instance = new AdMediaPlayManager();
        }
        return instance;
    }

    public void init(android.app.Application application0) {
    }

    public void refreshAd(android.app.Application application0) {
    }

    public String getMediaDir(android.app.Application application0) {
        return null;
    }

    public void release() {
    }

    public boolean getCacheFileName(String s0) {
        return false;
    }

    public String getCacheDir(android.content.Context context0) {
        return null;
    }

    public void downloadVideo(android.content.Context context0, String s1, String s2, String s3, tv.douyu.control.manager.videoadvertise.AdMediaPlayManager.AdCallBack adCallBack4) {
    }

    public void syncCache(android.content.Context context0, java.util.List<com.evmeto.module.base.model.AdvertiseBean> list1) {
    }

    public int getRandomDelay(int i0) {
        return 0;
    }

    public void saveCacheName(String s0) {
    }

    public boolean isInTimeRange(String s0, String s1) {
        return false;
    }

    public interface AdCallBack {
        void onSuccess(String s0);

        void onFailure();
    }
}
