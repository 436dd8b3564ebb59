/*
 * Text view that grows to 1.2 times its size while touched and springs back to normal size on
 * release or cancel, using a Rebound spring. Touch handling only changes the spring's target
 * value. The spring listener then applies each value in between to both scale axes.
 */
package tv.douyu.view.activity.extrafunction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * TextView that scales up with a spring animation while pressed.
 */

@SuppressLint("AppCompatCustomView")
public class SpringTextView extends AppCompatTextView {
    private static final float PRESSED_SCALE = 1.2f;
    private static final float DEFAULT_SCALE = 1.0f;
    private Spring spring;

    public SpringTextView(Context context) {
        this(context, null);
    }

    public SpringTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpring();

    }

    private void initSpring() {
        // Each view creates its own SpringSystem, so its spring animates apart from other
        // instances.
        spring = SpringSystem.create().createSpring();
        // Starting at 1.0 makes the first press animate from normal size.
        spring.setCurrentValue(DEFAULT_SCALE);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float currentValue = (float) spring.getCurrentValue();
                setScaleX(currentValue);
                setScaleY(currentValue);
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                spring.setEndValue(PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                spring.setEndValue(DEFAULT_SCALE);
                // With the base touch handling bypassed, click listeners fire only through this
                // explicit call.
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                spring.setEndValue(DEFAULT_SCALE);
            default:
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
