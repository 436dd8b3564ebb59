/*
 * Tag variant that keeps rotating the logo in 3D without end, while the inherited title reveal
 * starts at the same time.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.view.animation.Animation;

import cn.com.dalsano.zalrivik.norvarex.view.Rotate3dAnimation;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class PicFlopAnimationTagView extends PicDefaultTagView {

    public PicFlopAnimationTagView(Context context) {
        super(context);
    }

    @Override
    public void startAnimation(boolean left) {
        // The pivot is at 20 dp, 20 dp, the centre of the 40 dp logo. Each full 360° turn takes
        // 1.8 s.
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(getContext(), 0, 360, NorvarexUIUtil.dip2px(getContext(), 20), NorvarexUIUtil.dip2px(getContext(), 20), 0, true);
        rotate3dAnimation.setDuration(1800);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setRepeatCount(Animation.INFINITE);
        mLogImgView.startAnimation(rotate3dAnimation);
        // Called straight away rather than from a listener, because an INFINITE repeat never
        // reaches its end.
        super.startAnimation(left);
    }

}
