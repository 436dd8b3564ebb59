/*
 * Variant of the default tag that bounces the logo up and down and then reveals the title. It uses
 * a logo size of 80 dp.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.com.norvarex.common.interf.NorvarexAnimationListener;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class PicBounceAnimationTagView extends PicDefaultTagView {

    public PicBounceAnimationTagView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setVisibility(View.GONE);
        // Set after super.initView, so setLocation sizes the tag from 80 dp even though the logo
        // view itself was created at 40 dp.
        mLogoSize = NorvarexUIUtil.dip2px(getContext(), 80);
    }

    @Override
    public void startAnimation(final boolean left) {
        // Moves from half the view's own height below its place to half above it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -0.5f);
        // A repeat count of 2 with REVERSE gives three one-second passes, about 3 s, before
        // onAnimationEnd fires.
        animation.setRepeatCount(2);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setDuration(1000);
        animation.setAnimationListener(new NorvarexAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                mTitleView.setVisibility(VISIBLE);
                PicBounceAnimationTagView.super.startAnimation(left);
            }
        });

        mLogImgView.startAnimation(animation);
    }

}
