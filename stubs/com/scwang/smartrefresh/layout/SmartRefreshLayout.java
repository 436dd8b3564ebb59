// Stand-in for SmartRefreshLayout 1.1.x (fork): a working pull-down-to-refresh / pull-up-to-load layout around one content view.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected RefreshState mState = RefreshState.None;
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected View mRefreshContent;
    protected boolean mEnableRefresh = true, mEnableLoadMore = true, mFooterNoMoreData;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected OnMultiPurposeListener mOnMultiPurposeListener;
    protected int mSpinner;
    private final int touchSlop;
    private final int defaultHeight;
    private float downX, downY;
    private int downSpinner;
    private boolean dragging;
    private ValueAnimator animator;
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override public RefreshLayout getRefreshLayout() { return SmartRefreshLayout.this; }
        @Override public RefreshKernel setState(RefreshState state) { notifyState(state); return this; }
        @Override public RefreshKernel moveSpinner(int spinner, boolean isDragging) { move(spinner, isDragging); return this; }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    private View content() {
        if (mRefreshContent == null || mRefreshContent.getParent() != this) {
            mRefreshContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if ((mRefreshHeader == null || c != mRefreshHeader.getView()) && (mRefreshFooter == null || c != mRefreshFooter.getView())) {
                    mRefreshContent = c;
                    break;
                }
            }
        }
        return mRefreshContent;
    }

    private int headerHeight() {
        return mRefreshHeader != null && mRefreshHeader.getView().getMeasuredHeight() > 0 ? mRefreshHeader.getView().getMeasuredHeight() : defaultHeight;
    }

    private int footerHeight() {
        return mRefreshFooter != null && mRefreshFooter.getView().getMeasuredHeight() > 0 ? mRefreshFooter.getView().getMeasuredHeight() : defaultHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c == content()) {
                c.measure(w, MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            } else {
                LayoutParams lp = c.getLayoutParams();
                int h = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                c.measure(w, h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), right = r - l - getPaddingRight(), bottom = b - t - getPaddingBottom();
        View content = content();
        if (content != null) content.layout(left, top + mSpinner, right, bottom + mSpinner);
        if (mRefreshHeader != null) {
            View h = mRefreshHeader.getView();
            h.layout(left, top + mSpinner - h.getMeasuredHeight(), right, top + mSpinner);
        }
        if (mRefreshFooter != null) {
            View f = mRefreshFooter.getView();
            f.layout(left, bottom + mSpinner, right, bottom + mSpinner + f.getMeasuredHeight());
        }
    }

    private void attach(RefreshInternal old, RefreshInternal now) {
        if (old != null) removeView(old.getView());
        if (now != null) {
            View v = now.getView();
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            now.onInitialized(kernel, defaultHeight, defaultHeight * 3);
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        content();
        attach(mRefreshHeader, header);
        mRefreshHeader = header;
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        content();
        attach(mRefreshFooter, footer);
        mRefreshFooter = footer;
        if (footer != null) footer.setNoMoreData(mFooterNoMoreData);
        return this;
    }

    @Override public RefreshHeader getRefreshHeader() { return mRefreshHeader; }
    @Override public RefreshFooter getRefreshFooter() { return mRefreshFooter; }
    @Override public RefreshState getState() { return mState; }
    @Override public RefreshLayout setEnableRefresh(boolean enabled) { mEnableRefresh = enabled; return this; }
    @Override public boolean isEnableRefresh() { return mEnableRefresh; }
    @Override public RefreshLayout setEnableLoadMore(boolean enabled) { mEnableLoadMore = enabled; return this; }
    @Override public boolean isEnableLoadMore() { return mEnableLoadMore; }
    @Override public RefreshLayout setOnRefreshListener(OnRefreshListener l) { mRefreshListener = l; return this; }
    @Override public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener l) { mLoadMoreListener = l; return this; }
    @Override public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener l) { mOnMultiPurposeListener = l; return this; }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(noMoreData);
        return this;
    }

    @Override public boolean isRefreshing() { return mState == RefreshState.Refreshing; }
    @Override public boolean isLoading() { return mState == RefreshState.Loading; }

    protected void notifyState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
        if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onStateChanged(this, old, state);
    }

    private void move(int spinner, boolean isDragging) {
        mSpinner = spinner;
        requestLayout();
        if (spinner >= 0 && mRefreshHeader != null) {
            int h = headerHeight();
            mRefreshHeader.onMoving(isDragging, spinner / (float) h, spinner, h, h * 3);
            if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, spinner / (float) h, spinner, h, h * 3);
        }
        if (spinner <= 0 && mRefreshFooter != null) {
            int h = footerHeight();
            mRefreshFooter.onMoving(isDragging, -spinner / (float) h, -spinner, h, h * 3);
            if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onFooterMoving(mRefreshFooter, isDragging, -spinner / (float) h, -spinner, h, h * 3);
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(mSpinner, to).setDuration(250);
        animator.addUpdateListener(a -> move((Integer) a.getAnimatedValue(), false));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && end != null) end.run();
            }
        });
        animator.start();
    }

    private void startRefresh() {
        notifyState(RefreshState.Refreshing);
        int h = headerHeight();
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, h, h * 3);
            mRefreshHeader.onStartAnimator(this, h, h * 3);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, h, h * 3);
                mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, h, h * 3);
            }
        }
        animateSpinner(h, null);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        else if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onRefresh(this);
    }

    private void startLoadMore() {
        notifyState(RefreshState.Loading);
        int h = footerHeight();
        if (mRefreshFooter != null) {
            mRefreshFooter.onReleased(this, h, h * 3);
            mRefreshFooter.onStartAnimator(this, h, h * 3);
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, h, h * 3);
                mOnMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, h, h * 3);
            }
        }
        animateSpinner(-h, null);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        else if (mOnMultiPurposeListener != null) mOnMultiPurposeListener.onLoadMore(this);
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        startRefresh();
        return true;
    }

    @Override public RefreshLayout finishRefresh() { return finishRefresh(0, true); }
    @Override public RefreshLayout finishRefresh(int delayed) { return finishRefresh(delayed, true); }
    @Override public RefreshLayout finishRefresh(boolean success) { return finishRefresh(0, success); }

    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing) return;
            notifyState(RefreshState.RefreshFinish);
            int wait = mRefreshHeader != null ? mRefreshHeader.onFinish(this, success) : 0;
            if (mOnMultiPurposeListener != null && mRefreshHeader != null) mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
            postDelayed(() -> animateSpinner(0, () -> notifyState(RefreshState.None)), Math.max(0, wait));
        }, Math.max(0, delayed));
        return this;
    }

    @Override public RefreshLayout finishLoadMore() { return finishLoadMore(0, true, false); }
    @Override public RefreshLayout finishLoadMore(int delayed) { return finishLoadMore(delayed, true, false); }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(() -> {
            if (mState != RefreshState.Loading) return;
            notifyState(RefreshState.LoadFinish);
            int wait = mRefreshFooter != null ? mRefreshFooter.onFinish(this, success) : 0;
            if (mOnMultiPurposeListener != null && mRefreshFooter != null) mOnMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
            if (noMoreData) setNoMoreData(true);
            postDelayed(() -> animateSpinner(0, () -> notifyState(RefreshState.None)), Math.max(0, wait));
        }, Math.max(0, delayed));
        return this;
    }

    /** A child's request (a row's, on a finger's down) goes on to the parents only: the pull is still seen (a sideways move is the child's). */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    /**
     * Pulls are found only by intercepting touches, so a pull starts only when the content cannot
     * scroll further that way; unlike SmartRefreshLayout, this class takes no part in nested
     * scrolling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || mState != RefreshState.None) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downSpinner = mSpinner;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(ev.getX() - downX) >= Math.abs(dy)) break;
                if (dy > touchSlop && mEnableRefresh && !content.canScrollVertically(-1) && barExpanded()) dragging = true;
                else if (dy < -touchSlop && mEnableLoadMore && !mFooterNoMoreData && !content.canScrollVertically(1) && bottomShown()) dragging = true;
                if (dragging) downY = ev.getY();
                break;
            default:
                break;
        }
        return dragging;
    }

    /**
     * The layout's bottom, where the footer shows, is on screen. Below its parent's edge (in a CoordinatorLayout under an
     * expanded app bar) a move up is the content's, whose nested scrolling moves the parents first, as the library's does.
     */
    private boolean bottomShown() {
        Rect shown = new Rect();
        return getLocalVisibleRect(shown) && shown.bottom == getHeight();
    }

    /** No app bar beside it or its parents is collapsed: a move down is the content's until the bar is expanded. */
    private boolean barExpanded() {
        for (ViewParent parent = getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                View child = ((ViewGroup) parent).getChildAt(i);
                if (child instanceof android.support.design.widget.AppBarLayout && child.getTop() < 0) return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The spinner follows half the finger's travel, linearly and with no upper limit,
                // unlike SmartRefreshLayout, which damps the drag towards a maximum height. For
                // example, a 200 px pull from a spinner of 0 gives 100.
                int s = downSpinner + (int) ((ev.getY() - downY) * 0.5f);
                if (!mEnableRefresh && s > 0) s = 0;
                if ((!mEnableLoadMore || mFooterNoMoreData) && s < 0) s = 0;
                move(s, true);
                if (s > 0) notifyState(s >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                else if (s < 0) notifyState(-s >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (mState == RefreshState.ReleaseToRefresh) startRefresh();
                else if (mState == RefreshState.ReleaseToLoad) startLoadMore();
                else animateSpinner(0, () -> notifyState(RefreshState.None));
                return true;
            default:
                return true;
        }
    }
}
