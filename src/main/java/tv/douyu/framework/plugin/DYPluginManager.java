/*
 * Keeps the server-configured plugin list in a lazily created singleton, stores it as JSON in
 * SharedPreferences through SpHelper, and answers lookups against it and against RePlugin's
 * installed plugins. loadPluginList restores the stored list on an io thread, and savePluginList
 * replaces and stores it. Until one of them has set the list, name lookups find nothing.
 */
package tv.douyu.framework.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.PluginInfoBean;

/**
 * 插件管理
 */

public class DYPluginManager {
    public static final String PLUGIN_SP_NAME = "douyu_plugin";
    public static final String PLUGIN_LIST_KEY = "plugin_list";
    private static DYPluginManager instance;
    /**
     * Null until loaded or saved; PluginDownloadActivity reads it through getPluginBean before
     * each download.
     */
    private List<PluginInfoBean> pluginList;

    private DYPluginManager() {
    }

    public static DYPluginManager getInstance() {
        if (instance == null) {
            instance = new DYPluginManager();
        }
        return instance;
    }

    /**
     * 初始化插件列表
     */
    public void loadPluginList() {
        Observable.just(true).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean trigger) {
                String jsonData = new SpHelper(PLUGIN_SP_NAME).getString(PLUGIN_LIST_KEY, "");
                // An empty stored value, or a parse that yields null, leaves the list already in
                // memory untouched.
                if (!TextUtils.isEmpty(jsonData)) {
                    List<PluginInfoBean> temp = JSON.parseArray(jsonData, PluginInfoBean.class);
                    if (temp != null) {
                        pluginList = temp;
                    }
                }
            }
        });
    }

    public void savePluginList(List<PluginInfoBean> list) {
        // A null list is ignored, so this method never clears the cache or the stored copy.
        if (list != null) {
            pluginList = list;
            new SpHelper(PLUGIN_SP_NAME).putString(PLUGIN_LIST_KEY, JSON.toJSONString(list));
        }
    }

    public boolean isPluginDisabled(PluginInfoBean bean) {
        // Only the exact string "1" disables a plugin; null, "0" or any other value counts as
        // enabled.
        return "1".equals(bean.disabled);
    }

    public boolean isPluginDisabledByName(String pluginName) {
        if (pluginList != null) {
            for (PluginInfoBean bean : pluginList) {
                if (bean.pluginName.equals(pluginName)) {
                    return isPluginDisabled(bean);
                }
            }
        }
        // A name missing from the list, or a list not yet loaded, is reported as disabled.
        return true;
    }

    public boolean isPluginInstalled(String pluginName) {
        return RePlugin.isPluginInstalled(pluginName);
    }

    public List<PluginInfoBean> getPluginList() {
        return pluginList;
    }

    public PluginInfoBean getPluginBean(String pluginName) {
        if (pluginList != null) {
            for (PluginInfoBean bean : pluginList) {
                if (bean.pluginName.equals(pluginName)) {
                    // If the list holds duplicate names, the first matching entry wins.
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 返回按插件名去重后的插件信息列表
     */
    public List<PluginInfo> getInstalledPluginInfos() {
        List<PluginInfo> pluginInfoList = new ArrayList<>();
        // Keeps the first PluginInfo seen for each name, so names a, b, a yield [a, b]; the linear
        // containsPlugin scan makes this quadratic in the number of entries.
        for (PluginInfo item : RePlugin.getPluginInfoList()) {
            if (!containsPlugin(pluginInfoList, item)) {
                pluginInfoList.add(item);
            }
        }
        return pluginInfoList;
    }

    private boolean containsPlugin(List<PluginInfo> pluginInfoList, PluginInfo target) {
        for (PluginInfo item : pluginInfoList) {
            if (item.getName().equals(target.getName())) {
                return true;
            }
        }
        return false;
    }

}
