/*
 * Base controller that copies listeners, a provider and integration classes from a bound adapter
 * and hands them to subclasses and views through getters. bindAdapter registers the controller
 * once with the shared ObservableManager under "ACTION_DATA_SET_CHANGED". After that,
 * notifyChanged swaps in a new provider from the event bundle and calls the onProviderChanged
 * hook. The media methods forward to the adapter's IMediaControlListener when one is set and do
 * nothing otherwise. Subclasses must implement startWidget and stopWidget and may override the
 * empty lifecycle hooks.
 */
package cn.com.zalrivik.pub;

import android.content.Context;
import android.os.Bundle;

import cn.com.norvarex.NorvarexRegisterLibsManager;
import cn.com.norvarex.common.http.provider.IConnectProvider;
import cn.com.norvarex.common.interf.IMediaControlListener;
import cn.com.norvarex.common.interf.IPlatformLoginInterface;
import cn.com.norvarex.common.interf.IWidgetClickListener;
import cn.com.norvarex.common.interf.IWidgetCloseListener;
import cn.com.norvarex.common.interf.IWidgetEmptyListener;
import cn.com.norvarex.common.interf.IWidgetLongClickListener;
import cn.com.norvarex.common.interf.IWidgetPrepareShowListener;
import cn.com.norvarex.common.interf.IWidgetShowListener;
import cn.com.norvarex.common.interf.OnCloudWindowShowListener;
import cn.com.norvarex.common.interf.OnOutsideLinkClickListener;
import cn.com.norvarex.common.interf.OnTagClickListener;
import cn.com.norvarex.common.interf.OnTagKeyListener;
import cn.com.norvarex.common.interf.OnTagShowListener;
import cn.com.norvarex.common.interf.OnViewClickListener;
import cn.com.norvarex.common.interf.WedgeListener;
import cn.com.norvarex.common.observer.ObservableManager;
import cn.com.norvarex.common.observer.NorvarexObservable;
import cn.com.norvarex.common.observer.NorvarexObserver;
import cn.com.norvarex.common.utils.NorvarexLog;

public abstract class VideoPlusController implements NorvarexObserver {

    private IMediaControlListener mediaControlListener;
    /**
     * Guards against registering twice. Only unregisterObserver clears it, so the next bindAdapter
     * registers again.
     */
    private boolean observing;
    /**
     * Null until bindAdapter runs. Later replaced only by a non-null provider carried in a change
     * notification.
     */
    private Provider provider;
    private OnViewClickListener viewClickListener;
    private WedgeListener wedgeListener;
    private OnTagClickListener tagClickListener;
    private OnTagKeyListener tagKeyListener;
    private IWidgetClickListener widgetClickListener;
    private IWidgetCloseListener widgetCloseListener;
    private IWidgetShowListener widgetShowListener;
    private IWidgetPrepareShowListener widgetPrepareShowListener;
    private IWidgetLongClickListener widgetLongClickListener;
    private OnTagShowListener tagShowListener;
    private OnOutsideLinkClickListener outsideLinkClickListener;
    private OnCloudWindowShowListener cloudWindowShowListener;
    private IWidgetEmptyListener widgetEmptyListener;
    private Class<? extends IConnectProvider> connectProviderClass;
    private IPlatformLoginInterface platformLoginInterface;

    /**
     * Taken from the view at construction, so it is available before any adapter is bound.
     */
    private Context context;

    public VideoPlusController(VideoPlusView view) {
        this.context = view.getContext();
    }


    /**
     * Calling this again overwrites every field with the new adapter's values, but the observer is
     * registered only on the first call while observing is false. A null adapter fails with a
     * NullPointerException on the first getter.
     */
    public void bindAdapter(VideoPlusAdapter adapter) {
        if (!observing) {
            ObservableManager.getInstance().registerObserver("ACTION_DATA_SET_CHANGED", this);
            observing = true;
        }

        // Each of these may be null if the adapter returns null. The getters below pass the value
        // through unchanged, so callers must check it.
        mediaControlListener = adapter.getMediaControlListener();
        provider = adapter.getProvider();
        outsideLinkClickListener = adapter.getOutsideLinkClickListener();
        cloudWindowShowListener = adapter.getCloudWindowShowListener();
        tagShowListener = adapter.getTagShowListener();
        viewClickListener = adapter.getViewClickListener();
        wedgeListener = adapter.getWedgeListener();
        tagClickListener = adapter.getTagClickListener();
        widgetClickListener = adapter.getWidgetClickListener();
        widgetCloseListener = adapter.getWidgetCloseListener();
        widgetShowListener = adapter.getWidgetShowListener();
        widgetEmptyListener = adapter.getWidgetEmptyListener();
        widgetLongClickListener = adapter.getWidgetLongClickListener();
        platformLoginInterface = adapter.getPlatformLoginInterface();
        tagKeyListener = adapter.getTagKeyListener();
        widgetPrepareShowListener = adapter.getWidgetPrepareShowListener();
        //注册集成入参
        NorvarexRegisterLibsManager.setImageLoaderClass(adapter.getImageLoaderClass());
        NorvarexRegisterLibsManager.setRequestConnectClass(adapter.getConnectProviderClass());
        NorvarexRegisterLibsManager.setImageViewClass(adapter.getImageViewClass());
        NorvarexRegisterLibsManager.setFallbackImageLoaderClass(adapter.getSecondaryImageLoaderClass());
        // Kept here so getConnectProviderClass can answer without asking the adapter again.
        connectProviderClass = adapter.getConnectProviderClass();

    }

