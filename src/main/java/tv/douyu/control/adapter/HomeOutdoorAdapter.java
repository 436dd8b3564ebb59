/*
 * Takes ads, lives and an activity, but extends no adapter type and keeps no fields; getView
 * returns null.
 */
package tv.douyu.control.adapter;


public class HomeOutdoorAdapter {
    public HomeOutdoorAdapter() {
    }

    public HomeOutdoorAdapter(java.util.List<com.evmeto.module.base.model.AdvertiseBean> ads, java.util.List<tv.douyu.model.bean.LiveBean> lives, android.app.Activity activity) {
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        return null;
    }

    public void setSourcePage(String sourcePage) {
    }
}
