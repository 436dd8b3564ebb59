/*
 * Builds keyframed property animators for views: a rotation wobble, a combined scale-and-rotation
 * wobble, a horizontal shake and a vertical bounce. Each method returns an ObjectAnimator with its
 * duration set but does not start it, so the caller must call start() and may add repeats or
 * listeners. Keyframe fractions run from 0 to 1 over that duration. The wobbles scale their
 * 3-degree peaks by a caller-given factor, while the shake and bounce take their pixel amplitude
 * from dimension resources of the target's own Resources.
 */
package com.dy.video.utils;

import air.tv.douyu.comics.R;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.view.View;

/**
 * - Description : 常见动画效果工具类
 */
public class AnimUtil {

    /**
     * percent multiplies the ±3° peaks, so 0.5 swings between -1.5° and 1.5°. The direction flips
     * every tenth of the 1000 ms run, and the first and last keyframes are 0°, so the view ends
     * unrotated.
     */
    public static ObjectAnimator shakeRotate(View target, float percent) {
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(.0f, .0f),//0度
                Keyframe.ofFloat(.1f, -3f * percent),//-3度
                Keyframe.ofFloat(.2f, -3f * percent),//-3度
                Keyframe.ofFloat(.3f, 3f * percent),//3度
                Keyframe.ofFloat(.4f, -3f * percent),//-3度
                Keyframe.ofFloat(.5f, 3f * percent),//3度
                Keyframe.ofFloat(.6f, -3f * percent),//-3度
                Keyframe.ofFloat(.7f, 3f * percent),//3度
                Keyframe.ofFloat(.8f, -3f * percent),//-3度
                Keyframe.ofFloat(.9f, 3f * percent),//3度
                Keyframe.ofFloat(1f, .0f));//0度    //然后恢复0度
        return ObjectAnimator.ofPropertyValuesHolder(target, rotation).setDuration(1000);
    }

    /**
     * Plays the same rotation track as shakeRotate together with a scale track: the view shrinks
     * to 0.9 in the first tenth, holds it, grows to 1.1 by 30%, holds that until 90%, then returns
     * to 1 at the end.
     */
    public static ObjectAnimator shakeScaleRotate(View target, float percent) {
        PropertyValuesHolder phScaleX = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(.0f, 1f),
                Keyframe.ofFloat(.1f, 0.9f),//0.9倍
                Keyframe.ofFloat(.2f, 0.9f),//0.9倍
                Keyframe.ofFloat(.3f, 1.1f),//1.1倍
                Keyframe.ofFloat(.4f, 1.1f),//1.1倍
                Keyframe.ofFloat(.5f, 1.1f),//1.1倍
                Keyframe.ofFloat(.6f, 1.1f),//1.1倍
                Keyframe.ofFloat(.7f, 1.1f),//1.1倍
                Keyframe.ofFloat(.8f, 1.1f),//1.1倍
                Keyframe.ofFloat(.9f, 1.1f),//1.1倍
                Keyframe.ofFloat(1, 1f));//恢复正常
        // Y uses the same keyframes as X so the view keeps its aspect ratio while it pulses.
        PropertyValuesHolder phScaleY = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(.0f, 1f),
                Keyframe.ofFloat(.1f, 0.9f),
                Keyframe.ofFloat(.2f, 0.9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1, 1f));
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(.0f, .0f),//0度
                Keyframe.ofFloat(.1f, -3f * percent),//-3度
                Keyframe.ofFloat(.2f, -3f * percent),//-3度
                Keyframe.ofFloat(.3f, 3f * percent),//3度
                Keyframe.ofFloat(.4f, -3f * percent),//-3度
                Keyframe.ofFloat(.5f, 3f * percent),//3度
                Keyframe.ofFloat(.6f, -3f * percent),//-3度
                Keyframe.ofFloat(.7f, 3f * percent),//3度
                Keyframe.ofFloat(.8f, -3f * percent),//-3度
                Keyframe.ofFloat(.9f, 3f * percent),//3度
                Keyframe.ofFloat(1f, .0f));//0度    //然后恢复0度
        return ObjectAnimator.ofPropertyValuesHolder(target, phScaleX, phScaleY, rotation).setDuration(1000);
    }

    /** The attention wobble of a guide tip: shakeScaleRotate at full strength. */
    public static ObjectAnimator createTipAnimator(View target) {
        return shakeScaleRotate(target, 1f);
    }

    /**
     * 水平方向抖动
     */
    public static ObjectAnimator shakeHorizontal(View target) {
        Resources resources = target.getResources();
        // getDimensionPixelOffset truncates the dimension to whole pixels; that value is the peak
        // offset to each side.
        final int spacing = resources.getDimensionPixelOffset(R.dimen.spacing_medium);
        // Six swings alternate sides in 0.16 steps between 10% and 90% of the 500 ms run, with the
        // first and last tenth moving away from and back to 0.
        PropertyValuesHolder xValuesHolder = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(.0f, 0),
                Keyframe.ofFloat(.1f, -spacing),
                Keyframe.ofFloat(.26f, spacing),
                Keyframe.ofFloat(.42f, -spacing),
                Keyframe.ofFloat(.58f, spacing),
                Keyframe.ofFloat(.74f, -spacing),
                Keyframe.ofFloat(.9f, spacing),
                Keyframe.ofFloat(1, 0));
        return ObjectAnimator.ofPropertyValuesHolder(target, xValuesHolder).setDuration(500);
    }

    /**
     * 垂直方向弹跳
     */
    public static ObjectAnimator bounceVertical(View target) {
        Resources resources = target.getResources();
        final int spacing = resources.getDimensionPixelOffset(R.dimen.anim_dimen_4);
        // Positive translationY moves down, so the view starts spacing below rest, passes rest at
        // 20%, peaks spacing above at 40%, is back at rest by 60% and sinks for the last 40%.
        // First and last keyframes match, so a repeating animator loops without a jump.
        PropertyValuesHolder yValuesHolder = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_Y,
                Keyframe.ofFloat(.0f, spacing),
                Keyframe.ofFloat(.2f, 0),
                Keyframe.ofFloat(.4f, -spacing),
                Keyframe.ofFloat(.6f, 0),
                Keyframe.ofFloat(1f, spacing));
        return ObjectAnimator.ofPropertyValuesHolder(target, yValuesHolder).setDuration(1500);
    }

}
