/*
 * Reveals a single child view from left to right by widening its laid-out bounds in steps.
 * startAnim adds clipDistance pixels to drawnWidth, lays the child out at that width, and posts
 * itself again through InnerHandler after animDuration milliseconds until the group's full width
 * is reached. onLayout does nothing, so the child is positioned only by these steps. The child
 * comes from the first inflated child or from addInnerView, and queued steps are dropped on detach
 * or in clearAnimation.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.norvarex.keep.LiveOsManager;

import java.lang.ref.WeakReference;

/**
 * Description : 揭露变化的动画view
 */
public class FadeInViewGroup extends ViewGroup {

    /**
     * Message codes read by InnerHandler: MSG_START_ANIM runs the next reveal step and
     * MSG_STOP_ANIM cancels queued steps.
     */
    private final static int MSG_START_ANIM = 0;
    private final static int MSG_STOP_ANIM = 1;

    // 动画一次的耗时
    private int animDuration = 20;
    /**
     * Pixels added to drawnWidth on each step.
     */
    private int clipDistance = 40;
    /**
     * Width revealed so far; it grows by clipDistance per step and is clamped to getWidth() once
     * it reaches it.
     */
    private int drawnWidth;
    // 外部View
    private View innerView;
    private InnerHandler handler;

    public FadeInViewGroup(Context context) {
        this(context, null);
    }

    public FadeInViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    /**
     * Removes the previous inner view first, so it stops being a child of this group.
     */
    public void addInnerView(View inner) {
        if (innerView != null) {
            removeView(innerView);
            innerView = null;
        }
        innerView = inner;
        addView(innerView);
    }


    private void initHandler() {
        handler = new InnerHandler(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued steps so the self-reposting loop in startAnim stops once the view leaves
        // the window.
        handler.removeCallbacks(null);
        handler.removeMessages(MSG_START_ANIM);
        handler.removeMessages(MSG_STOP_ANIM);
    }

    public void setClipDistance(int clipDistance) {
        this.clipDistance = clipDistance;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        try {
            handler.removeMessages(MSG_START_ANIM);
            handler.removeMessages(MSG_STOP_ANIM);
        } catch (Exception e) {
            LiveOsManager.sLivePlatform.getReport().report(e);
        }
    }

    /**
     * 设置动画时长
     */
    public void setAnimDuration(int time) {
        animDuration = time;
    }

    /**
     * 开始动画
     */
    public void startAnim() {
        // For example, with width 200 and clipDistance 40, successive steps lay the child out at
        // 40, 80, 120, 160 and 200. The fifth step clamps to 200, cancels queued steps and does
        // not repost.
        drawnWidth += clipDistance;
        if (innerView != null) {
            if (drawnWidth >= getWidth()){
                drawnWidth = getWidth();
                stopAnim();
            }
            innerView.layout(0, 0, drawnWidth, getHeight());
        }
        // Reposts while there is no child or the group has no width yet. A zero width clamps
        // drawnWidth to 0 above, so the loop keeps polling until layout gives the group a size.
        if (innerView == null || getWidth() == 0 || drawnWidth < getWidth()) {
            handler.sendEmptyMessageDelayed(MSG_START_ANIM, animDuration);
        }
    }

    /**
     * 关闭动画
     */
    public void stopAnim() {
        handler.removeMessages(MSG_START_ANIM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            innerView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (innerView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The child is measured with the group's own specs; the group takes the spec's width
            // and the child's measured height.
            innerView.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), innerView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    static class InnerHandler extends Handler {

        /**
         * A weak reference means queued messages do not keep the group reachable; messages that
         * arrive after it is collected are ignored.
         */
        WeakReference<FadeInViewGroup> groupRef;

        public InnerHandler(FadeInViewGroup group) {
            groupRef = new WeakReference<FadeInViewGroup>(group);
        }

        @Override
        public void handleMessage(Message msg) {
            FadeInViewGroup group = groupRef.get();
            if (group == null) {
                return;
            }
            switch (msg.what) {
                case MSG_START_ANIM:
                    group.startAnim();
                    break;
                case MSG_STOP_ANIM:
                    group.stopAnim();
                    break;
                default:
                    break;
            }
        }
    }
}
