/*
 * Plays an attention loop on the button image. After a 300 ms delay it shrinks, swaps to a guide
 * icon and expands, waits 2000 ms, then shrinks again, restores the normal icon and expands once
 * more before stopping. showAnim starts the sequence, and each step is chained from the previous
 * animation's end through a MyAnimListener that carries the step's state. clearAnim stops it by
 * removing both posted runnables, detaching the running animation's listener and restoring the
 * plain icon; showAnim calls it before starting, and detachment calls it with the last size.
 */
package tv.douyu.liveplayer.widget;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 时刻回顾的功能按钮，带缩放提示动画
 *
 */
public class LPMomentPrevBtn extends FrameLayout {
    private static final String TAG = LPMomentPrevBtn.class.getSimpleName();
    private ImageView btnImage;
    /**
     * Created lazily on the first expand end and reused, so clearAnim can remove a pending post by
     * reference.
     */
    private Runnable delayedShrinkRunnable;
    private Runnable shrinkRunnable;
    /**
     * Size from the last showAnim call; the listener reads it to pick icons, and detachment
     * restores the icon for it.
     */
    private boolean isSmall; // true-小;false-大

    public LPMomentPrevBtn(Context context) {
        super(context);
        initView();
    }

    public LPMomentPrevBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LPMomentPrevBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lp_view_moment_prev_btn, this);
        btnImage = (ImageView) findViewById(R.id.normal_record_iv);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        clearAnim(isSmall);
    }

    public void showAnim(boolean small) {
        isSmall = small;

        clearAnim(small);

        if (shrinkRunnable == null) {
            shrinkRunnable = new Runnable() {
                @Override
                public void run() {
                    startShrinkAnim(new MyAnimListener(MyAnimListener.STATE_SHRINK));
                }
            };
        }

        btnImage.clearAnimation();
        btnImage.setImageResource(getIconRes(small));

        // The same shrinkRunnable instance is reused on every call, so the removeCallbacks in
        // clearAnim cancels an earlier pending start.
        postDelayed(shrinkRunnable, 300);
    }

    private void startShrinkAnim(Animation.AnimationListener listener) {
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_alpha_shrink);
        animation.setAnimationListener(listener);
        btnImage.startAnimation(animation);
    }

    private void startExpandAnim(Animation.AnimationListener listener) {
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_alpha_expand);
        animation.setAnimationListener(listener);
        btnImage.startAnimation(animation);
    }

    public void clearAnim(boolean small) {
        if (delayedShrinkRunnable != null) {
            removeCallbacks(delayedShrinkRunnable);
        }

        if (shrinkRunnable != null) {
            removeCallbacks(shrinkRunnable);
        }

        if (btnImage.getAnimation() != null) {
            // The listener is cleared before clearAnimation because ending a started animation
            // calls onAnimationEnd, which would otherwise start the next step.
            btnImage.getAnimation().setAnimationListener(null);
        }

        btnImage.clearAnimation();
        btnImage.setImageResource(getIconRes(small));
    }

    private int getIconRes(boolean small) {
        return small ? R.drawable.record_selector : R.drawable.icon_record_btn_white;
    }


    class MyAnimListener implements Animation.AnimationListener {
        private static final int STATE_RESET = 100; // 复原状态
        private static final int STATE_SHRINK = 101; // 收缩变小
        private static final int STATE_EXPAND = 102; // 展开变大
        private static final int STATE_PAUSE = 103;

        /**
         * STATE_RESET has no case, so the expand after the second shrink ends the sequence;
         * STATE_PAUSE marks that second shrink.
         */
        private int state;

        public MyAnimListener(int state) {
            this.state = state;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            switch (state) {
                case STATE_SHRINK:
                    // After the first shrink, the guide icon for the current size is set and then
                    // expanded.
                    btnImage.setImageResource(isSmall ? R.drawable.icon_guide_record_btn_small : R.drawable.icon_guide_record_btn);
                    startExpandAnim(new MyAnimListener(MyAnimListener.STATE_EXPAND));
                    break;
                case STATE_EXPAND:
                    // 2秒后再触发缩小动画
                    if (delayedShrinkRunnable != null) {
                        removeCallbacks(delayedShrinkRunnable);
                    } else {
                        delayedShrinkRunnable = new Runnable() {
                            @Override
                            public void run() {
                                startShrinkAnim(new MyAnimListener(MyAnimListener.STATE_PAUSE));
                            }
                        };
                    }
                    postDelayed(delayedShrinkRunnable, 2000);
                    break;
                case STATE_PAUSE:
                    // The second shrink ends by putting back the normal icon for the current size
                    // before the final expand.
                    btnImage.setImageResource(getIconRes(isSmall));
                    startExpandAnim(new MyAnimListener(MyAnimListener.STATE_RESET));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
