package tv.douyu.control.manager;


public class ValentineActiveManager {
    private static ValentineActiveManager instance;
    private int elapsedSeconds;
    private String giftId;
    private com.evmeto.lib.xdanmuku.bean.LoveSongDuetBean duetBean;
    private tv.douyu.model.bean.LoveSongBean loveSong;

    public static synchronized ValentineActiveManager getInstance() {
        if (instance == null) {
            instance = new ValentineActiveManager();
        }
        return instance;
    }

    /** The room's love-song gift id (the member info's cwgid). */
    public void setGiftId(Object o0) {
        giftId = o0 == null ? null : String.valueOf(o0);
    }

    /** The duet the danmu announced; its song id names the song queryLoveSong fetches. */
    public void setDuetBean(com.evmeto.lib.xdanmuku.bean.LoveSongDuetBean loveSongDuetBean0) {
        duetBean = loveSongDuetBean0;
    }

    public void setLoveSong(tv.douyu.model.bean.LoveSongBean loveSongBean0) {
        loveSong = loveSongBean0;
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
        tv.douyu.control.api.APIHelper.getInstance().queryLoveSong(s0, callback1);
    }

    /** The duet ended: its song and elapsed time are forgotten. */
    public void reset() {
        duetBean = null;
        loveSong = null;
        elapsedSeconds = 0;
    }

    /** The user's part (identity) in the current duet; null while none is held. */
    public String getUserIdentity() {
        return null;
    }

    public boolean isDuetUser() {
        return false;
    }

    public String getLoveSongId() {
        return duetBean == null ? null : duetBean.getSid();
    }

    public boolean isActive() {
        return false;
    }

    public void requestConfig() {
    }
}
