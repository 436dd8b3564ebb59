/*
 * Frame holding one centred ProgressBar that starts hidden; showLoading and hideLoading only
 * switch the frame's visibility.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A centred progress spinner over the page while its data loads.
 */
public class FragmentLoadingView extends FrameLayout {
    public FragmentLoadingView(Context context) {
        this(context, null);
    }

    public FragmentLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // GONE rather than INVISIBLE, so the frame takes no layout space until shown.
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}
