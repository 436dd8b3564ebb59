/*
 * Plays a one-second "gift box" effect: an ImageView is added to the container and flies along a
 * Bézier path while it shrinks and fades, and it is removed when the animation ends.
 * createAnimationSet combines a scale, a late alpha fade and FloatAnimation, which moves the view
 * along the Path from createPath. The path depends on which player activity the context is and on
 * the orientation. Each showGiftBox call creates its own ImageView, so several boxes can be in
 * flight at once.
 */
package tv.douyu.view.helper;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class GiftBoxEffectHelper {

    private ViewGroup container;
    private Context context;

    public GiftBoxEffectHelper(ViewGroup container , Context context) {
        this.container = container;
        this.context = context ;
    }

    private AnimationSet createAnimationSet() {
        // false lets each child keep its own interpolator: linear for scale and alpha,
        // accelerate-decelerate for the movement.
        AnimationSet set = new AnimationSet(false);
        // The six-argument constructor takes absolute pivot coordinates, so the image shrinks
        // toward the point (0.5, 0.5) px of the view, its top-left corner, not toward its centre.
        ScaleAnimation s = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, 0.5f, 0.5f);
        s.setInterpolator(new LinearInterpolator());
        s.setDuration(1000);

        AlphaAnimation a = new AlphaAnimation(1.0f, 0f);
        a.setInterpolator(new LinearInterpolator());
        // The fade starts 600 ms in and lasts 400 ms, so it ends with the 1000 ms scale and
        // movement; the box is fully visible for the first 60% of the flight.
        a.setStartOffset(600);
        a.setDuration(400);


        FloatAnimation f = new FloatAnimation(createPath() , container);
        f.setDuration(1000);
        f.setInterpolator(new AccelerateDecelerateInterpolator());

        set.addAnimation(a);
        set.addAnimation(s);
        set.addAnimation(f);

        return set;
    }

    public void showGiftBox() {
        AnimationSet set = createAnimationSet();

        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setAnimation(set);
        imageView.setImageResource(R.drawable.icon_gift_box);
        container.addView(imageView);
        // start() only marks the set to begin on the next drawn frame, so the listener attached
        // after it still receives the end event.
        set.start();
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Removal is posted to a later message rather than done inside the end callback,
                // so the view is not detached while the container is still dispatching the final
                // animation frame.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(imageView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * The path starts 70dp above screen centre, keeps its first control point at the start and
     * ends 60dp above the bottom edge near the right side. On a 1080x1920 screen at density 3, a
     * portrait PlayerActivity gives the start (540, 750), the second control point (840, 60) and
     * the end (975, 1740).
     */
    public Path createPath() {
        int screenWidth = DYWindowUtils.getScreenWidth();
        int screenHeight = DYWindowUtils.getScreenHeight();
        Path path = new Path();
        //动态画出弹出的贝塞尔曲线
        if (context instanceof PlayerActivity && DYWindowUtils.isPortrait()) {
            path.moveTo(screenWidth / 2 , screenHeight / 2  - DYDensityUtils.dip2px(70));
            //贝塞尔曲线参考点
            path.cubicTo(screenWidth / 2 , screenHeight/ 2  - DYDensityUtils.dip2px(70), screenWidth / 2 + DYDensityUtils.dip2px(100), screenHeight / 2 - DYDensityUtils.dip2px(300), screenWidth - DYDensityUtils.dip2px(35), screenHeight - DYDensityUtils.dip2px(60));
        }else if(context instanceof  MobilePlayerActivity || context instanceof AudioPlayerActivity) {
            path.moveTo(screenWidth / 2 , screenHeight / 2  - DYDensityUtils.dip2px(70));
            //贝塞尔曲线参考点
            path.cubicTo(screenWidth / 2 , screenHeight/ 2  - DYDensityUtils.dip2px(70), screenWidth / 2 + DYDensityUtils.dip2px(100), screenHeight / 2 - DYDensityUtils.dip2px(300), screenWidth - DYDensityUtils.dip2px(85), screenHeight - DYDensityUtils.dip2px(60));
        }
        // For any other context or orientation, the path is empty with length 0, so FloatAnimation
        // does not move the image.
        return path;
    }

    class FloatAnimation extends Animation {

        private PathMeasure pathMeasure;
        private float pathLength;
        private View target;

        public FloatAnimation(Path path , View view) {
            this.pathMeasure = new PathMeasure(path, false);
            this.pathLength = pathMeasure.getLength();
            this.target = view;
        }


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {

            Matrix matrix = transformation.getMatrix();

            // POSITION_MATRIX_FLAG turns the matrix into a translation to the point on the path.
            // For example, with a length of 800 and an interpolated time of 0.25, the view is
            // offset to the point 200 units along the path, relative to where it was laid out.
            pathMeasure.getMatrix(pathLength * interpolatedTime, matrix,PathMeasure.POSITION_MATRIX_FLAG);

            // Invalidates the container each frame so the moved image is redrawn.
            target.invalidate();
        }
    }
}
