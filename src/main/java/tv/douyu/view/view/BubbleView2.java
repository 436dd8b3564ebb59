/*
 * Draws short-lived bitmaps that fly from an origin along random Bézier curves while popping in,
 * tilting and fading out. Each addBubble builds a path from the current mConfig and starts a
 * ValueAnimator. The animator's updates rewrite the bubble's matrix and alpha and request a
 * redraw; the bubble joins the list onDraw walks, and the animator's end removes it. mConfig comes
 * from the BubbleLayout attributes with resource defaults. setPosition must run before addBubble
 * for a new origin to apply, because paths read it only when they are created.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.facebook.datasource.DataSource;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 支持堆栈抛物線動畫
 */
public class BubbleView2 extends View {

    /**
     * addBubble(int) picks one of these at random and decodes a new bitmap for each bubble.
     */
    private static final int[] prizeIconIds = {R.drawable.prise_icon1, R.drawable.prise_icon2,
            R.drawable.prise_icon3, R.drawable.prise_icon4, R.drawable.prise_icon5,
            R.drawable.prise_icon6, R.drawable.prise_icon7, R.drawable.prise_icon8,
            R.drawable.prise_icon9, R.drawable.prise_icon10,};

    /**
     * Bubbles still animating, drawn in list order so later ones paint over earlier ones.
     */
    private List<Bubble> bubbles;
    private Paint paint;
    private final AtomicInteger counter = new AtomicInteger(0);
    /**
     * Index 0 is linear and is always used for type 0 bubbles; other types pick any of the four.
     */
    private List<Interpolator> interpolators;
    private Random random;
    /**
     * Every constructor sets this; the Context-only one takes the resource defaults. Adding
     * bubbles, setPosition and setBubbleSize all read it.
     */
    protected Config mConfig;

    public BubbleView2(Context context) {
        this(context, null);
    }

