/*
 * Holds one plugin's download record: a state from the three constants, plus a callback list that
 * is created lazily and holds no duplicates.
 */
package tv.douyu.framework.plugin.download;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装一个插件下载相关的信息
 */
public class PluginDownloadInfo {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_INSTALLED = 2;

    /**
     * 插件名称
     */
    public String pluginName;
    /**
     * 插件的状态
     */
    public int state = STATE_IDLE;
    /**
     * 回调列表
     */
    private List<PluginDownloadCallback> callbacks;

    public void addCallback(PluginDownloadCallback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Returns the live list, so a caller that clears it empties this record; when nothing was
     * added, a throwaway empty list is returned instead.
     */
    public List<PluginDownloadCallback> getCallbacks() {
        return callbacks == null ? new ArrayList<PluginDownloadCallback>() : callbacks;
    }

}
