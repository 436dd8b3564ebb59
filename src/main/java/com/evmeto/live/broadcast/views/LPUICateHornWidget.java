/*
 * Shows one horn message that slides from the right edge to past the left edge through a linear
 * translationX animation. startScroll plans two delayed callbacks from the measured text width:
 * one asks the owning broadcast layer for its next entry once this one has moved a set distance,
 * and one at the end removes the widget and, when no next entry was reported, tells the layer to
 * stop. hasMoreInfo carries that answer from the first callback to the second. Cancelling the
 * animation and both callbacks on clear or detach keeps a removed widget from driving the layer. A
 * click passes the entry's title on as a room id and reports the click.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.nineoldandroids.animation.ObjectAnimator;

public class LPUICateHornWidget extends LinearLayout implements View.OnClickListener {

    private LPUIBroadcastLayer.OnClickViewListener onClickViewListener;
    private TextView contentTextView;
    private ImageView titleIcon;
    private LPUIBroadcastLayer broadcastLayer;
    private ObjectAnimator anim;

    /**
     * Extra pixels added to both the travel distance and the delay.
     */
    public int needAddWidth;

    /**
     * Text width plus 20dp, set by measureWidth; zero if no content was set.
     */
    protected int width;
    /**
     * Scroll speed in pixels per second: 330 when fast, 150 otherwise.
     */
    private int scrollSpeed = 150;
    private boolean fastScroll = false;
    /**
     * Written by nextRunnable and read by stopRunnable.
     */
    private boolean hasMoreInfo;
    private SpannableStringBuilder content;
    private int screenQuarterWidth;

    public LPUICateHornWidget(Context context, boolean fastScroll) {
        super(context);
        // The context is stored before initView, which inflates the layout with it.
        this.context = context;
        this.fastScroll = fastScroll;
        screenQuarterWidth = DYWindowUtils.getScreenWidth() / 4;
        initView();
        setOnClickListener(this);
        scrollSpeed = this.fastScroll ? 330 : 150;
    }

    private Context context;

    /**
     * Must be called before startScroll and before either callback fires, since both use the
     * stored layer.
     */
    public void init(LPBroadcastInfo lpBroadcastInfo, LPUIBroadcastLayer broadcastLayer) {
        this.broadcastLayer = broadcastLayer;

        if (lpBroadcastInfo != null) {
            content = lpBroadcastInfo.getSpannable();
            if (content != null) {
                contentTextView.setText(content);
            }
        }
    }

    public void setNeedAddWidth(int needAddWidth) {
        this.needAddWidth = needAddWidth;
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_cate_horn_widget, this);
        contentTextView = (TextView) rootView.findViewById(R.id.content_tv);
        titleIcon = (ImageView) rootView.findViewById(R.id.iv_title);
    }

    public void setOnClickView(LPUIBroadcastLayer.OnClickViewListener onClickViewListener) {
        this.onClickViewListener = onClickViewListener;
    }

    public void setTitleIcon(int res) {
        titleIcon.setImageResource(res);
    }

    private void removeFromLayer() {
        broadcastLayer.removeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearALlState();
    }

    /**
     * Cancels the animation and both pending callbacks, so a widget already removed cannot call
     * next or stopScroll on the layer.
     */
    public void clearALlState() {
        clearAnimation();
        if (anim != null) {
            anim.cancel();
        }
        if (nextRunnable != null) {
            removeCallbacks(nextRunnable);
        }
        if (stopRunnable != null) {
            removeCallbacks(stopRunnable);
        }
    }

    protected void measureWidth(SpannableStringBuilder spannableStringBuilder) {
        if (contentTextView != null) {
            Paint p = contentTextView.getPaint();
            // Measures the plain string, so spans do not change the width, then adds 20dp.
            width = (int) p.measureText(spannableStringBuilder.toString()) + DYDensityUtils.dip2px(20.0F);
        }
    }

    /**
     * Fires when this widget's right edge is a quarter of the screen width in from its start
     * position, so the next entry can begin before this one leaves.
     */
    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {

            hasMoreInfo = broadcastLayer.next();

        }
    };

    /**
     * When the passed screenWidth exceeds screenQuarterWidth, this fires after nextRunnable, so
     * hasMoreInfo is already set.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            removeFromLayer();
            if (!hasMoreInfo) {
                broadcastLayer.stopScroll();
            }
        }
    };

    public void startScroll(int screenWidth) {
        if (content != null) {
            measureWidth(content);
        }

        // Example with width 400, needAddWidth 0, a 1080-pixel screen and speed 150: the delay is
        // (400 + 270) * 1000 / 150 = 4466 ms and the duration is (400 + 1080) * 1000 / 150 = 9866
        // ms.
        final int delayDuration = (width + screenQuarterWidth + needAddWidth) * 1000 / scrollSpeed;
        final int animationDuration = (width + screenWidth + needAddWidth) * 1000 / scrollSpeed;

        // Travel starts at x = screenWidth and ends once the text and the added width have passed
        // the left edge.
        anim = ObjectAnimator.ofFloat(this, "translationX", screenWidth, -width - needAddWidth);
        anim.setDuration(animationDuration);
        anim.setInterpolator(new LinearInterpolator());
        postDelayed(nextRunnable, delayDuration);
        postDelayed(stopRunnable, animationDuration);
        anim.start();
    }

    @Override
    public void onClick(View v) {
        // The entry is read back from the view tag; its title is used as the room id.
        LPBroadcastInfo bianqianBroadcastInfo = (LPBroadcastInfo) getTag();

        if (TextUtils.isEmpty(bianqianBroadcastInfo.getTitle())) {
            return;
        }

        if (onClickViewListener != null) {
            onClickViewListener.OnClickRoomIdView(bianqianBroadcastInfo.getTitle());
        }

        CategoryHornBean categoryHornBean = bianqianBroadcastInfo.getHorn();
        if (categoryHornBean != null) {
            // Only entries with a horn are reported; s_type is 2 in landscape and 3 otherwise.
            reportHornClick(DYWindowUtils.isLandscape() ? "2" : "3", categoryHornBean.getUid(), bianqianBroadcastInfo.getTitle(), categoryHornBean.getTs());
        }
    }

    private void reportHornClick(String stype, String sid, String srid, String st) {
        PointManager.getInstance().addDot("click_outside_horn|page_studio_l", DYDotUtils.buildParams("s_type", stype, "sid", sid, "srid", srid, "st", st));
    }

}
