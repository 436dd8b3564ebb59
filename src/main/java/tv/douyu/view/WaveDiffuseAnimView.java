/*
 * Runs a loaded view animation on itself and swaps its background colour between an idle and an
 * active value while it runs. Attributes supply the active colour, the run length and whether to
 * start automatically at first measure. start and end share the running flag, so repeated calls to
 * either do nothing. The background must be a GradientDrawable or absent for the recolouring cast
 * to succeed.
 */
package tv.douyu.view;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.orhanobut.logger.MasterLog;

/**
 * Wave Diffuse Animation View, plays a wave diffuse animation and recolours its background while running
 */
public class WaveDiffuseAnimView extends View {


    private Animation animation;

    private int duration = 2000;

    private boolean startOnMeasure = true;

    private boolean running = false;

    /**
     * colour when animation is running
     */
    private int activeColour = 0x00FFFFFF;
    /**
     * colour when animation is idle
     */
    private int idleColour = Color.TRANSPARENT;


    public WaveDiffuseAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Missing attributes keep the field defaults, except the auto-start flag, which falls back
        // to false here and so overrides its true initializer.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.waveDiffuseView);
        if (a != null) {
            activeColour = a.getColor(1, activeColour);
            startOnMeasure = a.getBoolean(3, false);
            duration = a.getInt(0, duration);
            a.recycle();
        }

        setColour(true);
    }

    public WaveDiffuseAnimView(Context context) {
        this(context, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The flag is cleared before starting, so later measure passes never start the animation
        // again.
        if (startOnMeasure) {
            startOnMeasure = false;
            start();

        }
    }

    public void start() {
        // Loaded once and reused; the duration applied here is the value read from attributes or
        // the 2000 ms default.
        if (animation == null) {
            animation = AnimationUtils.loadAnimation(getContext(), air.tv.douyu.comics.R.anim.anim_wave_diffuse);
            animation.setDuration(duration);
        }

        MasterLog.info("wave", "isStart = " + running + ", hasStarted = " + animation.hasStarted() + ", hasEnded = " + animation.hasEnded());
        if (!running) {
            running = true;
            setColour(false);
            startAnimation(animation);
        }
    }

    public void end() {
        // Does nothing if start was never called or the animation was already stopped here.
        if (animation != null && running) {
            running = false;
            animation.cancel();
            clearAnimation();

            setColour(true);
        }
    }

    private void setColour(boolean idle) {
        GradientDrawable drawable = (GradientDrawable) getBackground();
        if (drawable != null) {
            if (idle) {
                drawable.setColor(idleColour);
            } else {
                drawable.setColor(activeColour);
            }
        }
    }


}
