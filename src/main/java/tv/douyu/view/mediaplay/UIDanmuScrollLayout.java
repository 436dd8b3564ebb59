/*
 * Carries one broadcast danmu across the screen once, as a single-line text view at constant
 * speed. initView must come before startScroll: it stores the parent item and widget and measures
 * the text width that startScroll uses. startScroll moves the view from just past one screen edge
 * to just past the other, in the direction given by scrollLeft. When the crossing ends the view
 * removes itself from its parent item, and in portrait also resets that row of the widget and
 * stops its scrolling.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;

import tv.douyu.control.api.Config;
import tv.douyu.model.bean.DanmuBroadcastInfo;

/**
 * 弹幕广播展示视图: one broadcast danmu (noble or plain) crossing the screen once. Noble danmu get
 * the info's background colour. Like the fans and colourful layouts, only the portrait widget
 * frees its row when the crossing ends.
 */
public class UIDanmuScrollLayout extends AppCompatTextView {
    /**
     * Upper bound of the text size in full landscape, whatever the configured danmaku size.
     */
    public static final int DANMU_MAX_SIZE = 22;

    /**
     * 150 px per second in portrait, raised to 330 in full landscape, where the screen is wider.
     */
    private int scrollSpeed = 150; // px/s
    private final boolean noble;
    private final boolean landFull;
    /**
     * True moves from the right edge to the left; false the other way.
     */
    private final boolean scrollLeft;
    /**
     * The measured text plus 16 dp for the 8 dp left and right padding, so the view leaves the
     * screen entirely.
     */
    private int textWidth;
    private UIDanmuBroadcastItem parentItem;
    private UIDanmuBroadcastWidget broadcastWidget;

    public UIDanmuScrollLayout(Context context, boolean noble, boolean isLandFull, boolean scrollLeft) {
        super(context);
        this.noble = noble;
        this.landFull = isLandFull;
        this.scrollLeft = scrollLeft;
        setMaxLines(1);
        if (landFull) {
            scrollSpeed = 330;
            // Only full landscape follows the user's danmaku size, capped at DANMU_MAX_SIZE.
            setTextSize(Math.min(DANMU_MAX_SIZE, Config.getInstance(context).getDanmakuSize()));
        }
        setPadding(DYDensityUtils.dip2px(8), DYDensityUtils.dip2px(3), DYDensityUtils.dip2px(8), DYDensityUtils.dip2px(4));
    }

    public void initView(DanmuBroadcastInfo info, UIDanmuBroadcastItem parentItem, UIDanmuBroadcastWidget broadcastWidget) {
        this.parentItem = parentItem;
        this.broadcastWidget = broadcastWidget;
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Only noble danmu are coloured, and a zero colour leaves the default background.
        if (noble && info.getBackgroundColor() != 0) {
            setBackgroundColor(info.getBackgroundColor());
        }
        SpannableStringBuilder text = info.getBroadcastText();
        // Measured with the current paint, so the text size set in the constructor already counts.
        textWidth = (int) (getPaint().measureText(text.toString()) + DYDensityUtils.dip2px(16));
        setText(text);
    }

    public void startScroll() {
        int maxScroll = landFull ? DYWindowUtils.getLandscapeWidth() : DYWindowUtils.getScreenWidth();
        // With scrollLeft the view starts at x = maxScroll, just off the right edge, and ends at
        // -textWidth, just off the left; otherwise the ends are swapped.
        Animation animation = new TranslateAnimation(scrollLeft ? maxScroll : -textWidth, scrollLeft ? -textWidth : maxScroll, 0f, 0f);
        // Distance over speed; with maxScroll 1080, textWidth 420 and speed 150 the crossing takes
        // 1500 × 1000 / 150 = 10000 ms. The long factor keeps the product in long arithmetic.
        animation.setDuration((maxScroll + textWidth) * 1000L / scrollSpeed);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the view is removed after the animation callback returns rather than
                // inside it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        parentItem.removeView(UIDanmuScrollLayout.this);
                        // In full landscape only the view is removed; the row and the scrolling
                        // state are left as they are.
                        if (!landFull) {
                            broadcastWidget.reset(parentItem);
                            broadcastWidget.stopScroll();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }
}
