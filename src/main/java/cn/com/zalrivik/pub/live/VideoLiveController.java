/*
 * Builds up to three widget helpers over a VideoLiveView by reflection (live, mall and HuYu) and
 * passes the player's lifecycle on to them. initControllers runs on bindAdapter and again on every
 * onProviderChanged, and each init method destroys or releases the old helper just before it
 * creates the replacement. The mall and HuYu helpers are built only when a login interface returns
 * user info. The live helper is built either way, keyed by a user id taken from the login or the
 * provider. Every forwarding method null-checks its helper, because any of them may be absent.
 */
package cn.com.zalrivik.pub.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.com.norvarex.common.bean.PlatformUserInfo;
import cn.com.norvarex.common.interf.IHuYuController;
import cn.com.norvarex.common.interf.IMallController;
import cn.com.norvarex.common.interf.IPlatformLoginInterface;
import cn.com.norvarex.common.interf.IPubLiveController;
import cn.com.norvarex.common.interf.INorvarexLivePubView;
import cn.com.norvarex.common.utils.NorvarexReflectUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.zalrivik.pub.Provider;
import cn.com.zalrivik.pub.VideoPlusAdapter;
import cn.com.zalrivik.pub.VideoPlusController;

class VideoLiveController extends VideoPlusController {

    /**
     * Live helper, rebuilt on each initControllers call and left null when reflective creation
     * gives nothing back.
     */
    private IPubLiveController liveController;
    private static final String liveOsClassName = "cn.com.norvarex.keep.LiveOsManager";
    private IMallController mallController;
    private static final String mallViewClassName = "cn.com.norvarex.keep.MallViewHelper";
    /**
     * The same view the superclass receives, kept with its concrete type so it can be passed both
     * as a ViewGroup container and as an INorvarexLivePubView.
     */
    private VideoLiveView liveView;
    private static final String huYuClassName = "cn.com.norvarex.keep.HuYuController";
    private IHuYuController huYuController;

    VideoLiveController(VideoLiveView mLiveView) {
        super(mLiveView);
        this.liveView = mLiveView;
    }

    @Override
    public void bindAdapter(VideoPlusAdapter adapter) {
        super.bindAdapter(adapter);
        initControllers();
    }

    /**
     * Only the HuYu helper takes part in pre-configuration, which VideoLiveView.openPreConfig
     * triggers. Before bindAdapter, or with no user info, this does nothing.
     */
    @Override
    public void onPreConfig() {
        if (huYuController != null) {
            huYuController.initialize();
        }
    }

    /**
     * Runs mall, then live, then HuYu, all with the same provider snapshot, although only the live
     * helper reads it.
     */
    private void initControllers() {
        Provider provider = getProvider();
        initMallController(provider);
        initLiveController(provider);
        initHuYuController(provider);
    }

    /**
     * Rebuilds the HuYu helper only when login info exists; with no login interface or null user
     * info, any earlier instance is kept as it is. The constructor gets the context, the live view
     * as container and the user id, and the base controller's listeners are attached afterwards.
     */
    private void initHuYuController(Provider provider) {
        IPlatformLoginInterface i = getPlatformLoginInterface();
        if (i != null) {
            PlatformUserInfo info = i.getUserInfo();
            if (info != null) {
                if (huYuController != null) {
                    huYuController.destroy();
                }
                // The old helper is destroyed before the field is overwritten, so only the newest
                // one stays bound to liveView.
                huYuController = (IHuYuController) NorvarexReflectUtil.newInstance(huYuClassName, new Class[]{Context.class, ViewGroup.class, String.class}, new Object[]{getContext(), liveView, info.userId});
                if (huYuController != null) {
                    huYuController.setPlatformLoginInterface(i);
                    huYuController.setContainer(liveView);
                    huYuController.setWidgetClickListener(getWidgetClickListener());
                    huYuController.setWidgetCloseListener(getWidgetCloseListener());
                    huYuController.setWidgetShowListener(getWidgetShowListener());
                }
            }
        }
    }

    /**
     * Follows the same rule as the HuYu helper: without login info no new instance is made and the
     * old one stays. It is built with no constructor arguments, then given the container, the user
     * id through loadUrl and the platform id through evaluateScript.
     */
    private void initMallController(Provider provider) {
        IPlatformLoginInterface i = getPlatformLoginInterface();
        if (i!=null) {
            PlatformUserInfo info = i.getUserInfo();
            if (info!=null) {
                if (mallController != null) {
                    mallController.release();
                }
                mallController = (IMallController) NorvarexReflectUtil.newInstance(mallViewClassName, null, null);
                if (mallController!=null) {
                    mallController.setContainer(liveView);
                    mallController.loadUrl(info.userId);
                    mallController.setPlatformLoginInterface(getPlatformLoginInterface());
                    mallController.setWidgetCloseListener(getWidgetCloseListener());
                    mallController.evaluateScript(info.platformId);

                }

            }
        }
    }

