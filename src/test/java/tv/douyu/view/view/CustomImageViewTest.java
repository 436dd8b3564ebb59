/*
 * Checks that CustomImageView keeps the coordinates of the press and of the release from its touch
 * events, and ignores the moves in between. Three events are fed straight to onTouchEvent, and the
 * four public fields are read back as a single string.
 */
package tv.douyu.view.view;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.facebook.common.internal.Supplier;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomImageViewTest {

    /** Third-party ad clicks report where the ad image was pressed and released. */
    @Test
    public void recordsPressAndReleasePoints() {
        // The view is a drawee view; initialising the drawee with a supplier that returns null
        // lets the constructor run without setting up the full image pipeline.
        SimpleDraweeView.initialize(new Supplier<AbstractDraweeControllerBuilder>() {
            @Override
            public AbstractDraweeControllerBuilder get() {
                return null;
            }
        });
        CustomImageView view = new CustomImageView(RuntimeEnvironment.getApplication());
        long t = SystemClock.uptimeMillis();
        // The obtain arguments are down time, event time, action, x, y and meta state, so this
        // press lands at (12, 34).
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12f, 34f, 0));
        // This move at (20, 40) must not overwrite the press values, or the expected string would
        // start with 20,40.
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20f, 40f, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 56f, 78f, 0));

        assertEquals("12,34,56,78", view.downX + "," + view.downY + "," + view.upX + "," + view.upY);
    }
}
