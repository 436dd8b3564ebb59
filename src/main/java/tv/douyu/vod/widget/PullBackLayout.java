/*
 * Tracks a vertical drag from the down point: onInterceptTouchEvent records the start and takes
 * the gesture from children once it moves more than 24 px down, then onTouchEvent moves the layout
 * with the finger and reports progress, and on release springs back and reports complete or
 * cancel.
 */
package tv.douyu.vod.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container the user can pull down to dismiss: the callback hears the pull start, its progress
 * (0..1 of the release distance), and whether it was released far enough (complete) or not.
 */
public class PullBackLayout extends FrameLayout {

    public interface Callback {
        void onPullStart();

        void onPull(float releasePercent);

        void onPullCancel();

        void onPullComplete();
    }

    private Callback callback;
    private float downY;
    private boolean pulling;

    public PullBackLayout(Context context) {
        super(context);
    }

    public PullBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * A quarter of the height: at height 800 a pull must reach 200 px.
     */
    private float releaseDistance() {
        return getHeight() / 4f;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every gesture starts here, so downY and pulling are reset for each one.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() - downY > 24) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Upward moves clamp to 0, so the layout never moves above its place.
        float dy = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!pulling) {
                    pulling = true;
                    if (callback != null) {
                        callback.onPullStart();
                    }
                }
                setTranslationY(dy);
                // Skipped while the height is 0, to avoid dividing by a zero distance; with a
                // release distance of 200, dy 100 reports 0.5 and dy 300 is capped at 1.
                if (callback != null && releaseDistance() > 0) {
                    callback.onPull(Math.min(1f, dy / releaseDistance()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean complete = pulling && dy >= releaseDistance();
                setTranslationY(0);
                if (pulling && callback != null) {
                    if (complete) {
                        callback.onPullComplete();
                    } else {
                        callback.onPullCancel();
                    }
                }
                pulling = false;
                return true;
            default:
                // Returning true for ACTION_DOWN keeps the rest of the gesture coming here when no
                // child took it.
                return true;
        }
    }
}
