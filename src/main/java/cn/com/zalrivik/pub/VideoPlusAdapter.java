/*
 * Base class a host app extends to give the SDK its data provider, optional listeners and
 * pluggable loader classes, and to forward activity lifecycle and player events. Each notify or
 * lifecycle method packs its values into a new Bundle and broadcasts it through the shared
 * ObservableManager under one of four action strings, so only observers registered for that action
 * see it. The host is expected to call each lifecycle method from the matching Activity callback,
 * as the Chinese notes above them ask.
 */
package cn.com.zalrivik.pub;

import android.os.Bundle;

import cn.com.norvarex.common.http.provider.IConnectProvider;
import cn.com.norvarex.common.image.IImageLoader;
import cn.com.norvarex.common.image.IImageView;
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

public abstract class VideoPlusAdapter {
    /**
     * Action keys under which ObservableManager delivers bundles, so observers must register with
     * these exact strings. Media bundles carry play_status and position, activity bundles carry
     * activity_status, handler bundles carry verticalScreenType and type, and data-change bundles
     * carry provider.
     */
    public static final String mediaStatusAction = "ACTION_MEDIA_STATUS";
    public static final String activityStatusAction = "ACTION_ACTIVITY_STATUS";
    public static final String liveOsHandlerAction = "ACTION_LIVE_OS_HANDLER";
    public static final String dataSetChangedAction = "ACTION_DATA_SET_CHANGED";//provider 改变

    /**
     * Codes sent as activity_status; they are fixed ints from 1 to 7 that receivers compare
     * against, so renumbering them changes what receivers see.
     */
    private static class ActivityStatus {
        private static final int ACTIVITY_CREATED = 1;
        private static final int ACTIVITY_PAUSED = 2;
        private static final int ACTIVITY_STARTED = 3;
        private static final int ACTIVITY_DESTROYED = 4;
        private static final int ACTIVITY_STOPPED = 5;
        private static final int ACTIVITY_RESUMED = 6;
        private static final int ACTIVITY_RESTARTED = 7;
    }

    /**
     * Codes sent as play_status; only MEDIA_SEEKED is sent with a caller-supplied position, and
     * the others send 0.
     */
    private static class MediaPlayStatus {
        private static final int MEDIA_PLAY = 1;
        private static final int MEDIA_SEEKED = 2;
        private static final int MEDIA_PAUSE = 3;
        private static final int MEDIA_BUFFERING = 4;
        private static final int MEDIA_STOP = 5;
    }

    /**
     * sdk数据供给方
     */
    public abstract Provider getProvider();

//*********************************************外层图形变化点击事件********************************************

    /**
     * 打点点击事件，用户可以自定义点击事件。
     */
    public WedgeListener getWedgeListener() {
        // Only getProvider is abstract, so a subclass must supply the provider, while every
        // listener and loader getter returns null unless overridden.
        return null;
    }


    public IMediaControlListener getMediaControlListener() {
        return null;
    }

    /**
     * 外链铺层点击事件，用户可以自定义点击事件。
     */
    @Deprecated
    public OnOutsideLinkClickListener getOutsideLinkClickListener() {
        return null;
    }

    /**
     * 铺层点击事件，用户可以自定义点击事件。
     */
    @Deprecated
    public OnViewClickListener getViewClickListener() {
        return null;
    }

    public OnTagKeyListener getTagKeyListener() {
        return null;
    }

    @Deprecated
    public OnTagShowListener getTagShowListener() {
        return null;
    }

    @Deprecated
    public OnTagClickListener getTagClickListener() {
        return null;
    }

    @Deprecated
    public OnCloudWindowShowListener getCloudWindowShowListener() {
        return null;
    }

    /**
     * 组件点击事件
     */
    public IWidgetClickListener getWidgetClickListener() {
        return null;
    }

    /**
     * 组件准备显示事件
     */
    public IWidgetPrepareShowListener getWidgetPrepareShowListener() {
        return null;
    }

    /**
     * 组件内容为空事件
     */
    public IWidgetEmptyListener getWidgetEmptyListener() {
        return null;
    }

    /**
     * 组件显示事件
     */
    public IWidgetShowListener getWidgetShowListener() {
        return null;
    }

    /**
     * 组件长按事件
     */
    public IWidgetLongClickListener getWidgetLongClickListener() {
        return null;
    }

    /**
     * 组件关闭事件
     */
    public IWidgetCloseListener getWidgetCloseListener() {
        return null;
    }

    public IPlatformLoginInterface getPlatformLoginInterface() {
        return null;
    }

    /**
     * 用户自定义网络框架
     */
    public Class<? extends IConnectProvider> getConnectProviderClass() {
        return null;
    }

    /**
     * 图片加载工具，可以由用户自定义图片加载框架
     */
    public Class<? extends IImageLoader> getImageLoaderClass() {
        return null;
    }

