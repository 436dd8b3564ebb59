package tv.douyu.control.manager;


public class ValentineActiveManager {
    private static ValentineActiveManager instance;
    private int elapsedSeconds;

    public static synchronized ValentineActiveManager getInstance() {
        if (instance == null) {
            instance = new ValentineActiveManager();
        }
        return instance;
    }

    public void setGiftId(Object o0) {
    }

    public void setDuetBean(com.evmeto.lib.xdanmuku.bean.LoveSongDuetBean loveSongDuetBean0) {
    }

    public void setLoveSong(tv.douyu.model.bean.LoveSongBean loveSongBean0) {
    }

    public java.util.List getLyrics() {
        return null;
    }

    /** Seconds of the current duet already elapsed on the server. */
    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public boolean shouldShowLyric() {
        return false;
    }

    public static void queryLoveSong(String s0, com.zhy.http.okhttp.callback.Callback<tv.douyu.model.bean.LoveSongBean> callback1) {
    }

    public void reset() {
    }

    public boolean getUserIdentity() {
        return false;
    }

    public boolean isDuetUser() {
        return false;
    }

    public String getLoveSongId() {
        return null;
    }

    public boolean isActive() {
        return false;
    }

    public void requestConfig() {
    }
}
