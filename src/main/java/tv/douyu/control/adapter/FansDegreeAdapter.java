package tv.douyu.control.adapter;


public class FansDegreeAdapter {
    public FansDegreeAdapter() {
    }

    public FansDegreeAdapter(android.content.Context context0, java.util.List<com.evmeto.lib.xdanmuku.bean.BadgeBean> list1, java.util.List<com.evmeto.lib.xdanmuku.bean.BadgeBean> list2) {
    }
}
