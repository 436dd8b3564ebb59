package tv.douyu.control.startup;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.model.bean.PluginInfoBean;

/**
 * Fetches the online plugin list at the start (name, file url, MD5, disabled switch) and keeps it in DYPluginManager,
 * where the plugin download screen and downloader look a plugin up before fetching and installing it.
 */
public class DYPluginUpdate {
    public DYPluginUpdate() {
    }

    public DYPluginUpdate(android.content.Context context) {
    }

    /** Starts the check; the list is saved when the answer comes. */
    public boolean checkUpdate() {
        APIHelper.getInstance().getPluginList(new DefaultListCallback<PluginInfoBean>() {
            @Override
            public void onSuccess(List<PluginInfoBean> list) {
                super.onSuccess(list);
                DYPluginManager.getInstance().savePluginList(list);
            }
        });
        return true;
    }
}
