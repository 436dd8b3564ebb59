/*
 * Adds a stretch-to-refresh gesture to the app bar's coordinator behavior. Pulling down while the
 * app bar is fully expanded grows both the header image and the app bar's bottom edge by the pull
 * distance, capped at 100 dp. When the nested scroll stops, the stretch springs back over 300 ms,
 * and if the pull reached the cap the refresh listener is called. The refreshing flag, set while
 * the spring-back runs, blocks new nested scrolls. Header and app bar heights are read at the
 * first layout that finds the header image and serve as the rest sizes.
 */
package com.evmeto.module.fm.pages.featured;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.module.fm.R;

public class FeaturedFmImageZoomBehavior extends AppBarLayout.Behavior {
    /**
     * Converted from dp once at class load. A release triggers a refresh only when the pull equals
     * exactly this distance.
     */
    private static final int TRIGGER_DISTANCE_PX = DYDensityUtils.dip2px(100.0F);
    private boolean refreshing = false;
    private View headerBg;
    private IOnRefreshListener refreshListener;
    /**
     * Accumulated stretch in pixels, kept between 0 and TRIGGER_DISTANCE_PX while dragging and
     * reset to 0 once the spring-back starts.
     */
    private float pullDistance;
    private int appBarHeight;
    private int headerHeight;

    public FeaturedFmImageZoomBehavior() {
    }

    public FeaturedFmImageZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface IOnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(IOnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean layouted = super.onLayoutChild(parent, abl, layoutDirection);
        // The lookup repeats on each layout until the header image is found. Turning off child
        // clipping keeps the stretched header from being cut at the app bar's bounds.
        if (null == headerBg) {
            headerBg = parent.findViewById(R.id.header_bg_iv);
            if (null != headerBg) {
                abl.setClipChildren(false);
                appBarHeight = abl.getHeight();
                headerHeight = headerBg.getHeight();
            }
        }
        return layouted;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return !refreshing && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                                  View target, int dx, int dy, int[] consumed) {
        // A downward drag (dy < 0) stretches once the app bar is at full height. An upward drag
        // (dy > 0) goes to the stretch while the bottom is still past full height, so an existing
        // stretch shrinks before normal collapsing.
        if (null != headerBg && (dy < 0 && child.getBottom() >= appBarHeight ||
                dy > 0 && child.getBottom() > appBarHeight)) {
            stretchHeader(child, target, dy);
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout,
                                   AppBarLayout child, View target) {
        releaseStretch(child);
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }

    private void stretchHeader(final AppBarLayout child, View target, int dy) {
        if (!refreshing) {
            // dy is negative when pulling down. At density 3 the cap is 300 px: a pull of 280 with
            // dy -40 becomes 320 and is clamped to 300, and dy 50 from 30 gives -20, clamped to 0.
            pullDistance += -dy;
            pullDistance = Math.min(pullDistance, TRIGGER_DISTANCE_PX);
            if (pullDistance < 0) {
                pullDistance = 0;
            }
            if (target instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) target;
                recyclerView.smoothScrollToPosition(0);
            }
            child.setExpanded(true);
            target.setScrollY(0);

            ViewGroup.LayoutParams params = headerBg.getLayoutParams();
            params.height = (int) (headerHeight + pullDistance);
            headerBg.requestLayout();

            // Moving the bottom edge directly grows the app bar by the same amount as the header
            // image.
            child.setBottom((int) (appBarHeight + pullDistance));
        }
    }

    private void releaseStretch(final AppBarLayout child) {
        if (pullDistance > 0) {
            // Copied because pullDistance is reset to 0 right after start, while the animation and
            // the refresh check still need the released distance.
            final float stretchDistance = pullDistance;
            // Animates from 0 up to the released distance and subtracts it, so the height runs
            // from rest size plus stretch back down to the rest size.
            ValueAnimator cancelRefresh = ValueAnimator.ofFloat(0, pullDistance).setDuration(300);
            cancelRefresh.setInterpolator(new LinearInterpolator());
            cancelRefresh.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float distance = (float) animator.getAnimatedValue();
                    ViewGroup.LayoutParams params = headerBg.getLayoutParams();
                    params.height = (int) (headerHeight + stretchDistance - distance);
                    child.setBottom((int) (appBarHeight + stretchDistance - distance));
                    headerBg.requestLayout();

                    refreshing = true;
                    child.setExpanded(true);
                }
            });
            cancelRefresh.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    refreshing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    refreshing = false;
                    child.setExpanded(true);
                    // A refresh fires only if the released distance equals the cap; a shorter pull
                    // just springs back.
                    checkRefreshTrigger(stretchDistance);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    checkRefreshTrigger(stretchDistance);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            cancelRefresh.start();
            pullDistance = 0;
        }
    }

    private void checkRefreshTrigger(float newDistance) {
        if (newDistance == TRIGGER_DISTANCE_PX && null != refreshListener) {
            refreshListener.onRefresh();
        }
    }
}
