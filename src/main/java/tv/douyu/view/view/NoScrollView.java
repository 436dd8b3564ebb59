/*
 * The flag is read on every touch event. While it is false, neither interception nor the
 * ScrollView's own touch handling runs, so touches go to the children and drags do not scroll.
 * Scrolling from code is not affected.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling by touch can be switched off.
 */
public class NoScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public NoScrollView(Context context) {
        super(context);
    }

    public NoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // False short-circuits before super, so the ScrollView never starts a drag or takes events
        // from its children.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also tells the parent that this view did not consume the event.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}
