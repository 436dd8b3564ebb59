/*
 * A single-line text view that slides one broadcast danmu message across the screen at a constant
 * speed and then takes itself out of its parent item. The constructor fixes the padding side and,
 * in full screen, a faster speed and a capped text size. init must run next: it sets the text and
 * the gradient pill background and computes textWidth, which startScroll uses for both the travel
 * distance and the duration. When the slide ends the view is removed on the main thread, and
 * outside full screen the broadcast widget is also reset and told to stop scrolling.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.yuba.util.DisplayUtil;

import tv.douyu.control.api.Config;
import tv.douyu.model.bean.DanmuBroadcastInfo;

public class UILuckyKingDanmuScrollLayout extends AppCompatTextView {

    private Context context;

    /**
     * Upper bound on the configured danmaku size in full screen: a configured 25 becomes 22, while
     * 18 is kept.
     */
    public static final int DANMU_MAX_SIZE = 22;
    /**
     * Pixels per second, used as the divisor of the duration in startScroll; full screen raises it
     * to 330.
     */
    private int speed = 150;
    /**
     * Set by init, so it stays 0 until init has run and startScroll would then move the text only
     * across the screen width.
     */
    private int textWidth;
    private boolean fullScreen = false;
    private UIDanmuBroadcastWidget broadcastWidget;
    private UIDanmuBroadcastItem broadcastItem;
    private DanmuBroadcastInfo broadcastInfo;
    /**
     * Only picks the padding sides and gradient direction; startScroll takes its own direction
     * argument.
     */
    private boolean leftToRight = true;


    public UILuckyKingDanmuScrollLayout(Context context, boolean fullScreen, boolean leftToRight) {
        super(context);
        this.leftToRight = leftToRight;
        setMaxLines(1);
        this.context = context;
        this.fullScreen = fullScreen;
        if (fullScreen) {
            speed = 330;
            int size = Config.getInstance(context).getDanmakuSize();
            setTextSize(size > DANMU_MAX_SIZE ? DANMU_MAX_SIZE : size);
        }

        // The narrow 8dp padding goes on the left and 15dp on the right, mirrored when leftToRight
        // is false.
        setPadding(leftToRight ? DYDensityUtils.dip2px(8f) : DYDensityUtils.dip2px(15f), DYDensityUtils.dip2px(3f),
                leftToRight ? DYDensityUtils.dip2px(15f) : DYDensityUtils.dip2px(8f), DYDensityUtils.dip2px(4f));


    }

    public void init(DanmuBroadcastInfo broadcastInfo, UIDanmuBroadcastItem item, UIDanmuBroadcastWidget
            broadcastWidget) {

        this.broadcastInfo = broadcastInfo;
        this.broadcastItem = item;
        this.broadcastWidget = broadcastWidget;

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        SpannableStringBuilder content = broadcastInfo.getDanmuContent();

        // textWidth is the off-screen distance the text must travel to leave fully. The horizontal
        // padding is added to the measured glyphs.
        textWidth = (int) (getPaint().measureText(content.toString()) + getPaddingLeft() + getPaddingRight());
        setText(content);
        setTextColor(Color.WHITE);
        // The fill fades from translucent black to transparent, starting at the left edge when
        // leftToRight and at the right edge otherwise; the 100dp radius rounds both ends into a
        // pill.
        int[] colors = {Color.parseColor("#4D000000"), Color.TRANSPARENT};
        GradientDrawable drawable = new GradientDrawable(leftToRight ? GradientDrawable.Orientation.LEFT_RIGHT :
                GradientDrawable.Orientation.RIGHT_LEFT, colors);
        drawable.setCornerRadius(DisplayUtil.dip2px(context, 100));
        setBackground(drawable);
    }

    /**
     * 开始滚动
     */
    public void startScroll(boolean leftToRight) {
        int screenWidth;
        if (fullScreen) {
            screenWidth = DYWindowUtils.getFullScreenWidth();
        } else {
            screenWidth = DYWindowUtils.getScreenWidth();
        }
        // With the argument true the view starts at X = screenWidth, just off the right edge, and
        // ends at X = -textWidth, fully past the left edge; false runs the same path in reverse.
        TranslateAnimation animation = new TranslateAnimation(leftToRight ? screenWidth : -textWidth, leftToRight ?
                -textWidth : screenWidth, 0f, 0f);
        // Total distance over speed, in milliseconds with integer division: screenWidth 1080 and
        // textWidth 300 at speed 150 give 1380 * 1000 / 150 = 9200 ms.
        animation.setDuration((screenWidth + textWidth) * 1000 / speed);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the removal until after this animation callback has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        broadcastItem.removeView(UILuckyKingDanmuScrollLayout.this);
                        // In full screen only this view is removed; the widget is neither reset
                        // nor stopped.
                        if (!fullScreen) {
                            broadcastWidget.reset(broadcastItem);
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
