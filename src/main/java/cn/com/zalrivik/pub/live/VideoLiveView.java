/*
 * Player view that creates a VideoLiveController as its controller and acts as its own root
 * layout, so the live helpers add their widgets straight onto it. openPreConfig passes on to the
 * controller's onPreConfig when a controller exists.
 */
package cn.com.zalrivik.pub.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.com.norvarex.common.interf.INorvarexLivePubView;
import cn.com.zalrivik.pub.VideoPlusController;
import cn.com.zalrivik.pub.VideoPlusView;

public class VideoLiveView extends VideoPlusView implements INorvarexLivePubView {

    public VideoLiveView(Context context) {
        super(context);
    }

    public VideoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void openPreConfig() {
        if (controller != null) {
            controller.onPreConfig();
        }
    }

    @Override
    public VideoPlusController initVideoPlusController() {
        return new VideoLiveController(this);
    }

    @Override
    public ViewGroup getRootLayout() {
        return this;
    }
}
