/*
 * Intercepts a downward drag once it passes the touch slop while the content is at its top, then
 * moves content and header by translation at half the finger distance. While dragging, the state
 * switches between INIT and RELEASE_TO_REFRESH; letting go past the refresh distance, or
 * autoRefresh, makes it REFRESHING; refreshFinish makes it DONE and a delayed task returns it to
 * INIT. A main-thread Handler runs that delayed close and is cleared on each new refresh and on
 * detach. The header is added in the constructor; the content is the first other child.
 */
package com.evmeto.yuba.widget.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh around one content view that implements Pullable. Pulling the content
 * down past the header height and letting go starts a refresh (OnPullListener.onRefresh); the
 * owner ends it with refreshFinish(SUCCEED) or refreshFinish(FAIL), which shows the result for a
 * moment and then closes the header.
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public static final int STATE_INIT = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Finger movement is divided by this, so a 120 px drag moves the content 60 px.
     */
    private static final float RESISTANCE = 2f;
    private static final long RESULT_SHOW_MS = 800;

    /**
     * Bound to the main looper so the delayed close runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mHeader;
    /**
     * 60 dp, used both as the header height and as the pull needed to refresh; at density 2 that
     * is 120 px of content movement, or a 240 px finger drag.
     */
    private final int mRefreshDistance;
    private final int mTouchSlop;
    private OnPullListener mListener;
    private int mState = STATE_INIT;
    private boolean mPullDownEnable = true;
    private float mPullDownY;
    private float mLastY;
    private boolean mDragging;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshDistance = (int) (60 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(0xff999999);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshDistance, Gravity.TOP));
        mHeader.setVisibility(INVISIBLE);
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        mPullDownEnable = enable;
    }

    public int getState() {
        return mState;
    }

    /**
     * Opens the header and starts a refresh as if the user had pulled.
     */
    public void autoRefresh() {
        // Calls while already refreshing are ignored, so onRefresh fires once per refresh.
        if (mState == STATE_REFRESHING) {
            return;
        }
        // Drops a close still pending from an earlier refreshFinish so it cannot collapse the
        // header during this refresh.
        mHandler.removeCallbacksAndMessages(null);
        mPullDownY = mRefreshDistance;
        changeState(STATE_REFRESHING);
        layoutContent();
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * Ends a refresh: SUCCEED or FAIL is shown briefly, then the header closes.
     */
    public void refreshFinish(int refreshResult) {
        // Any value other than SUCCEED shows the failure text. The text is set here because
        // changeState leaves it unchanged for STATE_DONE.
        mHeader.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        changeState(STATE_DONE);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullDownY = 0;
                changeState(STATE_INIT);
                layoutContent();
            }
        }, mPullDownY > 0 ? RESULT_SHOW_MS : 0);
    }

    private void changeState(int state) {
        mState = state;
        switch (state) {
            case STATE_INIT:
                mHeader.setText("下拉刷新");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mHeader.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mHeader.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader) {
                return child;
            }
        }
        return null;
    }

    private boolean contentCanPullDown() {
        View content = content();
        // A Pullable content decides for itself; any other content counts as at its top when it
        // cannot scroll up. With no content nothing can be pulled.
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts not dragging, and the down position is the reference for the
                // slop test.
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                // Drags are taken over only when they move down beyond the slop; while refreshing
                // or showing the result, they pass to the content. Resetting mLastY keeps the slop
                // out of the pull distance, and returning true sends the following events to
                // onTouchEvent.
                if (mPullDownEnable && mState != STATE_REFRESHING && mState != STATE_DONE
                        && dy > mTouchSlop && contentCanPullDown()) {
                    mDragging = true;
                    mLastY = ev.getY();
                    return true;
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
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // For example, with mPullDownY at 100 and the finger 40 px lower, it becomes
                    // 120; moving up shrinks it but never below 0.
                    mPullDownY = Math.max(0, mPullDownY + (ev.getY() - mLastY) / RESISTANCE);
                    mLastY = ev.getY();
                    changeState(mPullDownY >= mRefreshDistance ? STATE_RELEASE_TO_REFRESH : STATE_INIT);
                    layoutContent();
                }
                // Move events reaching this view are consumed even when no drag is running.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Released past the refresh distance, a refresh starts; otherwise the header
                    // snaps closed.
                    if (mState == STATE_RELEASE_TO_REFRESH) {
                        autoRefresh();
                    } else {
                        mPullDownY = 0;
                        layoutContent();
                    }
                }
                return true;
            default:
                // An ACTION_DOWN that no child took lands here and returns false, so the layout
                // does not claim gestures it has not intercepted.
                return mDragging;
        }
    }

    private void layoutContent() {
        View content = content();
        if (content != null) {
            content.setTranslationY(mPullDownY);
        }
        // The header sits one header height above the content's offset, so it slides into view
        // exactly as far as the content has moved.
        mHeader.setVisibility(mPullDownY > 0 ? VISIBLE : INVISIBLE);
        mHeader.setTranslationY(mPullDownY - mRefreshDistance);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending close is dropped so it does not run after the view has left the window.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }
}
