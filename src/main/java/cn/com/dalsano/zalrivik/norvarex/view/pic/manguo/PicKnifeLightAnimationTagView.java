/*
 * Builds a tag view with a logo, a title and a small knife-light image that sweeps across the
 * title in a looping slide. initView adds the 25dp knife-light view before the logo, so the logo
 * sits above it. loadLeft or loadRight then anchors all three to one side, picks the side-specific
 * drawable and attaches a looping translation whose distance comes from the title's measured
 * width. clearAnimation stops both this view's own animation and the sweep.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.dalsano.zalrivik.norvarex.util.AnimUtils;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

/**
 * 图片样式刀光特效
 */
public class PicKnifeLightAnimationTagView extends PicBaseTagView {

    /**
     * Created in startDisplayTimers during initView, so loadLeft, loadRight and clearAnimation
     * rely on initView having run first.
     */
    private ImageView knifeLightView;

    public PicKnifeLightAnimationTagView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // The knife light is added before the logo so that, in FrameLayout's drawing order, the
        // logo is drawn on top of the sweep.
        startDisplayTimers();
        addView(mLogImgView);
    }

    /**
     * Starts no timer; it only creates the 25dp square knife-light view with no image yet, leaving
     * gravity, margin and drawable to loadLeft or loadRight.
     */
    private void startDisplayTimers() {
        knifeLightView = new ImageView(getContext());
        FrameLayout.LayoutParams knifeLightViewLayoutParams = new FrameLayout.LayoutParams(
                NorvarexUIUtil.dip2px(getContext(), 25), NorvarexUIUtil.dip2px(getContext(), 25));
        knifeLightView.setLayoutParams(knifeLightViewLayoutParams);
        addView(knifeLightView);
    }

    @Override
    public void loadLeft() {
        FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) mLogImgView.getLayoutParams();
        logoLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mLogImgView.setLayoutParams(logoLayoutParams);
        // bringToFront keeps the logo above the title and the knife light after their layout
        // params change.
        mLogImgView.bringToFront();

        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleLayoutParams.width = mTitleWidth;
        titleLayoutParams.height = mTitleHeight;
        titleLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        titleLayoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 20);
        mTitleView.setLayoutParams(titleLayoutParams);
        mTitleView.setPadding(NorvarexUIUtil.dip2px(getContext(), 10), 0, 0, 0);
        setLoadLeftTitleViewBackground();
        mTitleView.startAnimation(AnimUtils.slideInFromLeft());

        FrameLayout.LayoutParams knifeLightLayoutParams = (FrameLayout.LayoutParams) knifeLightView
                .getLayoutParams();
        knifeLightLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // The knife light sits 16dp from the left edge, just inside the title's 20dp margin, so
        // the sweep begins at the title's leading side.
        knifeLightLayoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 16);
        knifeLightView.setLayoutParams(knifeLightLayoutParams);
        knifeLightView.setBackgroundResource(NorvarexResourceUtil.getDrawableId(getContext(),
                "norvarex_live_animation_knifelight_left"));
        // Clears any sweep left from an earlier loadLeft or loadRight call; setAnimation only
        // attaches the new animation, which Android starts when the view is next drawn.
        knifeLightView.clearAnimation();
        knifeLightView.setAnimation(getLoad());
    }

    @Override
    public void loadRight() {
        FrameLayout.LayoutParams macoLayoutParams = (FrameLayout.LayoutParams) mLogImgView.getLayoutParams();
        macoLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mLogImgView.setLayoutParams(macoLayoutParams);
        mLogImgView.bringToFront();

        FrameLayout.LayoutParams titleLayoutParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleLayoutParams.width = mTitleWidth;
        titleLayoutParams.height = mTitleHeight;
        titleLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        titleLayoutParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 20);
        mTitleView.setLayoutParams(titleLayoutParams);
        mTitleView.setPadding(0, 0, NorvarexUIUtil.dip2px(getContext(), 10), 0);
        setLoadRightTitleViewBackground();

        FrameLayout.LayoutParams knifeLightOutLayoutParams = (FrameLayout.LayoutParams) knifeLightView
                .getLayoutParams();
        knifeLightOutLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        knifeLightOutLayoutParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 16);
        knifeLightView.setLayoutParams(knifeLightOutLayoutParams);
        knifeLightView.setBackgroundResource(NorvarexResourceUtil.getDrawableId(getContext(),
                "norvarex_live_animation_knifelight_right"));
        knifeLightView.clearAnimation();
        // getOut moves leftward, mirroring getLoad, because on this side the light starts at the
        // right end of the title.
        knifeLightView.setAnimation(getOut());
        mTitleView.startAnimation(AnimUtils.slideInFromRight());

    }

    /**
     * Slides the knife light rightward by the title's measured width plus 20dp. For example, a
     * 200px title at density 2 gives 200 + 40 = 240px. Each pass lasts 1000ms after a 500ms offset
     * and repeats until cleared.
     */
    private Animation getLoad() {

        TranslateAnimation anim1 = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, NorvarexUIUtil.measureWidth(mTitleView) + NorvarexUIUtil.dip2px(getContext(), 20),
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        anim1.setDuration(1000);
        anim1.setStartOffset(500);
        anim1.setRepeatCount(Animation.INFINITE);
        anim1.setFillAfter(true);
        anim1.setFillEnabled(true);
        return anim1;
    }

    private Animation getOut() {

        // The distance is negated and uses 25dp instead of 20dp. For example, a 200px title at
        // density 2 travels -(200 + 50) = -250px.
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -(NorvarexUIUtil.measureWidth(mTitleView) + NorvarexUIUtil.dip2px(getContext(), 25)),
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        anim.setDuration(1000);
        anim.setStartOffset(500);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        return anim;

    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // The sweep runs on a child view, so clearing only this view's own animation would leave
        // it looping.
        knifeLightView.clearAnimation();
    }
}
