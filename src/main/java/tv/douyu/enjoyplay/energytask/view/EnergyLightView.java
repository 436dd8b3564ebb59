/*
 * Draws a background drawable and a light drawable centred in a fixed-size box read from styled
 * attributes, and pulses the light by redrawing it with an alpha between 0 and 255. The
 * constructor reads the two drawables, the box size and a starting alpha, then builds a one-second
 * linear animator that runs from 0 to 255 and back, forever. onMeasure sizes the view as the box
 * plus padding and sets both drawables' bounds to the centre; onDraw paints the background first
 * and the light over it. The animator runs while the view is attached and visible, but alpha only
 * follows it once start(long) has installed the update listener.
 */
package tv.douyu.enjoyplay.energytask.view;

import air.tv.douyu.android.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class EnergyLightView extends View {

    private final Drawable lightDrawable;
    private final Drawable backgroundDrawable;
    /**
     * Box size in pixels shared by both drawables; a zero in either one turns off drawing and
     * custom measuring.
     */
    private final int width;
    private final int height;
    /**
     * Alpha applied to the light drawable, kept in 0..255; the update listener installed by
     * start(long) overwrites it on every animator frame.
     */
    private int alpha;
    private final ValueAnimator animator;

    public EnergyLightView(final Context context) {
        this(context, null);
    }

    public EnergyLightView(final Context context,
                           @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index in the styleable: 0 is the light drawable, 1 the
        // background, 2 the width, 3 the height and 4 the starting alpha.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EnergyLightView);
        Drawable lightDrawable = typedArray.getDrawable(0);
        Drawable backgroundDrawable = typedArray.getDrawable(1);
        final int width = typedArray.getDimensionPixelSize(2, 0);
        final int height = typedArray.getDimensionPixelOffset(3, 0);
        // 未指定尺寸时不绘制任何图片
        if (width == 0 || height == 0) {
            // Because both drawables are null here, the null checks in onAttachedToWindow and
            // onVisibilityChanged also keep the animator from starting.
            lightDrawable = backgroundDrawable = null;
        }
        this.lightDrawable = lightDrawable;
        this.backgroundDrawable = backgroundDrawable;
        this.width = width;
        this.height = height;

        int alpha = typedArray.getInt(4, 0);
        // Clamps the value into the Drawable alpha range, so 300 becomes 255 and -4 becomes 0.
        alpha = alpha < 0 ? 0 : alpha > 255 ? 255 : alpha;
        this.alpha = alpha;

        // Recycled only after the last read, because the TypedArray must not be used once it is
        // returned.
        typedArray.recycle();

        ValueAnimator animator = ValueAnimator.ofInt(0, 255);
        animator.setInterpolator(new LinearInterpolator());
        // REVERSE combined with INFINITE makes the value rise from 0 to 255 in one second and fall
        // back in the next, giving a two-second pulse that never ends.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        this.animator = animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lightDrawable != null) {
            // Started only when there is a light drawable to pulse.
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The infinite animator must be cancelled here, or it would keep running after the view
        // has left the window.
        animator.cancel();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }
        if (lightDrawable != null) {
            // Alpha is set just before each draw, so the newest value written by the listener is
            // used.
            lightDrawable.setAlpha(alpha);
            lightDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        final int width = this.width;
        final int height = this.height;
        // Without a box size, measuring falls back to View's default and no drawable bounds are
        // set.
        if (width == 0 || height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        final int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth = widthMeasureSize;
        // EXACTLY keeps the parent's size; any other mode wraps the box plus padding, capped by
        // AT_MOST. Example: box 40 with padding 4 and 4 gives 48, which AT_MOST 30 cuts to 30,
        // while UNSPECIFIED keeps 48.
        if (widthMeasureMode != MeasureSpec.EXACTLY) {
            measuredWidth = getPaddingLeft() + width + getPaddingRight();
            if (widthMeasureMode == MeasureSpec.AT_MOST
                    && measuredWidth > widthMeasureSize) {
                measuredWidth = widthMeasureSize;
            }
        }

        int measuredHeight = heightMeasureSize;
        if (heightMeasureMode != MeasureSpec.EXACTLY) {
            measuredHeight = getPaddingTop() + height + getPaddingBottom();
            if (heightMeasureMode == MeasureSpec.AT_MOST
                    && measuredHeight > heightMeasureSize) {
                measuredHeight = heightMeasureSize;
            }
        }

        // 图片居中绘制
        final int rect1 = (measuredWidth - width) / 2;
        // Centring ignores padding and uses integer halves: a measured 48 with box 40 gives bounds
        // 4 to 44, while a measured 30 gives -5 to 35, so the drawables overflow on both sides.
        final int rect2 = (measuredHeight - height) / 2;
        final int rect3 = (measuredWidth + width) / 2;
        final int rect4 = (measuredHeight + height) / 2;
        if (lightDrawable != null) {
            // Bounds are set only here, so onDraw depends on a measure pass having run with a
            // nonzero box.
            lightDrawable.setBounds(rect1, rect2, rect3, rect4);
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(rect1, rect2, rect3, rect4);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onVisibilityChanged(@NonNull final View changedView,
                                       final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Follows the same rule as attach and detach: the pulse resumes on VISIBLE and is
        // cancelled on INVISIBLE or GONE.
        if (visibility == View.VISIBLE) {
            if (lightDrawable != null) {
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }

    /**
     * Restarts the animator after startDelay ms. Each call replaces any earlier update listener
     * with one that copies the animated value into alpha and redraws.
     */
    public final void start(final long startDelay) {
        final ValueAnimator animator = this.animator;
        // Cancelling first makes the new start delay and listener apply to a fresh run.
        animator.cancel();
        // Removing the old listeners keeps repeated calls from stacking several writers of alpha.
        animator.removeAllUpdateListeners();
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // The animator was built with ofInt, so the value is an Integer within 0..255.
                alpha = (Integer) animation.getAnimatedValue();
                // invalidate schedules onDraw, which applies this alpha to the light drawable.
                invalidate();
            }
        });
        animator.start();
    }
}