    public BubbleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fromTypedArray reads this styleable by raw index, so its indices must match the
        // attribute order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, air.tv.douyu.android.R.styleable.BubbleLayout, 0, 0);
        mConfig = Config.fromTypedArray(typedArray);
        typedArray.recycle();
        init();
    }

    public BubbleView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, air.tv.douyu.android.R.styleable.BubbleLayout, defStyle, 0);
        mConfig = Config.fromTypedArray(typedArray);
        typedArray.recycle();
        init();
    }

    private void init() {
        bubbles = new ArrayList<Bubble>();
        random = new Random();
        paint = new Paint();
        interpolators = new ArrayList<Interpolator>();
        interpolators.add(new LinearInterpolator());
        interpolators.add(new AccelerateDecelerateInterpolator());
        interpolators.add(new AccelerateInterpolator());
        interpolators.add(new DecelerateInterpolator());

    }

    /**
     * Running animators keep updating bubbles removed here, and their end handlers then find
     * nothing to remove.
     */
    public void clear() {
        bubbles.clear();
        invalidate();
    }

    public void addBubble(int type) {
        final Bubble bubble = createBubble(type, BitmapFactory.decodeResource(getResources(), prizeIconIds[DYNumberUtils.randomInt(0, prizeIconIds.length - 1)]));
        bubbles.add(bubble);
    }

    public void addBubble(final Bitmap bitmap) {
        final Bubble bubble = createBubble(0, bitmap);
        bubble.bitmap = bitmap;
        bubbles.add(bubble);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        invalidate();
    }

    private Bubble createBubble(int bubbleType, Bitmap bitmap) {
        final Bubble bubble = new Bubble();
        bubble.matrix = new Matrix();
        bubble.bitmap = bitmap;
        bubble.type = bubbleType;
        // The path is fixed here from mConfig and, for prize paths, the view height, so later
        // setPosition calls do not move bubbles already in flight.
        bubble.path = bubbleType == 0 ? createPath(counter, 2) : createPrisePath(counter, 2);
        startAnimation(bubble);
        return bubble;
    }

    private void startAnimation(final Bubble bubble) {
        final PathMeasure pathMeasure = new PathMeasure(bubble.path, false);
        // Random final tilt between -14.3 and 14.3 degrees, reached gradually because it is
        // multiplied by progress.
        final float rotation = randomRotation();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(mConfig.duration);
        if (bubble.type == 0) {
            valueAnimator.setInterpolator(interpolators.get(0));
        } else {
            valueAnimator.setInterpolator(interpolators.get(random.nextInt(4)));
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float scale = 1.0f;
                // Pop-in measured against a fixed 3000, independent of duration. Below progress
                // 0.0667 the scale grows from 0.2 to 1.1, up to 0.1 it shrinks back to 1, then it
                // stays 1. At 0.0333 the scale is 0.2 + 0.0333 × 13.5 ≈ 0.65.
                if (value * 3000 < 200) {
                    scale = interpolate(value, 0, 0.06666667f, 0.2f, 1.1f);
                } else if (value * 3000 < 300) {
                    scale = interpolate(value, 0.06666667f, 0.1f, 1.1f, 1);
                } else {
                    scale = 1;
                }
                // Opacity falls with interpolated progress to 0 at the end; onDraw maps it to
                // 0–255.
                bubble.alpha = 1 - value;
                // POSITION_MATRIX_FLAG alone gives a pure translation to that point on the path,
                // so the bitmap does not turn with the curve; rotation and scale are then
                // prepended in bitmap space.
                pathMeasure.getMatrix(pathMeasure.getLength() * value, bubble.matrix,
                        PathMeasure.POSITION_MATRIX_FLAG);
                bubble.matrix.preRotate(rotation * value);
                // Scaling pivots on the bitmap centre, while the preRotate before it pivots on the
                // top-left corner.
                bubble.matrix.preScale(scale, scale, bubble.bitmap.getWidth() / 2,
                        bubble.bitmap.getHeight() / 2);
                postInvalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Removal by identity lets bubbles finish in any order.
                bubbles.remove(bubble);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    public void setBubbleSize(int width, int height) {
        this.mConfig.width = width;
        this.mConfig.height = height;
    }

    public void setPosition(int x, int y) {
        mConfig.originX = x;
        mConfig.originY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble bubble = bubbles.get(i);
            paint.setAlpha((int) (bubble.alpha * 255));
            canvas.drawBitmap(bubble.bitmap, bubble.matrix, paint);
        }
    }

    public float randomRotation() {
        return random.nextFloat() * 28.6f - 14.3f;
    }

    /**
     * Builds one cubic from the origin to a midpoint, so the bubble climbs half of length. flip
     * picks left or right and multiple is 30 to 150 in steps of 30. lengthRandom and bezierXRandom
     * must be positive and bezierFactor non-zero, or Random or the division throws. Example:
     * config length 100, level 2, random 20, counter 0 give 220; factor 6 gives bezierHeight 36
     * and an end 110 above originY.
     */
    public Path createPath(AtomicInteger counter, int level) {
        int flip = random.nextInt(2);
        int multiple = (random.nextInt(5) + 1) * 10 * 3;
        int startX = 0;
        startX = flip == 0 ? mConfig.originX - multiple : mConfig.originX + multiple;
        int endX = 0 + random.nextInt(mConfig.bezierXRandom);
        int startY = mConfig.originY;
        int length = (mConfig.length * level) + random.nextInt(mConfig.lengthRandom) + counter.intValue() * 15;
        int bezierHeight = length / mConfig.bezierFactor;
        int bezier1x = startX + mConfig.xPointFactor;
        int bezier2x = endX + mConfig.xPointFactor;
        int endY = startY - length;
        int bezier1y = startY - length / 2;
        Path path = new Path();
        // The curve starts at the origin; its first control point sits straight above it and its
        // second sits bezierHeight below the end point.
        path.moveTo(mConfig.originX, startY);
        path.cubicTo(mConfig.originX, startY - bezierHeight, bezier1x, bezier1y + bezierHeight,
                bezier1x, bezier1y);
        return path;
    }

    /**
     * Two joined cubics, first to the midpoint and then to endY at bezier2x, so the whole length
     * is climbed. flip 0 or 2 puts the midpoint 30 to 300 left of the origin, and 1 picks a random
     * x below bezierXRandom. startY counts originY up from the bottom edge, so the view must
     * already have a height.
     */
    public Path createPrisePath(AtomicInteger counter, int level) {
        int flip = random.nextInt(3);
        int multiple = (random.nextInt(10) + 1) * 10 * 3;
        int startX = 0;
        startX = flip % 2 == 0 ? mConfig.originX - multiple : random.nextInt(mConfig.
                bezierXRandom);
        int endX = 0 + random.nextInt(mConfig.bezierXRandom);
        int startY = getHeight() - mConfig.originY;
        int length = (mConfig.length * level) + random.nextInt(mConfig.lengthRandom) +
                counter.intValue() * 15;
        int bezierHeight = length / mConfig.bezierFactor;
        int bezier1x = startX + mConfig.xPointFactor;
        int bezier2x = endX + mConfig.xPointFactor;
        int endY = startY - length;
        int bezier1y = startY - length / 2;
        Path path = new Path();
        path.moveTo(mConfig.originX, startY);
        path.cubicTo(mConfig.originX, startY - bezierHeight, bezier1x, bezier1y + bezierHeight,
                bezier1x, bezier1y);
        path.lineTo(bezier1x, bezier1y);
        path.cubicTo(bezier1x, bezier1y - bezierHeight, bezier2x, endY + bezierHeight, bezier2x,
                endY);
        return path;
    }

    /**
     * Maps x linearly from [x0, x1] onto [y0, y1]; values outside the range extrapolate.
     */
    private static float interpolate(double x, double x0, double x1, double y0, double y1) {
        return (float) (y0 + (x - x0) * ((y1 - y0) / (x1 - x0)));
    }

    private static final class Bubble {
        Bitmap bitmap;
        float alpha;
        Path path;
        Matrix matrix;
        /**
         * 0 uses createPath, any other value uses createPrisePath
         */
        int type;
    }

    /**
     * Configuration data for bubble animation.
     */
    public static class Config {
        int originX;
        int originY;
        int duration;
        int width;
        int height;
        int bezierXRandom;
        int length;
        int lengthRandom;
        int bezierFactor;
        int xPointFactor;

        /**
         * Each attribute falls back to a resource value, and dimensions are truncated to whole
         * pixels.
         */
        static Config fromTypedArray(TypedArray a) {
            Config config = new Config();
            Resources resources = a.getResources();
            config.bezierXRandom = (int) a.getDimension(2,
                    resources.getDimensionPixelOffset(R.dimen.bubble_anim_bezier_x_rand));
            config.length = (int) a.getDimension(5,
                    resources.getDimensionPixelOffset(R.dimen.bubble_anim_length));
            config.lengthRandom = (int) a.getDimension(3,
                    resources.getDimensionPixelOffset(R.dimen.bubble_anim_length_rand));
            config.bezierFactor = a.getInteger(8,
                    resources.getInteger(R.integer.bubble_anim_bezier_factor));
            config.xPointFactor = (int) a.getDimension(4,
                    resources.getDimensionPixelOffset(R.dimen.bubble_anim_x_point_factor));
            config.width = (int) a.getDimension(6,
                    resources.getDimensionPixelOffset(R.dimen.bubble_size_width));
            config.height = (int) a.getDimension(7,
                    resources.getDimensionPixelOffset(R.dimen.bubble_size_height));
            config.duration = a.getInteger(9,
                    resources.getInteger(R.integer.anim_duration));
            return config;
        }
    }

    /**
     * position holds x at index 0 and y at index 1. The bubble appears 300 ms after the bitmap
     * arrives; a null bitmap or a load error adds nothing.
     */
    public void showBubbleView(String url, final int[] position) {
        ImageLoader.getInstance().loadBitmap(url, new ImageLoader.ResultBitmap() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(final Bitmap bitmap) {
                if (bitmap != null) {
                    BubbleView2.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // setPosition runs first because addBubble builds the path from
                            // mConfig.
                            int x = position[0];
                            int y = DYWindowUtils.isLandscape() ? position[1] : position[1];
                            setPosition(x, y);
                            addBubble(bitmap);
                        }
                    }, 300);
                }
            }

            @Override
            public void onError(DataSource dataSource) {

            }
        });
    }
}