    /**
     * 备选图片加载工具，可以由用户自定义图片加载框架
     */
    public Class<? extends IImageLoader> getSecondaryImageLoaderClass() {
        return null;
    }

    /**
     * 自定义ImageView
     */
    public Class<? extends IImageView> getImageViewClass() {
        return null;
    }

    /**
     * 通知sdk数据变化
     *
     * @param provider 用户主动刷新的数据
     */
    public void notifyDataSetChanged(Provider provider) {
        sendDataSetChanged(provider);
    }

    /**
     * A fresh Bundle is built on each call, so one broadcast never reuses the keys of an earlier
     * one.
     */
    private void sendDataSetChanged(Provider provider) {
        Bundle bundle = new Bundle();
        // putParcelable requires Provider to be Parcelable; receivers read it back under the key
        // provider.
        bundle.putParcelable("provider", provider);
        ObservableManager.getInstance().notifyObservers(dataSetChangedAction, bundle);
    }

    /**
     * 请把方法体放置在OnCreate方法体中
     */
    public void onActivityCreated() {
        // Each lifecycle method only broadcasts a code and keeps no state here, so calls made
        // twice or out of order are sent unchanged. For example, onActivityResumed() sends
        // activity_status 6.
        sendActivityStatus(ActivityStatus.ACTIVITY_CREATED);
    }

    /**
     * 请把方法体放置在OnDestroy方法体中
     */
    public void onActivityDestroyed() {
        sendActivityStatus(ActivityStatus.ACTIVITY_DESTROYED);
    }

    /**
     * 请把方法体放置在OnStart方法体中
     */
    public void onActivityStarted() {
        sendActivityStatus(ActivityStatus.ACTIVITY_STARTED);
    }

    /**
     * 请把方法体放置在OnResumed方法体中
     */
    public void onActivityResumed() {
        sendActivityStatus(ActivityStatus.ACTIVITY_RESUMED);
    }

    /**
     * 请把方法体放置在OnPaused方法体中
     */
    public void onActivityPaused() {
        sendActivityStatus(ActivityStatus.ACTIVITY_PAUSED);
    }

    /**
     * 请把方法体放置在OnStop方法体中
     */
    public void onActivityStopped() {
        sendActivityStatus(ActivityStatus.ACTIVITY_STOPPED);
    }

    /**
     * 请把方法体放置在OnRestart方法体中
     */
    public void onActivityRestarted() {
        sendActivityStatus(ActivityStatus.ACTIVITY_RESTARTED);
    }

    /**
     * 用户主动通知sdk媒体播放事件
     */
    public void notifyMediaPlay() {
        sendMediaStatus(MediaPlayStatus.MEDIA_PLAY);
    }

    /**
     * 用户主动通知sdk媒体暂停事件
     */
    public void notifyMediaPause() {
        sendMediaStatus(MediaPlayStatus.MEDIA_PAUSE);
    }

    /**
     * 用户主动通知sdk媒体seek事件
     */
    public void notifyMediaSeeked(long pos) {
        // pos is passed through as given, with no conversion, so its unit is whatever the host
        // player uses.
        sendMediaStatus(MediaPlayStatus.MEDIA_SEEKED, pos);
    }

    /**
     * 用户主动通知sdk媒体缓冲事件
     */
    public void notifyMediaBuffering() {
        sendMediaStatus(MediaPlayStatus.MEDIA_BUFFERING);
    }

    /**
     * 用户主动通知sdk媒体停止事件
     */
    public void notifyMediaStop() {
        sendMediaStatus(MediaPlayStatus.MEDIA_STOP);
    }

    /**
     * 通知sdk横竖屏
     */
    public void notifyVerticalScreenType(int verticalScreenType) {
        // Sent under liveOsHandlerAction rather than the media action, with the caller's value
        // stored unchecked under verticalScreenType and type always set to 0.
        Bundle bundle = new Bundle();
        bundle.putInt("verticalScreenType", verticalScreenType);
        bundle.putInt("type", 0);
        ObservableManager.getInstance().notifyObservers(liveOsHandlerAction, bundle);
    }

    private void sendMediaStatus(int status) {
        // Events without a position send 0L, so position alone cannot tell a seek to 0 from
        // another event; play_status is what tells them apart.
        sendMediaStatus(status, 0L);
    }

    private void sendMediaStatus(int status, long pos) {
        Bundle bundle = new Bundle();
        // For example, notifyMediaSeeked(5000) yields play_status 2 and position 5000, while
        // notifyMediaPause() yields play_status 3 and position 0.
        bundle.putInt("play_status", status);
        bundle.putLong("position", pos);
        ObservableManager.getInstance().notifyObservers(VideoPlusAdapter.mediaStatusAction, bundle);
    }

    private void sendActivityStatus(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("activity_status", status);
        ObservableManager.getInstance().notifyObservers(VideoPlusAdapter.activityStatusAction, bundle);
    }
}
