package tv.douyu.framework.plugin.download;

/** The progress (0..1) and outcome of a plugin download. */
public abstract class PluginDownloadCallback {

    public void onProgress(float progress) {
    }

    public abstract void onSuccess();

    public abstract void onError(int errorCode);
}
