/*
 * Tag variant where the logo sits centred in a 60 dp container over a glowing image whose alpha
 * pulses without end. The container replaces the logo as the item that loadLeft and loadRight
 * position, and the title is placed 35 dp in so that it starts under the container. The pulse
 * starts each time startAnimation runs and is stopped by clearAnimation.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class PicBreathAnimationTagView extends PicBaseTagView {

    private FrameLayout breathContainer;

    private ImageView breathImageView;

    private AlphaAnimation breathAnimation;

    public PicBreathAnimationTagView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        initBreathContainer();
        initBreathImageView();
        centerLogoView();
        // This layout reserves no height for the ad label.
        this.mAdsTextHeightOffset = 0;
        // The glow image goes in first so the logo is drawn above it.
        breathContainer.addView(breathImageView);
        breathContainer.addView(mLogImgView);
    }


    private void centerLogoView() {
        FrameLayout.LayoutParams logLayoutParam = (FrameLayout.LayoutParams) mLogImgView.getLayoutParams();
        logLayoutParam.gravity = Gravity.CENTER;
        mLogImgView.setLayoutParams(logLayoutParam);
    }

    private void initBreathContainer() {
        // Runs after initLogoView has set the size to 40 dp, so the 40 dp logo ends up centred in
        // a 60 dp container, leaving a 10 dp ring of glow.
        mLogoSize = NorvarexUIUtil.dip2px(getContext(), 60);
        breathContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLogoSize, mLogoSize);
        breathContainer.setLayoutParams(layoutParams);
        addView(breathContainer);
    }

    private void initBreathImageView() {
        breathImageView = new ImageView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        breathImageView.setLayoutParams(layoutParams);
        breathImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Looked up by resource name; the cast requires the resource to be a bitmap.
        BitmapDrawable breathDrawable = (BitmapDrawable) getContext().getResources().getDrawable(NorvarexResourceUtil.getDrawableId(getContext(),"norvarex_live_animation_breath"));
        breathImageView.setBackgroundDrawable(breathDrawable);
    }

    @Override
    public void loadLeft() {
        resetCloseViewParams();
        FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) breathContainer.getLayoutParams();
        logoLayoutParams.gravity = (Gravity.START | Gravity.CENTER_VERTICAL);
        breathContainer.setLayoutParams(logoLayoutParams);

        FrameLayout.LayoutParams titleViewParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleViewParams.width = mTitleWidth;
        titleViewParams.height = mTitleHeight;
        titleViewParams.gravity = (Gravity.START | Gravity.CENTER_VERTICAL);
        // With the 60 dp container, a 35 dp margin lets the title overlap it by 25 dp, and the 25
        // dp start padding keeps the text clear of the overlap.
        titleViewParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 35);
        mTitleView.setLayoutParams(titleViewParams);
        mTitleView.setPadding(NorvarexUIUtil.dip2px(getContext(), 25), 0, 0, 0);
        setLoadLeftTitleViewBackground();
    }

    @Override
    public void loadRight() {
        FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) breathContainer.getLayoutParams();
        logoLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        breathContainer.setLayoutParams(logoLayoutParams);

        FrameLayout.LayoutParams titleViewParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleViewParams.width = mTitleWidth;
        titleViewParams.height = mTitleHeight;
        titleViewParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Same 35 dp overlap and 25 dp padding as on the left side, mirrored to the end.
        titleViewParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 35);
        mTitleView.setLayoutParams(titleViewParams);
        mTitleView.setPadding(0, 0, NorvarexUIUtil.dip2px(getContext(), 25), 0);
        setLoadRightTitleViewBackground();
    }

    @Override
    public void startAnimation(boolean left) {
        super.startAnimation(left);
        // The pulse restarts on every call, because it is not guarded the way the base title
        // animation is.
        startBreathAnimation();
    }

    private void startBreathAnimation() {
        // Alpha 0.1 to 1 over 1.5 s, then reversed, so one full pulse takes 3 s.
        breathAnimation = new AlphaAnimation(0.1f, 1.0f);
        breathAnimation.setRepeatCount(Animation.INFINITE);
        breathAnimation.setDuration(1500);
        breathAnimation.setRepeatMode(Animation.REVERSE);
        breathImageView.startAnimation(breathAnimation);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // The glow is a separate child view, so its animation has to be stopped explicitly.
        breathImageView.clearAnimation();
    }

}
