/*
 * Controller that creates an IHuYuController through reflection when an adapter is bound and
 * forwards widget start, stop, pre-configuration, orientation changes and teardown to it. Every
 * forwarding call checks for null, so all of them do nothing if that instance could not be
 * created. bindAdapter must run first, because initHuYuController copies the adapter's click,
 * close and show listeners onto the new instance.
 */
package cn.com.zalrivik.pub.huyu;

import android.content.Context;
import android.view.ViewGroup;

import cn.com.norvarex.common.interf.IHuYuController;
import cn.com.norvarex.common.utils.NorvarexReflectUtil;
import cn.com.zalrivik.pub.Provider;
import cn.com.zalrivik.pub.VideoPlusAdapter;
import cn.com.zalrivik.pub.VideoPlusController;

public class VideoHuYuController extends VideoPlusController {

    private static final String huYuControllerClassName = "cn.com.norvarex.keep.HuYuController";
    private IHuYuController huYuController;
    private VideoHuYuView view;

    public VideoHuYuController(VideoHuYuView view) {
        super(view);
        this.view = view;

    }

    @Override
    public void onPreConfig() {
        if (this.huYuController != null) {
            this.huYuController.initialize();
        }
    }

    @Override
    public void bindAdapter(VideoPlusAdapter adapter) {
        // The superclass call must come first: it fills the listener fields that
        // initHuYuController reads. Each bind creates a new IHuYuController and replaces the
        // field.
        super.bindAdapter(adapter);
        initHuYuController(getProvider());
    }

    @Override
    public void startWidget() {
        if (this.huYuController != null) {
            this.huYuController.start();
        }
    }


    @Override
    public void stopWidget() {
        if (this.huYuController != null) {
            this.huYuController.stop();
        }
    }


    @Override
    public void unregisterObserver() {
        // The observer is removed first, then the created instance is destroyed.
        super.unregisterObserver();
        if (this.huYuController != null) {
            this.huYuController.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(boolean isLandscape) {
        super.onConfigurationChanged(isLandscape);
        if (this.huYuController != null) {
            this.huYuController.onConfigurationChanged(isLandscape);
        }
    }

    private void initHuYuController(Provider provider) {

        // Looks up a (Context, ViewGroup) constructor and passes this controller's view as the
        // container; the null check covers a null result.
        this.huYuController = (IHuYuController) NorvarexReflectUtil.newInstance(huYuControllerClassName, new Class[]{Context.class, ViewGroup.class}, new Object[]{getContext(), view});
        if (huYuController != null) {
            huYuController.setWidgetClickListener(getWidgetClickListener());
            huYuController.setWidgetCloseListener(getWidgetCloseListener());
            huYuController.setWidgetShowListener(getWidgetShowListener());
        }

    }


}
