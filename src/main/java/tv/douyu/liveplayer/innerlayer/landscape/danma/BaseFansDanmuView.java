/*
 * Scrolls one line of danmu text across the player in a single horizontal pass. Subclasses change
 * only the text styling or the background. The three-argument constructor fixes direction, text
 * size and padding. init sets the text and stores its measured width in mContentWidth, and
 * startScroll animates translationX from one screen edge to just past the other. isRuning is set
 * true in onAnimationStart and false on end or cancel, which lets a container reuse idle views.
 */
package tv.douyu.liveplayer.innerlayer.landscape.danma;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.yuba.util.DisplayUtil;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.Config;
import tv.douyu.model.bean.DanmuBroadcastInfo;

public class BaseFansDanmuView extends AppCompatTextView {

    private static final String TAG = BaseFansDanmuView.class.getSimpleName();
    /**
     * Scroll speed in pixels per second; startScroll divides the travel distance by it to get the
     * duration.
     */
    private int mSpeed = 330;
    protected Context mContext;
    protected boolean isRightToLeft, isLandFull;
    protected int mContentWidth;

    public static final int DANMU_MAX_SIZE = 22;

    public boolean isRuning;
    private ObjectAnimator scrollAnimator;

    /**
     * Non-positive values are ignored, which keeps the later division from using zero or a
     * negative speed.
     */
    public void setSpeed(int speed) {
        if (speed > 0)
            mSpeed = speed;
    }

    public BaseFansDanmuView(Context context) {
        super(context);
    }

    public BaseFansDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFansDanmuView(Context context, boolean isLandFull, boolean isRightToLeft) {
        super(context);
        mContext = context;
        this.isLandFull = isLandFull;
        this.isRightToLeft = isRightToLeft;
        setLines(1);
        mSpeed = isLandFull ? 330 : 150;
        if (isLandFull)
            adjustTextSize(context);
        // Right-to-left views get 8dp left and 15dp right padding, left-to-right views get the
        // mirror; top is 3dp and bottom 4dp either way.
        setPadding(isRightToLeft ? DYDensityUtils.dip2px(8f) : DYDensityUtils.dip2px(15f), DYDensityUtils.dip2px(3f),
                isRightToLeft ? DYDensityUtils.dip2px(15f) : DYDensityUtils.dip2px(8f), DYDensityUtils.dip2px(4f));
    }

    private void adjustTextSize(Context context) {
        int size = Config.getInstance(context).getDanmakuSize();
        // Caps the configured size at DANMU_MAX_SIZE: 26 becomes 22 and 18 stays 18. setTextSize
        // reads the int as sp.
        size = DANMU_MAX_SIZE >= size ? size : DANMU_MAX_SIZE;
        setTextSize(size);
    }

    public void init(DanmuBroadcastInfo info) {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        SpannableStringBuilder builder = info.getDanmuContent();
        // Text width plus 12dp; startScroll uses it as the extra distance the view must travel to
        // leave the screen completely.
        mContentWidth = (int) (getPaint().measureText(builder.toString()) + DisplayUtil.dip2px(mContext, 12f));
        adjustTextSize(getContext());
        setText(builder);
    }


    public synchronized void startScroll() {
        Animation animation = getAnimation();
        if (animation != null) {
            // Detaching the listener before cancel keeps an older view Animation's callbacks from
            // running against this new scroll.
            animation.setAnimationListener(null);
            animation.cancel();
        }
        int width = isLandFull ? DYWindowUtils.getLandscapeWidth() : DYWindowUtils.getScreenWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX",
                isRightToLeft ? width : -mContentWidth, isRightToLeft ? -mContentWidth : width);
        // Duration is distance over speed in ms: a 1920px width and 400px of text at 330 px/s give
        // 2320 * 1000 / 330 = 7030 ms.
        animator.setDuration((width + mContentWidth) * 1000 / mSpeed);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                BaseFansDanmuView.this.setVisibility(VISIBLE);
                isRuning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the view and clearing isRuning marks it idle so a container can hand it a
                // new danmu.
                BaseFansDanmuView.this.setAnimation(null);
                BaseFansDanmuView.this.setVisibility(GONE);
                isRuning = false;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                BaseFansDanmuView.this.setAnimation(null);
                BaseFansDanmuView.this.setVisibility(GONE);
                isRuning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        scrollAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Animation animation = getAnimation();
        if (animation != null) {
            animation.cancel();
            MasterLog.debug(TAG, "cancel fans danmu animation");
        }
        // Cancelling runs the listener's cancel callback, which hides the view and clears
        // isRuning. Dropping the reference releases the animator.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }
}
