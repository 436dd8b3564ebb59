/*
 * Shows one fan danmu message as a single-line text view that slides across the player and then
 * removes itself from its row. The constructor fixes the scroll direction, the padding and, in
 * land-full mode, a faster speed and a text size capped at DANMU_MAX_SIZE. init must run before
 * startScroll: it supplies the text, the row and the owning widget, and it computes textWidth.
 * startScroll runs a linear TranslateAnimation from one edge of the screen to the other. When the
 * animation ends, the view is removed from its row, and outside land-full mode the widget also
 * resets that row and stops scrolling.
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
 * 粉丝弹幕展示视图
 */
public class UIFansDanmuScrollLayout extends AppCompatTextView {
    /**
     * 弹幕最大字号
     */

    public static final int DANMU_MAX_SIZE = 22;


    /**
     * Speed in pixels per second. It is the divisor of the animation duration, so it must stay
     * non-zero. It is 150 by default and 330 in land-full mode.
     */
    private int scrollSpeed = 150; // 弹幕滚动速度
    private boolean landFull = false; // 全屏模式
    /**
     * Width of the text plus the horizontal padding. It is set in init, and startScroll uses it as
     * the offset that puts the view fully off screen.
     */
    private int textWidth;
    /**
     * 为 true 时从右向左滚动
     */
    private boolean scrollLeft = true;
    /**
     * These three fields are set by init. The end-of-animation callback uses parentItem and
     * broadcastWidget, so init has to be called before startScroll.
     */
    private DanmuBroadcastInfo broadcastInfo;
    private UIDanmuBroadcastItem parentItem;
    private UIDanmuBroadcastWidget broadcastWidget;

    public UIFansDanmuScrollLayout(Context context, boolean isLandFull, boolean scrollLeft) {
        super(context);
        this.scrollLeft = scrollLeft;
        setMaxLines(1);
        landFull = isLandFull;
        if (landFull) {
            scrollSpeed = 330;
            int size = Config.getInstance(context).getDanmakuSize();
            // The size is capped in this way: a configured size of 18 is used as is, and a size of
            // 26 becomes 22. The int goes to setTextSize(float), which treats the value as sp.
            if (DANMU_MAX_SIZE >= size) {
                setTextSize(size);
            } else {
                setTextSize(DANMU_MAX_SIZE);
            }
        }
        // The padding is 15dp on the side that trails in the scroll direction and 8dp on the
        // leading side. Scrolling left gives left 8dp and right 15dp, and the other direction
        // mirrors this.
        setPadding(scrollLeft ? DYDensityUtils.dip2px(8) : DYDensityUtils.dip2px(15),
                DYDensityUtils.dip2px(3), scrollLeft ? DYDensityUtils.dip2px(15) : DYDensityUtils.dip2px(8), DYDensityUtils.dip2px(4));
    }

    public void init(DanmuBroadcastInfo broadcastInfo, UIDanmuBroadcastItem parentItem, UIDanmuBroadcastWidget broadcastWidget) {
        this.broadcastInfo = broadcastInfo;
        this.parentItem = parentItem;
        this.broadcastWidget = broadcastWidget;
        // WRAP_CONTENT lets the view take the width of its text inside the FrameLayout row that
        // the caller adds it to.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        SpannableStringBuilder ssb = broadcastInfo.getBroadcastText();
        // Measured with the current paint, so the text size set in the constructor is already
        // applied. The measurement uses the plain string, so spans are not counted. The horizontal
        // padding is added.
        float width = getPaint().measureText(ssb.toString());
        textWidth = (int) (width + getPaddingLeft() + getPaddingRight());
        setText(ssb);
    }


    public void startScroll() {
        int horizontalMaxScroll;
        if (landFull) {
            // The distance covered is the landscape width in land-full mode and the screen width
            // otherwise.
            horizontalMaxScroll = DYWindowUtils.getLandscapeWidth();
        } else {
            horizontalMaxScroll = DYWindowUtils.getScreenWidth();
        }
        // When scrolling left, the view starts at x = horizontalMaxScroll, just past the right
        // edge, and ends at -textWidth, fully past the left edge. The other direction swaps the
        // two values.
        Animation translateAnimation = new TranslateAnimation(scrollLeft ? horizontalMaxScroll : -textWidth,
                scrollLeft ? -textWidth : horizontalMaxScroll, 0.0F, 0.0F);
        // The duration is the distance divided by the speed, in milliseconds, with integer math.
        // For example, a width of 1920, a textWidth of 480 and a speed of 330 give 2400 * 1000 /
        // 330 = 7272 ms.
        translateAnimation.setDuration(((horizontalMaxScroll + textWidth) * 1000 / scrollSpeed));
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The removal is posted to the main looper, so it runs after the animation
                // callback has returned and not inside it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        parentItem.removeView(UIFansDanmuScrollLayout.this);
                        // Only the non-land-full path tells the widget to reset the row and stop
                        // scrolling. In land-full mode the row is simply freed.
                        if (!landFull) {
                            broadcastWidget.reset(parentItem);
                            broadcastWidget.stopScroll();
                        }
                    }
                });
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(translateAnimation);
    }
}
