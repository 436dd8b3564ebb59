package com.evmeto.module.fm.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Loading / error / empty view of the FM pages: the follow module's status view, with a retry
 * listener of its own (onRetryClick).
 */
public class DYStatusView extends com.evmeto.module.follow.view.DYStatusView {

    public DYStatusView(Context context) {
        super(context);
    }

    public DYStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setErrorListener(final ErrorEventListener listener) {
        super.setErrorListener(listener == null ? null : new com.evmeto.module.follow.view.DYStatusView.ErrorEventListener() {
            @Override
            public void onRetry() {
                listener.onRetryClick();
            }
        });
    }

    public interface ErrorEventListener {
        void onRetryClick();
    }
}
