package tv.douyu.control.adapter;


public class FansDegreeFirAdapter {
    public FansDegreeFirAdapter() {
    }

    public FansDegreeFirAdapter(android.content.Context context0, java.util.List<com.evmeto.lib.xdanmuku.bean.BadgeBean> list1) {
    }
}
