package tv.douyu.control.adapter;


public class HomeOutdoorAdapter {
    public HomeOutdoorAdapter() {
    }

    public HomeOutdoorAdapter(java.util.List<com.evmeto.module.base.model.AdvertiseBean> list0, java.util.List<tv.douyu.model.bean.LiveBean> list1, android.app.Activity activity2) {
    }

    public android.view.View getView(int i0, android.view.View view1, android.view.ViewGroup viewGroup2) {
        return null;
    }

    public void setSourcePage(String s0) {
    }
}
