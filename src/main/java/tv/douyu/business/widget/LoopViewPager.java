/*
 * An auto-advancing ViewPager that moves to the next page every loopTime milliseconds, wrapping
 * from the last page to the first. Each page change is animated over a fixed 1000 ms. Looping runs
 * only while the window is visible and pauses from touch down until up or cancel.
 * dispatchTouchEvent detects a short tap, and performClickOnTarget forwards it to this view, to a
 * given view, or to an ancestor.
 */
package tv.douyu.business.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.orhanobut.logger.MasterLog;

import java.lang.reflect.Field;

public class LoopViewPager extends ViewPager {

    /**
     * Distance in raw touch coordinates, in pixels, beyond which a gesture no longer counts as a
     * click.
     */
    private static final float TOUCH_SLOP = 13;
    private static final long CLICK_TIMEOUT = 500;
    private static final long DEFAULT_LOOP_TIME = 8000;
    private static final int SCROLL_DURATION = 1000;

    private long loopTime = DEFAULT_LOOP_TIME;
    private float downX;
    private float downY;
    private long downTime;

    private Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() != 0) {
                // The index wraps around: with 3 pages and current page 2, (2 + 1) % 3 gives 0.
                setCurrentItem((getCurrentItem() + 1) % (getAdapter().getCount()), true);
            }
            // The task reposts itself even with no adapter or no pages, so looping resumes once
            // content arrives.
            postDelayed(this, loopTime);
        }
    };


    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        replaceScroller();
    }

    public void setLoopTime(long loopTime) {
        this.loopTime = loopTime;
    }

    /**
     * 开始定时轮播
     */
    public void startLoop() {
        // Removing first keeps a single pending post; otherwise repeated starts would advance
        // several pages per interval.
        removeCallbacks(loopRunnable);
        postDelayed(loopRunnable, loopTime);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            startLoop();
        } else {
            removeCallbacks(loopRunnable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = System.currentTimeMillis();
                // This marks a possible click, which any move beyond the slop cancels.
                clickPending = true;
                // Auto-advance stops while the finger is down, so it does not fight a drag.
                removeCallbacks(loopRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(downX - ev.getX()) > TOUCH_SLOP || Math.abs(downY - ev.getY()) > TOUCH_SLOP) {
                    if (MasterLog.isDebug()) {
                        MasterLog.debug("move: " + Math.abs(downX - ev.getX()) + " " + Math.abs(downY - ev.getY()));
                    }
                    clickPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A click is an up within the slop of the down, with no larger move in between,
                // under 500 ms. Looping is paused on down and restarts a full interval on up.
                boolean isClick = clickPending && Math.abs(downX - ev.getX()) < TOUCH_SLOP && Math.abs(downY - ev.getY()) < TOUCH_SLOP;
                clickPending = false;
                startLoop();
                if (isClick && System.currentTimeMillis() - downTime < CLICK_TIMEOUT) {
                    performClickOnTarget();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel restarts looping without any click.
                startLoop();
                break;
        }

        // Every event still reaches ViewPager, so swiping works as usual.
        return super.dispatchTouchEvent(ev);
    }

    private void replaceScroller() {
        try {
            // ViewPager's private scroller and static interpolator are read by reflection. On any
            // failure the default scroller and its speed stay in use.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            MasterLog.info("malibo", "设置viewpage切换速度出错：" + e.toString());
        }
    }

    private class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so page changes from the loop and from swipes all
            // take SCROLL_DURATION.
            super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
        }
    }

    private boolean clickPending = false;
    private View clickView;
    /**
     * Number of parent levels to climb for the forwarded click; 0 turns that fallback off.
     */
    private int clickLevel = 0;

    /**
     * 设置单击时代为执行点击的View
     */
    public void setClickPerformView(View clickView) {
        this.clickView = clickView;
    }

    public void setClickPerformToHierarchyNum(int hierarchy) {
        this.clickLevel = hierarchy;
    }

    /**
     * 依次尝试由自身、指定的View或指定层级的父View执行点击
     */
    private void performClickOnTarget() {
        if (hasOnClickListeners()) {
            performClick();
        } else if (clickView != null) {
            clickView.performClick();
        } else if (clickLevel > 0) {
            View target = this;
            boolean isFind = true;
            // For example, level 2 climbs to the grandparent. If the parent chain ends first, no
            // click is made.
            for (int i = 0; i < clickLevel; i++) {
                if (target.getParent() instanceof View) {
                    target = (View) target.getParent();
                } else {
                    isFind = false;
                    break;
                }
            }
            if (isFind && target.hasOnClickListeners()) {
                target.performClick();
            }
        }
    }
}
