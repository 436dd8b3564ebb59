/*
 * Draws one horn banner, a title icon followed by text, that slides from the right edge of the
 * screen past the left edge and then removes itself from its owning UIHornBroadCastWidget. init
 * must run before startScroll, because it stores the owner and measures the text width that sets
 * the travel distance and the duration. While scrolling, two delayed tasks on one handler first
 * ask the owner for the next banner and later remove this view. If next() returned false, the
 * second task also calls the owner's stopScroll. Clicks read the LPBroadcastInfo tag to jump to
 * its room and report the click.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.os.Handler;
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
import com.evmeto.live.common.inferfaces.IDYLiveProvider;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 泛文本广播布局
 */
public class UICateHornWidget extends LinearLayout implements View.OnClickListener {

    //控件内容宽度
    protected int width;
    /**
     * Extra pixels added to both the travel distance and the duration, on top of the text width
     * and the screen width.
     */
    public int needAddWidth;
    private TextView contentView;
    private ImageView titleIcon;
    private Context context;
    /**
     * Scroll speed in pixels per second; the constructor sets 330 for full screen and 150
     * otherwise.
     */
    private int scrollSpeed = 150;
    private boolean fullScreen = false;
    private UIHornBroadCastWidget hornWidget;
    private ObjectAnimator animator;
    /**
     * Pixels past the text width that the banner moves before the owner is asked for the next
     * banner.
     */
    private int startOffset;
    /**
     * Created without a looper argument, so its tasks run on the thread that built the view.
     */
    private Handler handler = new Handler() {
    };
    /**
     * Written by the next() task and read by the removal task; it stays false until next() has
     * run.
     */
    private boolean hasNext;

    public UICateHornWidget(Context context, boolean fullScren) {
        super(context);
        this.context = context;
        this.fullScreen = fullScren;
        // A quarter of the screen width. The multiplication runs first, so 1080 gives 270 under
        // integer division.
        startOffset = DYWindowUtils.getScreenWidth() * 1/4;
        initViews();
        this.setOnClickListener(this);
        scrollSpeed = fullScreen ? 330 : 150;
    }

    /**
     * A null info leaves the text empty and the width at zero, but the owner is still stored.
     */
    public void init(LPBroadcastInfo infoBean, UIHornBroadCastWidget widget) {
        hornWidget = widget;
        if (infoBean != null) {
            SpannableStringBuilder content = infoBean.getText();
            contentView.setText(content);
            measureWidth(content);
        }
    }

    public void setNeedAddWidth(int addWidth) {
        this.needAddWidth = addWidth;
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_cate_horn_widget, this);
        contentView = (TextView) view.findViewById(R.id.content_tv);
        titleIcon = (ImageView) view.findViewById(R.id.iv_title);
    }

    public void setTitleIcon(int resId) {
        titleIcon.setImageResource(resId);
    }

    private void removeSelf() {
        hornWidget.removeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending next() and removal tasks are dropped so nothing reaches the owner after detach.
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.cancel();
        }
    }

    protected void measureWidth(SpannableStringBuilder content) {
        if (contentView != null) {
            // The plain text measured with the view's paint, plus 20 dp.
            width = (int) contentView.getPaint().measureText(content.toString()) + DYDensityUtils.dip2px(20);
        }
    }

    /**
     * Example at 150 px/s with width 400, screen width 1080 and needAddWidth 0. The banner travels
     * 1480 px over 1480 * 1000 / 150 = 9866 ms. next() is asked after (400 + 270) * 1000 / 150 =
     * 4466 ms, and the view is removed at 9866 ms.
     */
    public void startScroll() {
        int screenWidth;
        if (fullScreen) {
            screenWidth = DYWindowUtils.getLandscapeWidth();
        } else {
            screenWidth = DYWindowUtils.getScreenShortSide();
        }
        int allWidth = width + screenWidth + needAddWidth;
        animator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, -width - needAddWidth);
        animator.setDuration(allWidth * 1000 / scrollSpeed);
        animator.start();
        animator.setInterpolator(new LinearInterpolator());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasNext = hornWidget.next();
            }
        }, (width + startOffset) * 1000 / scrollSpeed);
        // 滚动结束后移除自身
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeSelf();
                if (!hasNext) {
                    hornWidget.stopScroll();
                }
            }
        }, allWidth * 1000 / scrollSpeed);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // The tag must be an LPBroadcastInfo. Only the mobile user room type with a non-empty
        // title jumps to the room, and the click is reported only when the entry carries a horn
        // bean.
        LPBroadcastInfo bean23 = (LPBroadcastInfo)getTag();
        if(context instanceof ILiveRoomType.ILiveUserMobile && !TextUtils.isEmpty(bean23.getTitle())){
            IDYLiveProvider liveProvider = LPManagerPolymer.getManager(context, IDYLiveProvider.class);
            if (liveProvider != null) {
                liveProvider.jumpToRoom(bean23.getTitle());
            }
            CategoryHornBean categoryHornBean = bean23.getHorn();
            if (categoryHornBean != null) {
                reportClick("1", categoryHornBean.getUid(), bean23.getTitle(), categoryHornBean.getTs());
            }
        }
    }

    private void reportClick(String s_type, String sid, String srid, String st) {
        PointManager.getInstance().report("click_outside_horn|page_studio_l", DYDotUtils.buildParams("s_type", s_type,
                "sid", sid, "srid", srid, "st", st));
    }
}
