package cn.com.zalrivik.pub.huyu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.com.zalrivik.pub.VideoPlusView;

public class VideoHuYuView extends VideoPlusView<VideoHuYuController> {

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
     * Forwards to the controller, which initializes its HuYu controller if one was created.
     * Nothing happens while no controller exists.
     */
    public void openPreConfig() {
        if (controller != null) {
            controller.onPreConfig();
        }

    }

    @Override
    public ViewGroup getRootView() {
        // Returns this view itself rather than the window's top view, so the view serves as its
        // own root container.
        return this;
    }


    /**
     * Creates the controller bound to this view.
     */
    @Override
    public VideoHuYuController initVideoPlusController() {
        return new VideoHuYuController(this);
    }
}
