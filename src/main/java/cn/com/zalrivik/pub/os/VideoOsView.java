/*
 * Player view that stacks five full-size frames on itself and hands them out as the layer
 * containers the helper requests through IVideoOslistener. Every constructor builds the layers
 * right after the superclass is set up. The view reports one fixed direction, 0, and says it does
 * not support both directions.
 */
package cn.com.zalrivik.pub.os;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.norvarex.common.interf.IVideoOslistener;
import cn.com.zalrivik.pub.VideoPlusController;
import cn.com.zalrivik.pub.VideoPlusView;

public class VideoOsView extends VideoPlusView implements IVideoOslistener {

    private FrameLayout landscapeShowFrame;
    private FrameLayout landscapeHideFrame;
    private FrameLayout verticalFrame;
    private FrameLayout windowFrame;
    private FrameLayout pushFrame;

    public VideoOsView(Context context) {
        super(context);
        initLayers(context);
    }

    public VideoOsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayers(context);
    }

    public VideoOsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayers(context);
    }


    @Override
    public VideoPlusController initVideoPlusController() {
        return new VideoOsController(this);
    }

    /**
     * Frames are added in this order: landscape-show, push, window, vertical, landscape-hide. A
     * FrameLayout draws later children above earlier ones, so landscape-hide ends up on top. All
     * five fill the view with bottom gravity.
     */
    private void initLayers(Context context) {

        landscapeShowFrame = new FrameLayout(context);
        landscapeHideFrame = new FrameLayout(context);
        verticalFrame = new FrameLayout(context);
        windowFrame = new FrameLayout(context);
        pushFrame = new FrameLayout(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        addView(landscapeShowFrame, params);
        addView(pushFrame, params);
        addView(windowFrame, params);
        addView(verticalFrame, params);
        addView(landscapeHideFrame, params);
    }

    @Override
    public ViewGroup getLandscapeShowLayout() {
        // If the field is null, a new frame that is not attached to this view is returned, so
        // callers always get a non-null container.
        return landscapeShowFrame != null ? landscapeShowFrame : new FrameLayout(getContext());
    }

    @Override
    public ViewGroup getLandscapeHideLayout() {
        return landscapeHideFrame != null ? landscapeHideFrame : new FrameLayout(getContext());
    }

    @Override
    public ViewGroup getVerticalLayout() {
        return verticalFrame;
    }

    @Override
    public ViewGroup getRootLayout() {
        return this;
    }


    /**
     * This view supports a single direction only, so the helper should not expect orientation
     * switching between both layouts.
     */
    @Override
    public boolean isBothDirection() {
        return false;
    }

    @Override
    public int getDirection() {
        return 0;
    }

    @Override
    public ViewGroup getWindowLayout() {
        return windowFrame != null ? windowFrame : new FrameLayout(getContext());
    }

    @Override
    public ViewGroup getPushLayout() {
        return pushFrame != null ? pushFrame : new FrameLayout(getContext());
    }
}
