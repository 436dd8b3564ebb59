/*
 * View that serves as its own root container and creates a VideoHuYuController for itself;
 * openPreConfig forwards to the controller's onPreConfig once a controller exists.
 */
package cn.com.zalrivik.pub.huyu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.com.norvarex.common.interf.INorvarexLivePubView;
import cn.com.zalrivik.pub.VideoPlusView;

public class VideoHuYuView extends VideoPlusView<VideoHuYuController> implements INorvarexLivePubView {

    /**
     * The shorter constructors chain to the three-argument one with null attributes and a zero
     * default style.
     */
    public VideoHuYuView(Context context) {
        this(context, null);
    }

    public VideoHuYuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoHuYuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Does nothing while the inherited controller field is null.
     */
    public void openPreConfig() {
        if (controller != null) {
            controller.onPreConfig();
        }

    }

    @Override
    public ViewGroup getRootLayout() {
        // The view itself is the root container; the window's root view is left to the framework.
        return this;
    }


    @Override
    public VideoHuYuController initVideoPlusController() {
        return new VideoHuYuController(this);
    }
}