    /**
     * Unlike the other two helpers, this one is rebuilt even without login info, in which case its
     * identify key can be an empty string.
     */
    private void initLiveController(Provider provider) {
        //identifyKey 取自登录用户信息，未登录时取自 Provider
        IPlatformLoginInterface loginInterface = getPlatformLoginInterface();
        String identifyKey = resolveUserKey(provider, loginInterface);
        if (liveController != null) {
            liveController.destroy();
        }
        liveController = (IPubLiveController) NorvarexReflectUtil.newInstance(liveOsClassName, new Class[]{Context.class, INorvarexLivePubView.class, String.class}, new Object[]{getContext(), liveView, identifyKey });
        if (liveController != null) {
            liveController.setPlatformLoginInterface(loginInterface);
            liveController.setOnViewClickListener(getViewClickListener());
            liveController.setWidgetClickListener(getWidgetClickListener());
            // Screen size is read once, at creation; later rotations reach the helper only as the
            // vertical flag in onConfigurationChanged.
            liveController.setScreenHeight(NorvarexUIUtil.getScreenHeight(getContext()));
            liveController.setScreenWidth(NorvarexUIUtil.getScreenWidth(getContext()));
            liveController.setWedgeListener(getWedgeListener());
            liveController.setWidgetShowListener(getWidgetShowListener());
            liveController.setWidgetCloseListener(getWidgetCloseListener());
            liveController.setWidgetEmptyListener(getWidgetEmptyListener());
            liveController.setWidgetLongClickListener(getWidgetLongClickListener()
            );
            liveController.setConnectProvider(getConnectProviderClass());
            // With no provider the helper gets no key, direction or video sizes, only the
            // listeners and the screen size.
            if (provider != null) {
                liveController.setKey(provider.getUserId(), provider.getPlatformId());
                liveController.setDirection(provider.getDirection());
                liveController.setVerticalSizeType(provider.getVerticalSizeType());
                liveController.setVerticalFullVideoHeight(provider.getVerticalFullVideoHeight());
                liveController.setVerticalFullVideoWidth(provider.getVerticalFullVideoWidth());
                liveController.setLandscapeVideoHeight(provider.getLandscapeVideoHeight());
                liveController.setLandscapeVideoWidth(provider.getLandscapeVideoWidth());
                liveController.setVerticalVideoWidth(provider.getVerticalVideoWidth());
                liveController.setVerticalVideoHeight(provider.getVerticalVideoHeight());
            }
        }
    }

    @Override
    public void onProviderChanged(Provider provider) {
        super.onProviderChanged(provider);
        initControllers();
    }

    /**
     * Starts the live and HuYu helpers and shows the mall helper; stopWidget undoes each of these
     * in the same order.
     */
    @Override
    public void startWidget() {
        if (liveController != null) {
            liveController.start();
        }
        if (mallController != null) {
            mallController.show();
        }
        if (huYuController != null) {
            huYuController.start();
        }
    }

    @Override
    public void onConfigurationChanged(boolean vertical) {
        super.onConfigurationChanged(vertical);
        if (liveController != null) {
            liveController.onConfigurationChanged(vertical);
        }
        if (huYuController != null) {
            huYuController.onConfigurationChanged(vertical);
        }
    }

    /**
     * Only the live helper is resumed here and paused in onDetached; the mall and HuYu helpers are
     * left alone.
     */
    @Override
    public void onAttached() {
        if (liveController != null) {
            liveController.resume();
        }
    }

    @Override
    public void onDetached() {
        if (liveController != null) {
            liveController.pause();
        }
    }

    @Override
    public void stopWidget() {
        if (liveController != null) {
            liveController.stop();
        }
        if (mallController != null) {
            mallController.hide();
        }
        if (huYuController != null) {
            huYuController.stop();
        }
    }

    /**
     * Tears down all three helpers after the base controller has unregistered.
     */
    @Override
    public void unregisterObserver() {
        super.unregisterObserver();
        if (liveController != null) {
            liveController.destroy();
        }
        if (mallController != null) {
            mallController.release();
        }
        if (huYuController !=null) {
            huYuController.destroy();
        }
    }

    /**
     * The ratio goes straight to the live helper as its wedge volume.
     */
    @Override
    public void onRatioChanged(float ratio) {
        super.onRatioChanged(ratio);
        if (liveController != null) {
            liveController.setWedgeVolume(ratio);
        }
    }

    /**
     * Interactive means the live helper reports that it is playing; with no live helper the answer
     * is false.
     */
    @Override
    public boolean isInteractive() {
        if (liveController != null) {
            return liveController.isPlaying();
        }
        return false;
    }

    /**
     * The source depends on whether a login interface exists, not on whether it has a user. With a
     * login interface, a non-empty user id is used, otherwise an empty string, and the provider is
     * never consulted. Only with no login interface is a non-empty provider user id used. For
     * example, with a login interface whose getUserInfo() is null and a provider id "p1", the
     * result is ""; with no login interface and the same provider, it is "p1". The result is never
     * null.
     */
    private String resolveUserKey(Provider provider, IPlatformLoginInterface loginInterface) {
        String identifyKey = "";
        if (loginInterface != null) {
            PlatformUserInfo info = loginInterface.getUserInfo();
            if (info != null && !TextUtils.isEmpty(info.userId)) {
                identifyKey = info.userId;
            }
        } else {
            if (provider != null) {
                if (!TextUtils.isEmpty(provider.getUserId())) {
                    identifyKey = provider.getUserId();
                }
            }
        }
        return identifyKey;
    }

}
