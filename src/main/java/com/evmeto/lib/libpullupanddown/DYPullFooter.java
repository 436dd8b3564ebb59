/*
 * Footer for a SmartRefreshLayout list, built in code as a centred row holding a spinner and a
 * text line. The layout drives it. onStateChanged picks the text and spinner visibility for each
 * RefreshState, and onFinish hides the spinner. Once setNoMoreData(true), the footer stays on the
 * no-more text and ignores state changes until it is cleared. Most of the other interface
 * callbacks do nothing.
 */
package com.evmeto.lib.libpullupanddown;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 上拉加载尾: a spinner with "loading" while more data loads, and a "no more" line once the list is
 * complete.
 */
public class DYPullFooter extends LinearLayout implements RefreshFooter {

    /**
     * These four prompts are shown, in order, while pulling, when release will load, while
     * loading, and once there is no more data.
     */
    private static final String TEXT_PULL = "上拉加载更多";
    private static final String TEXT_RELEASE = "释放立即加载";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_NO_MORE = "没有更多了";

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * Reported as is through getSpinnerStyle. setSpinnerStyle changes it only for later queries by
     * the layout.
     */
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * While true, onStateChanged returns at once, so the no-more text survives every drag and
     * release.
     */
    private boolean noMoreData;

    public DYPullFooter(@NonNull Context context) {
        this(context, null);
    }

    public DYPullFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 12dp in pixels is used for the top and bottom padding. For example, density 2 gives 24.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        // The spinner is 1.5 times the padding (18dp square), and the text gets half the padding
        // (6dp) as its left gap.
        int size = pad * 3 / 2;
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText(TEXT_PULL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad / 2;
        addView(textView, lp);
        // The spinner stays hidden until a Loading or LoadReleased state shows it.
        progressBar.setVisibility(GONE);
    }

    public DYPullFooter setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a change of value resets the view, so repeating the same value leaves the current
        // text and spinner alone. The method returns true in every case.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            progressBar.setVisibility(GONE);
            // Clearing the flag goes back to the pull prompt.
            textView.setText(noMoreData ? TEXT_NO_MORE : TEXT_PULL);
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                progressBar.setVisibility(GONE);
                textView.setText(TEXT_PULL);
                break;
            // Only the text changes here. The spinner keeps whatever visibility it already has.
            case ReleaseToLoad:
                textView.setText(TEXT_RELEASE);
                break;
            // Both loading states show the spinner with the loading text.
            case Loading:
            case LoadReleased:
                progressBar.setVisibility(VISIBLE);
                textView.setText(TEXT_LOADING);
                break;
            // Every other state keeps the text and spinner as they are.
            default:
                break;
        }
    }

    @Override
    public View getView() {
        // The footer is its own view, so the layout adds this object directly.
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The spinner is hidden whether or not the load succeeded. The text is left for the next
        // state change or setNoMoreData.
        progressBar.setVisibility(GONE);
        // 0 asks the layout for no extra time before it closes the footer.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
