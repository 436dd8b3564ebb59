package tv.douyu.control.manager;


/**
 * The one-hour top anchor's pendant in the portrait room: show keeps the rank info (the top anchor's room is
 * cprid, which a tap on the pendant goes to) and shows the pendant's layout; hide and release take it away.
 */
public class OneHourAnchorManager {
    private static OneHourAnchorManager instance;
    private com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo rankInfo;
    private android.widget.LinearLayout layout;

    public static synchronized OneHourAnchorManager getInstance() {
        if (instance == null) {
            instance = new OneHourAnchorManager();
        }
        return instance;
    }

    /** The top anchor's room id. */
    public String getRankInfo() {
        return rankInfo == null ? null : rankInfo.getCprid();
    }

    public void hide() {
        if (layout != null) {
            layout.setVisibility(android.view.View.GONE);
        }
    }

    public void release() {
        hide();
        layout = null;
        rankInfo = null;
    }

    public void show(com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo info, android.widget.LinearLayout container) {
        rankInfo = info;
        layout = container;
        layout.setVisibility(android.view.View.VISIBLE);
    }
}
