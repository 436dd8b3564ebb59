/*
 * Extends the follow module's status view with two additions: retry taps are delivered through
 * this package's own listener type, and a flag hides or shows every ImageView inside the error
 * panel. The flag is stored in a field and applied again after each super.showErrorView().
 * setErrorIconVisiable also applies it at once, so the setting holds whether it is made before or
 * after the panel appears.
 */
package tv.douyu.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import air.tv.douyu.comics.R;

/**
 * The app's status overlay (loading, error, empty); the module's view with the option to hide the
 * error panel's icon.
 */
public class DYStatusView extends com.evmeto.module.follow.view.DYStatusView {
    /**
     * Starts true, so the icons stay as the module lays them out until setErrorIconVisiable(false)
     * is called.
     */
    private boolean errorIconVisible = true;

    public DYStatusView(Context context) {
        super(context);
    }

    public DYStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DYStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The app's screens hear the retry tap as onRetryClick(). */
    public interface ErrorEventListener {
        void onRetryClick();
    }

    public void setErrorListener(final ErrorEventListener listener) {
        // A null listener is passed on as null rather than wrapped, so clearing the listener also
        // clears it in the module view; otherwise the module's onRetry is forwarded to
        // onRetryClick.
        super.setErrorListener(listener == null ? null : new com.evmeto.module.follow.view.DYStatusView.ErrorEventListener() {
            @Override
            public void onRetry() {
                listener.onRetryClick();
            }
        });
    }

    public void setErrorIconVisiable(boolean visible) {
        errorIconVisible = visible;
        applyErrorIcon();
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        applyErrorIcon();
    }

    /**
     * Does nothing when no view with id error_view exists yet or when it is not a ViewGroup; the
     * stored flag is then applied on the next showErrorView.
     */
    private void applyErrorIcon() {
        View errorPanel = findViewById(R.id.error_view);
        if (errorPanel instanceof ViewGroup) {
            setImagesVisibility((ViewGroup) errorPanel, errorIconVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Walks the subtree depth-first: each ImageView gets the visibility, other ViewGroups are
     * descended into, and any other view is left as it is.
     */
    private static void setImagesVisibility(ViewGroup group, int visibility) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                child.setVisibility(visibility);
            } else if (child instanceof ViewGroup) {
                setImagesVisibility((ViewGroup) child, visibility);
            }
        }
    }
}
