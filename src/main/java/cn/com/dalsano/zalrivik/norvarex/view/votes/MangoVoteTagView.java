/*
 * Ad tag view built on PicDefaultView that hides itself for location 0, slides in from the right
 * and then shakes its image. startAnimation plays the slide, prepares the shake and, when the
 * slide ends, posts a RunnableHelper 600 ms later. callback then plays the prepared shake on
 * mImageView. bindData takes the image URL from the ad's link before the parent binds.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.dalsano.zalrivik.norvarex.view.pic.live.PicDefaultView;
import cn.com.norvarex.common.interf.NorvarexAnimationListener;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class MangoVoteTagView extends PicDefaultView {
    /**
     * The shake animation, which stays null until startAnimation has run; this is why
     * clearAnimation checks it.
     */
    private TranslateAnimation translateAnimation;

    public MangoVoteTagView(Context context) {
        super(context);
    }

    @Override
    public void setLocation(int location) {
        if (location == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            super.setLocation(location);
        }
    }

    @Override
    protected void startAnimation() {
        //滑动显示
        TranslateAnimation translateanimationShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        // RELATIVE_TO_SELF 1.0 starts the view one full own width to the right, and it decelerates
        // into place over 400 ms.
        translateanimationShow.setDuration(400);
        translateanimationShow.setInterpolator(new DecelerateInterpolator());
        startAnimation(translateanimationShow);
        //抖动
        translateAnimation = new TranslateAnimation(
                NorvarexUIUtil.dip2px(getContext(), 4), 0,
                0, 0);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        // A 200 ms nudge from 4 dp to 0; repeat count 1 plays it twice, and the overshoot
        // interpolator makes it swing past 0.
        translateAnimation.setDuration(200);
        translateAnimation.setRepeatCount(1);
        translateanimationShow.setAnimationListener(new NorvarexAnimationListener() {
            // 回调通知
            @Override
            public void onAnimationEnd(Animation animation) {
                MangoVoteTagView.this.postDelayed(new RunnableHelper(MangoVoteTagView.this), 600);
            }
        });
        startDuration();
    }

    @Override
    public void bindData(MsgBean bean) {
        // Set before super.bindData so the parent already has this URL when it binds.
        this.mImageUrl = bean.adsBean.link;
        super.bindData(bean);
    }

    @Override
    public void callback(int index) {
        mImageView.startAnimation(translateAnimation);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (translateAnimation != null)
            translateAnimation.cancel();
    }
}
