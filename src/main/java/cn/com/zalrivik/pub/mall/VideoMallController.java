/*
 * Shows a mall widget over a player view. On bindAdapter it creates a mall helper by reflection,
 * attaches it to the view and gives it the provider's ids. startWidget and stopWidget then show
 * and hide the widget, and unregisterObserver releases it.
 */
package cn.com.zalrivik.pub.mall;

import cn.com.norvarex.common.interf.IMallController;
import cn.com.norvarex.common.utils.NorvarexReflectUtil;
import cn.com.zalrivik.pub.Provider;
import cn.com.zalrivik.pub.VideoPlusAdapter;
import cn.com.zalrivik.pub.VideoPlusController;
import cn.com.zalrivik.pub.VideoPlusView;

public class VideoMallController extends VideoPlusController {

    private IMallController mallController;
    private static final String mallViewClassName = "cn.com.norvarex.keep.MallViewHelper";
    private VideoPlusView playerView;

    public VideoMallController(VideoPlusView mallView) {
        super(mallView);
        this.playerView = mallView;
    }

    @Override
    public void bindAdapter(VideoPlusAdapter adapter) {
        super.bindAdapter(adapter);
        // onProviderChanged is not overridden here, so the helper keeps the ids from the provider
        // that was bound when bindAdapter ran.
        initMallController();
    }

    private void initMallController() {
        Provider provider = getProvider();
        // Unlike the live controller, the user id and platform id come from the provider rather
        // than from the logged-in user. Without a bound provider neither is passed to the
        // helper.
        mallController = (IMallController) NorvarexReflectUtil.newInstance(mallViewClassName, null, null);
        if (mallController!=null) {
            mallController.setContainer(playerView);
            if (provider != null) {
                mallController.loadUrl(provider.getUserId());
                mallController.evaluateScript(provider.getPlatformId());
            }
            // The login interface and close listener are set whether or not a provider is bound.
            mallController.setPlatformLoginInterface(getPlatformLoginInterface());
            mallController.setWidgetCloseListener(getWidgetCloseListener());
        }
    }

    @Override
    public void startWidget() {
        if (mallController!=null) {
            mallController.show();
        }
    }

    @Override
    public void stopWidget() {
        if (mallController!=null) {
            mallController.hide();
        }
    }

    /**
     * The helper is released after the base controller has unregistered; the field keeps its
     * reference.
     */
    @Override
    public void unregisterObserver() {
        super.unregisterObserver();
        if (mallController!=null) {
            mallController.release();
        }
    }

}
