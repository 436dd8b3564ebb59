package com.evmeto.yuba.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.evmeto.yuba.R;

/**
 * The personal page's body: a header, a sticky tab bar (yb_sticky_nav_indicator) and the pages
 * (yb_sticky_nav_viewpager). Scrolling up first hides the header under the toolbar, then the
 * page's list (yb_sticky_nav_inner_scrollview of the tagged fragment) scrolls. Pulling down at
 * the top stretches the page and, past a threshold, asks for a refresh; onRefreshFinish closes it.
 */
public class ZoneNavLayout extends LinearLayout {
    private static final float RESISTANCE = 2.5f;
    private final int mTouchSlop;
    private final int mRefreshDistance;
    private View mTopView;
    private View mNav;
    private View mViewPager;
    private View mToolbar;
    private Fragment mTagFragment;
    private boolean mHasExtView;
    private OnScrollListener mListener;
    private float mLastY;
    private boolean mDragging;
    private float mPullOffset;
    private boolean mRefreshing;

    public ZoneNavLayout(Context context) {
        this(context, null);
    }

    public ZoneNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (70 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    public void setToolbarView(View toolbar) {
        mToolbar = toolbar;
        requestLayout();
    }

    /**
     * Whether the header holds more than the user card (it then keeps its full height).
     */
    public void setHasExtView(boolean hasExtView) {
        mHasExtView = hasExtView;
    }

    /**
     * The page whose list scrolls once the header is hidden.
     */
    public void setTagFragment(Fragment fragment) {
        mTagFragment = fragment;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNav = findViewById(R.id.yb_sticky_nav_indicator);
        mViewPager = findViewById(R.id.yb_sticky_nav_viewpager);
        mTopView = getChildCount() > 0 ? getChildAt(0) : null;
        if (mTopView == mNav || mTopView == mViewPager) {
            mTopView = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewPager != null) {
            int height = getMeasuredHeight() - (mNav == null ? 0 : mNav.getMeasuredHeight()) - toolbarHeight();
            mViewPager.getLayoutParams().height = Math.max(height, 0);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                    + (mTopView == null ? 0 : mTopView.getMeasuredHeight()), MeasureSpec.EXACTLY));
        }
    }

    private int toolbarHeight() {
        return mToolbar == null ? 0 : mToolbar.getMeasuredHeight();
    }

    /**
     * How far the header can scroll away.
     */
    int scrollRange() {
        return mTopView == null ? 0 : Math.max(mTopView.getMeasuredHeight() - toolbarHeight(), 0);
    }

    private boolean isTopHidden() {
        return getScrollY() >= scrollRange();
    }

    private View innerScrollView() {
        View root = mTagFragment == null ? null : mTagFragment.getView();
        return root == null ? null : root.findViewById(R.id.yb_sticky_nav_inner_scrollview);
    }

    private boolean innerAtTop() {
        View inner = innerScrollView();
        return inner == null || !inner.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (Math.abs(dy) > mTouchSlop && !mRefreshing) {
                    boolean up = dy < 0;
                    if ((up && !isTopHidden()) || (!up && innerAtTop())) {
                        mDragging = true;
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (getScrollY() == 0 && (dy > 0 || mPullOffset > 0)) {
                    mPullOffset = Math.max(0, mPullOffset + dy / RESISTANCE);
                    setTranslationY(mPullOffset);
                    if (mListener != null) {
                        mListener.onPullDown(mPullOffset / mRefreshDistance);
                        mListener.onPullRefresh(false);
                    }
                } else {
                    scrollBy(0, (int) -dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mPullOffset >= mRefreshDistance) {
                    mRefreshing = true;
                    mPullOffset = mRefreshDistance;
                    setTranslationY(mPullOffset);
                    if (mListener != null) {
                        mListener.onPullRefresh(true);
                    }
                } else if (mPullOffset > 0) {
                    resetPull();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Closes the pull-down after a refresh; state 0 is success and 1 failure.
     */
    public void onRefreshFinish(int state) {
        mRefreshing = false;
        resetPull();
    }

    private void resetPull() {
        mPullOffset = 0;
        animate().translationY(0).setDuration(200).start();
    }

    @Override
    public void scrollTo(int x, int y) {
        int target = Math.max(0, Math.min(y, scrollRange()));
        if (target != getScrollY()) {
            super.scrollTo(x, target);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int range = scrollRange();
        if (mListener != null) {
            mListener.onScroll(range == 0 ? 0f : t * 1f / range, t >= range);
        }
    }

    public interface OnScrollListener {
        /**
         * progress runs from 0 (header shown) to 1 (header hidden).
         */
        void onScroll(float progress, boolean isTopHidden);

        /**
         * false while pulling, true once a pull far enough is let go.
         */
        void onPullRefresh(boolean end);

        void onPullDown(float rate);
    }
}
