/*
 * Rotates through the items of a banner adapter one view at a time. setAdapter shows the first
 * item, and start schedules a runnable that advances the position every three seconds and re-posts
 * itself. Detaching from the window cancels that runnable and clears the started flag, so start
 * can run again after the view is re-attached.
 */
package com.evmeto.module.enjoyplay.quiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evmeto.module.enjoyplay.quiz.v1.adapter.QuizSubscribeBannerAdapter;

/** Shows one item of its adapter at a time and moves on to the next every few seconds. */
public class QuizVerticalBannerView extends FrameLayout {
    private static final long INTERVAL_MS = 3000L;

    private QuizSubscribeBannerAdapter adapter;
    private int position;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            // Wraps to the first item after the last, so with three items the position goes 0, 1,
            // 2, 0.
            position = (position + 1) % adapter.getCount();
            showItem();
            postDelayed(this, INTERVAL_MS);
        }
    };

    public QuizVerticalBannerView(Context context) {
        super(context);
    }

    public QuizVerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(QuizSubscribeBannerAdapter adapter) {
        this.adapter = adapter;
        position = 0;
        showItem();
    }

    public void start() {
        // With one item or none there is no rotation, and the flag keeps repeated calls from
        // posting a second runnable.
        if (!started && adapter != null && adapter.getCount() > 1) {
            started = true;
            postDelayed(next, INTERVAL_MS);
        }
    }

    private void showItem() {
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            addView(adapter.getView(getContext(), position));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
        started = false;
    }
}
