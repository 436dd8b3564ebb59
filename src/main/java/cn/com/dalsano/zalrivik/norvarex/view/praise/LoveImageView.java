/*
 * A praise image that floats up through its parent: it pops in, then follows a randomized Bezier
 * path from near a bottom corner to a random point on the top edge, fading out as it goes. A
 * caller chains buildParams, bindParentSize and optionally buildLoveAnimationListener, sets the
 * direction, then calls showLove. The listener is told when the whole sequence ends. The parent
 * size must be bound before showLove, because the path's endpoints and random points are drawn
 * from it.
 */
package cn.com.dalsano.zalrivik.norvarex.view.praise;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.norvarex.nineoldandroids.animation.Animator;
import cn.com.norvarex.nineoldandroids.animation.AnimatorListenerAdapter;
import cn.com.norvarex.nineoldandroids.animation.AnimatorSet;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;
import cn.com.norvarex.nineoldandroids.animation.ValueAnimator;
import cn.com.norvarex.nineoldandroids.view.ViewHelper;

import java.util.Random;

public class LoveImageView extends ImageView {

    private FrameLayout.LayoutParams layoutParams;
    private InterpolatorFactory interpolatorFactory;
    private LoveDrawableFactory drawableFactory;
    private Context context;
    private LoveAnimationListener animationListener;
    private int parentWidth;
    private int parentHeight;
    private int itemWidth;
    private int itemHeight;
    private Random random = new Random();
    /**
     * The set started by showLove, kept so clearAnimation can cancel it; it is null until the
     * first showLove.
     */
    private Animator animator;

    public LoveImageView(final Context context) {
        super(context);
        this.context = context;
        drawableFactory = new LoveDrawableFactory(context);
        interpolatorFactory = new InterpolatorFactory();
    }

    /**
     * 显示方向：0代表从右到左，1代表从左到右
     */
    protected static final int SHOW_RIGHT = 0;
    protected static final int SHOW_LEFT = 1;
    /**
     * By default the path starts near the right edge.
     */
    private int direction = SHOW_RIGHT;

    /**
     * 设置显示方向
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Takes the item size from the params, so width and height must be exact pixel values rather
     * than MATCH_PARENT or WRAP_CONTENT, or the start point comes out wrong. It also picks a
     * random praise image.
     */
    protected LoveImageView buildParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        this.itemWidth = layoutParams.width;
        this.itemHeight = layoutParams.height;
        setLayoutParams(layoutParams);
        setImageDrawable(drawableFactory.nextDrawable());
        return this;
    }

    protected LoveImageView buildLoveAnimationListener(LoveAnimationListener animationListener) {
        this.animationListener = animationListener;
        return this;
    }

    protected LoveImageView bindParentSize(int parentWidth, int parentHeight) {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        return this;
    }

    /**
     * Builds a new set on every call and attaches the end listener before starting it.
     */
    protected void showLove() {
        animator = getAnimator();
        animator.addListener(new AnimEndListener(this));
        animator.start();
    }

    /**
     * Start point: for SHOW_RIGHT, x = parentWidth - itemWidth / 2 - 40, so a 1080-wide parent and
     * a 100-wide item give 990; otherwise x = itemWidth / 2 = 50. y = parentHeight - itemHeight -
     * 40, so 1920 - 100 - 40 = 1780. The end lies on the top edge at an x in [0, parentWidth), so
     * parentWidth must be positive. The evaluator gets two random control points, the first with
     * its y halved.
     */
    private ValueAnimator getBezierValueAnimator() {
        BezierEvaluator evaluator = new BezierEvaluator(randomPoint(2), randomPoint(1));
        float fromX = 0f;
        if (direction == SHOW_RIGHT) {
            fromX = parentWidth - itemWidth / 2 - 40;
        } else {
            fromX = itemWidth / 2;
        }
        float fromY = parentHeight - itemHeight - 40f;
        ValueAnimator bezierAnimator = ValueAnimator.ofObject(evaluator, new Object[]{new PointF(fromX, fromY), new PointF(random.nextInt(parentWidth), 0)});
        bezierAnimator.addUpdateListener(new BezierListenr(this));
        bezierAnimator.setTarget(this);
        bezierAnimator.setDuration(2000);
        return bezierAnimator;
    }

    /**
     * Chains the 500 ms entrance and the 2000 ms flight so the path begins only once the image is
     * at full size, and applies an interpolator from the factory to the whole set.
     */
    private Animator getAnimator() {
        AnimatorSet enter = getEnterAnimtor();
        ValueAnimator bezierAnimator = getBezierValueAnimator();
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(new Animator[]{enter});
        finalSet.playSequentially(enter, bezierAnimator);
        finalSet.setInterpolator(interpolatorFactory.getInterpolator());
        finalSet.setTarget(this);
        return finalSet;
    }

    /**
     * Alpha and both scales rise together from 0.2 to 1 over 500 ms.
     */
    private AnimatorSet getEnterAnimtor() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.2f, 1.0f});
        ObjectAnimator sx = ObjectAnimator.ofFloat(this, "scaleX", new float[]{0.2f, 1.0f});
        ObjectAnimator sy = ObjectAnimator.ofFloat(this, "scaleY", new float[]{0.2f, 1.0f});
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(500);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, sx, sy);
        enter.setTarget(this);
        return enter;
    }

    private class AnimEndListener extends AnimatorListenerAdapter {

        private View targetView;

        public AnimEndListener(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (animationListener != null) {
                animationListener.onLoveFinished(targetView);
            }
        }
    }

    /**
     * Implemented by the owner and passed the finished view once its animation has ended.
     */
    protected interface LoveAnimationListener {
        void onLoveFinished(View targetView);
    }

    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {

        private View targetView;

        public BezierListenr(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Moves the view to the evaluated point and fades it with the flight's progress using
            // alpha = 1 - fraction, so it is 0.5 halfway and 0 at the end.
            PointF pf = (PointF) animation.getAnimatedValue();
            ViewHelper.setX(targetView, pf.x);
            ViewHelper.setY(targetView, pf.y);
            float hide = 1 - animation.getAnimatedFraction();
            ViewHelper.setAlpha(targetView, hide);
        }

    }

    /**
     * 根据目标高度，获取随机的点
     */
    private PointF randomPoint(int scale) {
        PointF pointF = new PointF();
        // nextInt throws on a bound of zero or less, so parentWidth must not equal 100. The y
        // spans the parent's height. A scale of 2 halves the y of the first control point.
        pointF.x = random.nextInt(Math.abs(parentWidth - 100));
        // Math.max keeps the bound at least 1, so a parent height of zero or less gives y = 0
        // instead of an exception.
        pointF.y = random.nextInt(Math.max(1, parentHeight)) / scale;
        return pointF;
    }

    /**
     * Also stops the float-up set; the null check covers calls made before showLove has run.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (animator != null) {
            animator.cancel();
        }
    }
}
