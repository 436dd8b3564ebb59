/*
 * Renders a buff banner inflated from XML, with a title, a tip line, a countdown, a top line and a
 * container for a caller-supplied view. Child views are looked up in onFinishInflate, so the
 * setters need an instance inflated from a layout that contains those ids. setClassicView() and
 * setCustomView() toggle between the classic_style and custom_style containers and record the
 * choice in isCustom. setLandStyle adapts widths and tip lines to orientation, and countdowns are
 * shown as mm:ss.
 */
package tv.douyu.business.yearaward.common;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonBuffGiftView extends LinearLayout {
    private TextView mTvCountDown;
    private TextView mTvBannerType;
    private TextView mTvTipView;
    private TextView mTvHour;
    private ViewGroup mCustomView;
    /**
     * Starts true before either mode toggle is called, whatever the XML initially shows.
     */
    private boolean isCustom = true;

    /**
     * Building a view in code does not trigger onFinishInflate, so all the child fields stay null.
     */
    public CommonBuffGiftView(Context context) {
        this(context, null);

    }

    public CommonBuffGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }



    private void initView() {
        mTvCountDown = (TextView) findViewById(R.id.common_buff_count_down);
        mTvBannerType = (TextView) findViewById(R.id.tv_banner_type);
        mTvTipView = (TextView) findViewById(R.id.common_buff_count_down_tips);
        mTvHour = (TextView) findViewById(R.id.tv_fans_time);
        mCustomView = (ViewGroup) findViewById(R.id.custom_style);

    }

    /**
     * 设置buf提示
     *
     * @param isHor
     * @param bg    setLandStyle接口
     * @param title
     * @param tip   setBufType接口
     */
    public void setBufStyle(boolean isHor, int bg, CharSequence title, CharSequence tip) {
        // The style is applied before the texts are set.
        setLandStyle(isHor, bg);
        setBufType(title, tip);
    }

    public void setHour(int hour) {
        // The hour is converted to a string and used as the argument of the fans3_buf_hour format
        // string.
        mTvHour.setText(getContext().getString(R.string.fans3_buf_hour, String.valueOf(hour)));
    }

    public void setTopTitle(CharSequence title) {
        mTvHour.setText(title);
    }

    public void setTopTitleBold() {
        mTvHour.getPaint().setFakeBoldText(true);
    }



    /**
     * 设置横屏样式
     */
    public void setLandStyle(boolean isLand, int bg) {
        if (bg != 0)
            setBackgroundResource(bg);

        // Re-reads the first child of custom_style on each call, which is the first view added
        // through setCustomView(View).
        ViewGroup vg = (ViewGroup) findViewById(R.id.custom_style);
        View childView = null;
        if (vg != null) {
            childView = vg.getChildAt(0);
        }
        // getLayoutParams() needs the view to already have params from a parent. Landscape allows
        // two tip lines and lets the custom child wrap its content. Portrait uses one line and
        // stretches the child.
        if (isLand) {//横屏
            getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            mTvTipView.setLines(2);
            if (childView != null) {
                childView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                requestLayout();
            }

            requestLayout();
        } else {//竖屏
            getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            mTvTipView.setLines(1);
            if (childView != null) {
                childView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                requestLayout();
            }

            requestLayout();
        }
    }

    public void setTitleStr(CharSequence title) {
        mTvBannerType.setText(title);
    }

    public void setTitleBold() {
        mTvBannerType.getPaint().setFakeBoldText(true);
    }

    public void setCountBold() {
        mTvCountDown.getPaint().setFakeBoldText(true);
    }

    public void setCountColor(int color) {
        mTvCountDown.setTextColor(color);
    }

    public void setTipStr(String tip, String color) {
        mTvTipView.setText(tip);
        // The color applies only when it is non-empty and starts with '#'. For example, "#ff0000"
        // is applied, while "red" keeps the current color.
        if (!TextUtils.isEmpty(color) && (color.startsWith("#"))) {
            mTvTipView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * buff类型不同 提示语不同
     *
     * @param str
     */
    private void setBufType(CharSequence title, CharSequence str) {
        mTvTipView.setText(str);
        mTvBannerType.setText(title);
    }

    public void updateCountDown(int countDownSecond) {
        // Negative values leave the previous text in place. For example, 59 shows "00:59".
        if (countDownSecond >= 0) {
            int min = countDownSecond / 60;
            int sec = countDownSecond % 60;
            mTvCountDown.setText(String.format("%02d", min) + ":" + String.format("%02d", sec));
        }
    }

    public void setCountVisible(boolean isVisible) {
        mTvCountDown.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * For example, 90 shows "(01:30)".
     */
    public void updateCountDownWithBrackets(int countDownSecond) {
        if (countDownSecond >= 0) {
            int min = countDownSecond / 60;
            int sec = countDownSecond % 60;
            mTvCountDown.setText("(" + String.format("%02d", min) + ":" + String.format("%02d", sec) + ")");
        }
    }

    /**
     * 设置新年标题
     *
     * @param title
     */
    public void setNewYearTitle(CharSequence title) {
        // A null title keeps the current title.
        if (title != null)
            mTvBannerType.setText(title);
    }

    public void setTip(CharSequence tip) {
        mTvTipView.setText(tip);
    }

    /**
     * 新年的样式
     */
    public void setNewYearStyle() {
        mTvBannerType.setTextColor(Color.parseColor("#ffffff"));
        mTvCountDown.setTextColor(Color.parseColor("#fff96b"));
        mTvTipView.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * 设置自定义view
     *
     * @param view
     */
    public void setCustomView(View view) {
        // Adds the view without switching modes; setCustomView() makes the container visible.
        // Repeated calls stack children, but setLandStyle only sizes the first one.
        mCustomView.addView(view);
    }

    public void setCustomView() {
        findViewById(R.id.classic_style).setVisibility(GONE);
        mCustomView.setVisibility(VISIBLE);
        isCustom = true;
    }

    public void setClassicView() {
        findViewById(R.id.classic_style).setVisibility(VISIBLE);
        mCustomView.setVisibility(GONE);
        isCustom = false;
    }

    public boolean isCustom() {
        return isCustom;
    }
}
