/*
 * Provides a simpler pull-to-refresh header built from an arrow, a progress view and a hint text,
 * driven by the pull-to-refresh frame's UI callbacks. Before the refresh offset the arrow shows
 * one image with a pull hint; beyond it the arrow shows a second image with a release hint.
 * Refreshing swaps the arrow for the progress view, and completion shows a finished message until
 * the frame resets. Every position change forces a screen-width measure and a posted layout.
 */
package com.evmeto.module.rn.nativeviews.recyclerview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmeto.module.rn.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshProgressHeader extends FrameLayout implements PtrUIHandler {

    private TextView titleText;
    private View progressView;
    private View arrowView;

    public PullRefreshProgressHeader(Context context) {
        super(context);
        initViews();
    }

    public PullRefreshProgressHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PullRefreshProgressHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.rn_nf_view_header_pullrefresh, this);
        arrowView = root.findViewById(R.id.arrow);
        titleText = (TextView) root.findViewById(R.id.text);
        progressView = root.findViewById(R.id.progress);
        resetState();
    }

    /**
     * hideArrow is used here only to clear any running animation; the arrow is made visible again
     * straight after, with the progress view hidden.
     */
    private void resetState() {
        hideArrow();
        progressView.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
    }

    private void hideArrow() {
        arrowView.clearAnimation();
        arrowView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetState();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Each new pull starts from the first arrow image and the pull hint, whatever the previous
        // refresh left behind.
        progressView.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
        arrowView.setBackgroundResource(R.drawable.pull_load1);
        titleText.setVisibility(VISIBLE);
        titleText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // While refreshing, the arrow is hidden and the progress view takes its place.
        hideArrow();
        progressView.setVisibility(VISIBLE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(R.string.nf_pull_refreshing);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // Completion goes back to the arrow with a finished message; onUIReset later restores the
        // idle state.
        hideArrow();
        progressView.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(getResources().getString(R.string.nf_pull_refresh_complete));
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                                   byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // Only a crossing of the refresh offset while dragging in the prepare state changes
        // anything. With an offset of 150, going from 160 to 140 restores the first arrow image
        // and the pull hint, and going from 150 to 151 shows the second image and the release
        // hint.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(getResources().getString(R.string.nf_pull_down_to_refresh));
                arrowView.setBackgroundResource(R.drawable.pull_load1);
            }

        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                titleText.setVisibility(VISIBLE);
                titleText.setText(R.string.nf_pull_release_to_refresh);
                arrowView.setBackgroundResource(R.drawable.pull_load2);
            }
        }
        // Runs on every position change, whether dragging or not, so the header is re-measured as
        // it moves.
        startMeasure();
    }

    /**
     * Stretches each child to the screen width and measures with the raw pixel counts as specs,
     * which carry no mode bits and so read as UNSPECIFIED.
     */
    public void startMeasure() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            child.getLayoutParams().width = widthPixels;
        }
        measure(widthPixels, heightPixels);
    }

    @Override
    public void requestLayout() {
        // Follows the normal request with a posted direct layout using the current bounds, so
        // children are placed on the next turn of the main looper without waiting for the parent's
        // layout pass.
        super.requestLayout();
        this.post(new Runnable() {

            @SuppressLint("WrongCall")
            @Override
            public void run() {
                layout(getLeft(), getTop(), getRight(), getBottom());
                onLayout(false, getLeft(), getTop(), getRight(), getBottom());
            }
        });

    }
}
