/*
 * Drives a helper that is created by reflection in the constructor, with the context and the view
 * as its IVideoOslistener. bindAdapter and every provider change give that same instance the app
 * key, package name, URL, size, index and message, and attach callbacks that read the media
 * control listener when the helper asks. Vertical and landscape sizes are cached so
 * onConfigurationChanged can resize without the provider. The other lifecycle calls are passed on
 * only when the helper exists.
 */
package cn.com.zalrivik.pub.os;

import android.content.Context;

import cn.com.norvarex.common.interf.IMediaControlListener;
import cn.com.norvarex.common.interf.IPubOsController;
import cn.com.norvarex.common.interf.IVideoOslistener;
import cn.com.norvarex.common.interf.OnCurrentListener;
import cn.com.norvarex.common.interf.OnLiveListener;
import cn.com.norvarex.common.interf.OnMediaPlayingListener;
import cn.com.norvarex.common.interf.OnPositiveListener;
import cn.com.norvarex.common.utils.NorvarexPackageUtil;
import cn.com.norvarex.common.utils.NorvarexReflectUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.zalrivik.pub.Provider;
import cn.com.zalrivik.pub.VideoPlusAdapter;
import cn.com.zalrivik.pub.VideoPlusController;

class VideoOsController extends VideoPlusController {

    /**
     * Copied from the provider in initOsController and reused on rotation; all four stay 0 until a
     * provider has been bound.
     */
    private int verticalHeight = 0;
    private int landscapeHeight = 0;
    private int verticalWidth = 0;
    private int landscapeWidth = 0;
    private IPubOsController osController;


    VideoOsController(VideoOsView view) {
        super(view);
        // Made once per controller; later provider changes reconfigure this instance rather than
        // replacing it. The view serves both as the superclass view and as the helper's listener.
        osController = (IPubOsController) NorvarexReflectUtil.newInstance("cn.com.norvarex.keep.LocationPresenter", new Class[]{Context.class, IVideoOslistener.class}, new Object[]{getContext(), view});
    }

    @Override
    public void bindAdapter(VideoPlusAdapter adapter) {
        super.bindAdapter(adapter);
        initOsController();
    }

    private void initOsController() {
        // Without a bound provider nothing is set up. The sizes are stored even when
        // osController is null.
        Provider provider = getProvider();
        if (provider == null) {
            return;
        }
        landscapeHeight = provider.getLandscapeVideoHeight();
        landscapeWidth = provider.getLandscapeVideoWidth();
        verticalHeight = provider.getVerticalVideoHeight();
        verticalWidth = provider.getVerticalVideoWidth();
        if (osController != null) {
            // The app key and host package name are passed before the URL is loaded.
            osController.addParam(provider.getAppKey(), NorvarexPackageUtil.getPackageName(getContext()));
            osController.loadUrl(provider.getUrl());

            if (NorvarexUIUtil.isPortrait(getContext()) || osController == null) {
                // The first size follows the current screen orientation, with height passed before
                // width; for example, in portrait with a vertical height of 600 and width of 1080
                // this calls setSize(600, 1080).
                osController.setSize(verticalHeight, verticalWidth);
            } else {
                osController.setSize(landscapeHeight, landscapeWidth);
            }
            osController.setIndex(provider.getIndex());
            osController.sendMessage(provider.getMessage());
            osController.setMediaControlListener(getMediaControlListener());
            // The position is pulled from the media control listener each time it is asked for, so
            // a listener installed later is picked up.
            osController.setCurrentListener(new OnCurrentListener() {
                @Override
                public long getCurrentPosition() {
                    return getMediaControlListener().getPosition();
                }
            });

            // Only an ExpandMediaControlListener can report the media as not playable; any other
            // listener, or none, counts as playable.
            osController.setPositiveListener(new OnPositiveListener() {
                @Override
                public boolean isPositive() {
                    IMediaControlListener controlListener = getMediaControlListener();
                    if (controlListener != null && controlListener instanceof IMediaControlListener.ExpandMediaControlListener) {
                        IMediaControlListener.ExpandMediaControlListener expandListener = (IMediaControlListener.ExpandMediaControlListener) controlListener;
                        return expandListener.isPlayable();
                    }
                    return true;
                }
            });
            // Live is worked out from seekability: a LeMediaControlListener that cannot seek is
            // live, and every other case reports not live.
            osController.setLiveListener(new OnLiveListener() {
                @Override
                public boolean isLive() {
                    IMediaControlListener controlListener = getMediaControlListener();
                    if (controlListener != null && controlListener instanceof IMediaControlListener.LeMediaControlListener) {
                        IMediaControlListener.LeMediaControlListener leMediaControlListener = (IMediaControlListener.LeMediaControlListener) controlListener;
                        return !leMediaControlListener.isSeekable();
                    }
                    return false;
                }
            });

            // Same pattern: an ExpandMediaControlListener decides through shouldShowControls, and
            // every other case returns true.
            osController.setMediaPlayingListener(new OnMediaPlayingListener() {
                @Override
                public boolean isMediaPlaying() {
                    IMediaControlListener controlListener = getMediaControlListener();
                    if (controlListener != null && controlListener instanceof IMediaControlListener.ExpandMediaControlListener) {
                        IMediaControlListener.ExpandMediaControlListener expandListener = (IMediaControlListener.ExpandMediaControlListener) controlListener;
                        return expandListener.shouldShowControls();
                    }
                    return true;
                }
            });

            osController.setCloudWindowShowListener(getCloudWindowShowListener());
            osController.setTagShowListener(getTagShowListener());
            osController.setWidgetShowListener(getWidgetShowListener());
            osController.setOutsideLinkClickListener(getOutsideLinkClickListener());
            osController.setTagClickListener(getTagClickListener());
            osController.setWidgetClickListener(getWidgetClickListener());
            // The screen width goes first and the height second here, the reverse of the
            // height-then-width order used by setSize.
            osController.setPosition(NorvarexUIUtil.getScreenWidth(getContext()), NorvarexUIUtil.getScreenHeight(getContext()));
            osController.setWidgetCloseListener(getWidgetCloseListener());
        }
    }

    @Override
    public void onProviderChanged(Provider provider) {
        super.onProviderChanged(provider);
        initOsController();
    }

    /**
     * Uses the flag it is given rather than reading the screen, and resizes from the cached values
     * before notifying the helper.
     */
    @Override
    public void onConfigurationChanged(boolean vertical) {
        super.onConfigurationChanged(vertical);
        if (osController != null) {
            if (vertical) {
                osController.setSize(verticalHeight, verticalWidth);
            } else {
                osController.setSize(landscapeHeight, landscapeWidth);
            }
            osController.onConfigurationChanged(vertical);
        }
    }

    @Override
    public void startWidget() {
        if (osController != null) {
            osController.start();
        }
    }

    @Override
    public void stopWidget() {
        if (osController != null) {
            osController.stop();
        }
    }

    @Override
    public void unregisterObserver() {
        super.unregisterObserver();
        if (osController != null) {
            osController.destroy();
        }
    }

    /**
     * Each show resets the helper after the base class has handled it.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (osController != null) {
            osController.reset();
        }
    }

    /**
     * The full-screen state becomes the helper's interactive flag directly.
     */
    @Override
    public void onFullScreenChanged(boolean full) {
        super.onFullScreenChanged(full);
        if (osController != null) {
            osController.setInteractive(full);
        }
    }
}
