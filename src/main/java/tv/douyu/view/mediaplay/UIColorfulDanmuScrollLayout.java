/*
 * Draws one broadcast danmu as a single-line white text pill with a gradient background and slides
 * it across the screen. init must run before startScroll, because startScroll uses the textWidth
 * and danmuItem that init stores. When the slide ends, the view removes itself from its
 * UIDanmuBroadcastItem and, outside full screen, tells the UIDanmuBroadcastWidget to reset that
 * item and stop scrolling.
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

public class UIColorfulDanmuScrollLayout extends AppCompatTextView {
    private DanmuBroadcastInfo danmuInfo;
    private UIDanmuBroadcastItem danmuItem;
    private UIDanmuBroadcastWidget danmuWidget;
    private int textWidth;

    /**
     * Pixels per second; full screen raises it to 330.
     */
    private int scrollSpeed = 150;//像素/秒
    private Context context;
    private boolean fullScreen = false;


    private boolean leftToRight = true;

    public static final int DANMU_MAX_SIZE = 22;

    public UIColorfulDanmuScrollLayout(Context context, boolean fullScren, boolean leftToRight) {
        super(context);
        this.leftToRight = leftToRight;
        setMaxLines(1);
        this.context = context;
        this.fullScreen = fullScren;
        if (fullScreen) {
            scrollSpeed = 330;
            int danmuUserSetSize = Config.getInstance(context).getDanmakuSize();
            // Caps the user's danmu size at DANMU_MAX_SIZE, e.g. a setting of 25 becomes 22, while
            // 18 stays 18.
            int danmuSize = DANMU_MAX_SIZE >= danmuUserSetSize ? danmuUserSetSize : DANMU_MAX_SIZE;
            setTextSize(danmuSize);
        }
        // Puts the wider padding (15dp) on the trailing side for the scroll direction and 8dp on
        // the leading side.
        setPadding(leftToRight ? DYDensityUtils.dip2px(8) : DYDensityUtils.dip2px(15), DYDensityUtils.dip2px(3), leftToRight ? DYDensityUtils.dip2px(15) : DYDensityUtils.dip2px(8), DYDensityUtils.dip2px(4));
    }

    public void init(DanmuBroadcastInfo danmuInfo, UIDanmuBroadcastItem danmuItem, UIDanmuBroadcastWidget blurview) {
        this.danmuInfo = danmuInfo;
        this.danmuItem = danmuItem;
        this.danmuWidget = blurview;
        FrameLayout.LayoutParams wrapLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(wrapLp);

        SpannableStringBuilder ssb = danmuInfo.getContent2();
        // Measured with the text size set in the constructor, plus the horizontal padding so the
        // padding fits inside textWidth.
        float textLen = getPaint().measureText(ssb.toString());
        textWidth = (int) (textLen + getPaddingLeft() + getPaddingRight());
        setText(ssb);
        setTextColor(Color.WHITE);
        // The gradient runs from the start colour to 0x000000, which has zero alpha and so fades
        // to transparent.
        int[] colors = {danmuInfo.getStartColor(), 0x000000};
        GradientDrawable bgDrawable = new GradientDrawable(leftToRight ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT, colors);
        bgDrawable.setCornerRadius(DisplayUtil.dip2px(context, 100));
        setBackground(bgDrawable);
    }

    public void startScroll(boolean leftToRight) {
        int screenWidth;
        if (fullScreen) {
            screenWidth = DYWindowUtils.getFullScreenWidth();
        } else {
            screenWidth = DYWindowUtils.getScreenWidth();
        }

        // Moves from one screen edge to fully past the other: left-to-right starts at screenWidth
        // and ends at -textWidth.
        TranslateAnimation translateAnim = new TranslateAnimation(
                leftToRight ? screenWidth : -textWidth, leftToRight ? -textWidth : screenWidth, 0, 0);
        // Integer math: screenWidth 1080 and textWidth 300 at 150 px/s give 1380*1000/150 = 9200
        // ms; at 330 px/s they give 4181 ms.
        translateAnim.setDuration((screenWidth + textWidth) * 1000 / scrollSpeed);
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted to the main looper, so it runs after the animation
                // callback returns rather than inside it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        danmuItem.removeView(UIColorfulDanmuScrollLayout.this);
                        if(!fullScreen){//竖屏弹幕逻辑
                            danmuWidget.reset(danmuItem);
                            danmuWidget.stopScroll();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(translateAnim);
    }
}