    public Class<? extends IConnectProvider> getConnectProviderClass() {
        return connectProviderClass;
    }

    public IWidgetEmptyListener getWidgetEmptyListener() {
        return widgetEmptyListener;
    }

    public IWidgetClickListener getWidgetClickListener() {
        return widgetClickListener;
    }

    public IWidgetCloseListener getWidgetCloseListener() {
        return widgetCloseListener;
    }

    public IWidgetShowListener getWidgetShowListener() {
        return widgetShowListener;
    }

    public IPlatformLoginInterface getPlatformLoginInterface() {
        return platformLoginInterface;
    }

    public IWidgetLongClickListener getWidgetLongClickListener() {
        return widgetLongClickListener;
    }


    public WedgeListener getWedgeListener() {
        return wedgeListener;
    }


    /**
     * Empty lifecycle hooks for subclasses. VideoHuYuController overrides only
     * onConfigurationChanged among them.
     */
    public void onAttached() {
    }

    public void onDetached() {


    }

    public void onShow() {

    }

    public void onHide() {

    }

    public void onFullScreenChanged(boolean isFullScreen) {

    }

    public void onRatioChanged(float ratio) {
    }

    public void onConfigurationChanged(boolean isLandscape) {
    }

    /**
     * Defaults that subclasses may override: not interactive, supported.
     */
    public boolean isInteractive() {
        return false;
    }

    public boolean isSupported() {
        return true;
    }

    public OnTagKeyListener getTagKeyListener() {
        return tagKeyListener;
    }

    public IWidgetPrepareShowListener getWidgetPrepareShowListener() {
        return widgetPrepareShowListener;
    }


    public OnOutsideLinkClickListener getOutsideLinkClickListener() {
        return outsideLinkClickListener;
    }

    public OnViewClickListener getViewClickListener() {
        return viewClickListener;
    }

    public OnTagShowListener getTagShowListener() {
        return tagShowListener;
    }


    public OnTagClickListener getTagClickListener() {
        return tagClickListener;
    }

    public OnCloudWindowShowListener getCloudWindowShowListener() {
        return cloudWindowShowListener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns 0 when no media listener is bound; otherwise returns whatever the listener's
     * getPosition() reports.
     */
    public long getDuration() {
        long duration = 0L;
        if (mediaControlListener != null) {
            duration = mediaControlListener.getPosition();

        }
        return duration;
    }

    public Provider getProvider() {
        return provider;
    }

    public IMediaControlListener getMediaControlListener() {
        return mediaControlListener;
    }

    @Override
    public void notifyChanged(NorvarexObservable observable, String action, Bundle args) {
        if (args != null) {
            Provider provider = args.getParcelable("provider");
            if (provider == null) {
                NorvarexLog.warn("provider can't be null,please check!");
                return;
            }
            this.provider = provider;
            onProviderChanged(provider);
        }
    }

    /**
     * Empty hook run after each accepted provider change in notifyChanged.
     */
    public void onProviderChanged(Provider provider) {
    }


    /**
     * Empty hook; VideoHuYuController overrides it, and VideoHuYuView.openPreConfig calls it.
     */
    public void onPreConfig() {

    }

    /**
     * startMedia and resumeMedia both map to onPlay, so the listener cannot tell a first start
     * from a resume.
     */
    public void startMedia() {
        if (mediaControlListener != null) {
            mediaControlListener.onPlay();
        }
    }

    public void pauseMedia() {
        if (mediaControlListener != null) {
            mediaControlListener.onPause();
        }
    }

    public void resumeMedia() {
        if (mediaControlListener != null) {
            mediaControlListener.onPlay();
        }
    }

    /**
     * Stopping is reported to the listener as onComplete.
     */
    public void stopMedia() {
        if (mediaControlListener != null) {
            mediaControlListener.onComplete();
        }
    }


    /**
     * The progress value is passed on unchanged, with no range check here.
     */
    public void seekTo(long progress) {
        if (mediaControlListener != null) {
            mediaControlListener.onSeek(progress);
        }

    }


    public abstract void startWidget();


    public abstract void stopWidget();


    /**
     * Until a provider is set, these getters return an empty name and 0 for every numeric field.
     */
    public String getProviderName() {
        return provider != null ? provider.getName() : "";
    }


    public int getProviderStartTime() {
        return provider != null ? provider.getStartTime() : 0;
    }


    public int getProviderEndTime() {
        return provider != null ? provider.getEndTime() : 0;
    }


    public int getProviderType() {
        return provider != null ? provider.getType() : 0;
    }


    public int getProviderDuration() {
        return provider != null ? provider.getDuration() : 0;
    }


    /**
     * Clearing observing lets a later bindAdapter register this controller again.
     */
    public void unregisterObserver() {
        ObservableManager.getInstance().unregisterObserver("ACTION_DATA_SET_CHANGED", this);
        observing = false;
    }
}
