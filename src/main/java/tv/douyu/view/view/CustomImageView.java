/*
 * Keeps the position of the latest press and release as public ints that other code reads after a
 * click; all other touch handling stays with the Fresco view. Only ACTION_DOWN and ACTION_UP write
 * them, so between a press and its release the up pair still holds the previous gesture's values.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's image view: a Fresco SimpleDraweeView that also records where it was last pressed
 * (downX/downY) and released (upX/upY), in view coordinates, for third-party ad click reports.
 */
public class CustomImageView extends SimpleDraweeView {
    /**
     * Each float position is cut to an int, so 12.8 becomes 12. All four fields are 0 until the
     * first touch.
     */
    public int downX;
    public int downY;
    public int upX;
    public int upY;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            default:
                break;
        }
        // The positions are stored before super runs, so the result is unchanged. A click listener
        // triggered by this up event already sees the new upX/upY.
        return super.onTouchEvent(event);
    }
}
