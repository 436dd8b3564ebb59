package tv.douyu.control.manager;


public class OneHourAnchorManager {
    private static OneHourAnchorManager instance;

    public static synchronized OneHourAnchorManager getInstance() {
        if (instance == null) {
            instance = new OneHourAnchorManager();
        }
        return instance;
    }

    public String getRankInfo() {
        return null;
    }

    public void hide() {
    }

    public void release() {
    }

    public void show(com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo oneHourAnchorRankInfo0, android.widget.LinearLayout linearLayout1) {
    }
}
