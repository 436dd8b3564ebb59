/*
 * Builds ready-made view animations: rotations, slides in from either side, scale-ins and
 * scale-outs about different pivots, and tag entrance and title reveal effects. Each method except
 * rotateView creates a fresh Animation and returns it without starting it, so the caller attaches
 * it to a view. rotateView instead starts its rotation on the given view.
 */
package cn.com.dalsano.zalrivik.norvarex.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {

    /**
     * 旋转任何view
     */
    public static void rotateView(View view) {
        // Rotates from 0 to 45 degrees about the view's center.
        RotateAnimation ra = new RotateAnimation(
                0, 45,                          //起始和结束角度
                Animation.RELATIVE_TO_SELF, 0.5f,   //以自身为参照系,X轴伸缩位置
                Animation.RELATIVE_TO_SELF, 0.5f);  //以自身为参照系,Y轴伸缩位置
        // A 1 ms duration with fill-after makes the view look turned 45 degrees almost at once and
        // keeps it that way after the animation ends.
        ra.setDuration(1);
        ra.setFillAfter(true);
        view.startAnimation(ra);
    }


    /**
     * 从左边飞入效果
     */
    public static Animation slideInFromLeft() {
        // X moves from -1.0 to 0 in parent-relative units, so the view starts one full parent
        // width to the left and ends in its laid-out place. Y does not change.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(500);
        // The overshoot interpolator carries the view slightly past its end position before it
        // settles back, which gives the slide a bounce.
        animation.setInterpolator(new OvershootInterpolator());
        return animation;
    }


    /**
     * 从右边飞入效果
     */
    public static Animation slideInFromRight() {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(500);
        animation.setInterpolator(new OvershootInterpolator());
        return animation;
    }


    /**
     * 从小到大放大
     */
    public static Animation scaleIn() {
        // No pivot is given, so scaling runs about the view's top-left corner. Fill-after keeps
        // the full-size end state.
        Animation ScaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        ScaleAnim.setDuration(300);
        ScaleAnim.setFillAfter(true);
        return ScaleAnim;
    }


    /**
     * 从大到小缩小
     */
    public static Animation scaleOut() {
        // Because of fill-after, the view stays drawn at scale 0 after this ends, so it looks gone
        // until another animation replaces the transform.
        Animation ScaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        ScaleAnim.setDuration(300);
        ScaleAnim.setFillAfter(true);
        return ScaleAnim;
    }


    /**
     * 以右上角为中心从小到大放大
     */
    public static Animation scaleInFromTopRight() {
        // The pivot is (1.0, 0.0) relative to the view itself, which is its top-right corner, so
        // the view grows out of that corner.
        ScaleAnimation ScaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ScaleAnim.setDuration(300);
        ScaleAnim.setFillAfter(true);
        return ScaleAnim;
    }


    /**
     * 以右上角为中心从大到小缩小
     */
    public static Animation scaleOutToTopRight() {
        // The pivot is the same top-right corner, so the view shrinks into it and, with
        // fill-after, stays collapsed.
        ScaleAnimation ScaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ScaleAnim.setDuration(300);
        ScaleAnim.setFillAfter(true);
        return ScaleAnim;
    }

    /**
     * 全面旋转
     */
    public static RotateAnimation spinFull() {
        //解释:0~360: 旋转角度从0~360
        //     RELATIVE_TO_SELF: 表示以自身为轴心
        //     0.5表示X,Y轴旋转点为view的1/2处
        RotateAnimation rotate;
        rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn in 500 ms. No repeat count is set, so it spins once.
        rotate.setDuration(500);

        return rotate;
    }

    /**
     * Title reveal for a tag on the left: grows out of its left edge in 300 ms.
     */
    public static Animation getLeftShowAnimation() {
        // Only X scales, from 0 to 1, while Y stays at 1. The pivot X is 0, the left edge, and
        // pivot Y is 0.5, the vertical middle.
        Animation animation = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Title reveal for a tag on the right: grows out of its right edge in 300 ms.
     */
    public static Animation getRightShowAnimation() {
        // Same as the left reveal, but with pivot X at 1, so the width grows leftward from the
        // right edge.
        Animation animation = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * Tag entrance: scales up from nothing about the center with an overshoot.
     */
    public static Animation createTagAnimation() {
        // Both axes scale from 0 to 1 about the center, using the same overshoot bounce as the
        // slide-ins.
        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setInterpolator(new OvershootInterpolator());
        return animation;
    }
}
