/*
 * Builds one crane-machine prize: a small base image pinned to the bottom centre, with a doll
 * image drawn over it. The doll picture is picked at random from four indexed images at
 * construction. The doll is kept in a field so later calls can swap its picture or slide it upward
 * without touching the base.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.util.Random;

public class LotteryDollItemView extends FrameLayout {

    private final Context context;
    /**
     * Doll width, 53dp in pixels; since the 32dp base is narrower, it is also this wrap-content
     * item's width.
     */
    private final int dollWidth;

    private NorvarexImageView dollImage;

    public LotteryDollItemView(Context context) {
        super(context);
        this.context = context;
        // Must be set before addDollImage runs, because that method reads it for the doll's width.
        dollWidth = NorvarexUIUtil.dip2px(this.context, 53);

        addBaseImage();
        // nextInt(4) yields 0 to 3, so the index is 1 to 4, the same range LotteryDollView uses
        // when it swaps pictures.
        addDollImage(new Random().nextInt(4) + 1);
    }

    private void addBaseImage() {
        NorvarexImageView baseImage = new NorvarexImageView(this.context);
        baseImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams baseImageLayoutParams = new FrameLayout.LayoutParams(NorvarexUIUtil.dip2px(this.context, 32), NorvarexUIUtil.dip2px(this.context, 12), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        baseImage.setLayoutParams(baseImageLayoutParams);
        baseImage.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_crane_lottery_boll_base.png");
        addView(baseImage, baseImageLayoutParams);
    }

    private void addDollImage(int dollIndex) {
        dollImage = new NorvarexImageView(this.context);
        FrameLayout.LayoutParams dollImageParams = new FrameLayout.LayoutParams(dollWidth,
                NorvarexUIUtil.dip2px(this.context, 27));
        // No gravity is set, so the doll lies at the top; with this 1dp margin the item is 28dp
        // tall, and the doll, added after the base, is drawn over the 12dp base at the bottom.
        dollImageParams.bottomMargin = NorvarexUIUtil.dip2px(this.context, 1);
        dollImage.setLayoutParams(dollImageParams);
        dollImage.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_crane_lottery_doll" + dollIndex + ".png");
        addView(dollImage, dollImageParams);
    }

    /**
     * The index goes into the image name as given, with no range check, so callers pass 1 to 4 as
     * the constructor does.
     */
    public void setItemIcon(int dollIndex) {
        dollImage.loadImage("http://sdkcdn.videojj.com/images/android/norvarex_live_crane_lottery_doll" + dollIndex + ".png");
    }

    public void transDollView() {
        // Lifts the doll 50dp over 800ms; no fill-after is set, so it snaps back to its laid-out
        // place when the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -NorvarexUIUtil.dip2px(this.context, 50));
        translateAnimation.setDuration(800);
        dollImage.startAnimation(translateAnimation);
    }
}
