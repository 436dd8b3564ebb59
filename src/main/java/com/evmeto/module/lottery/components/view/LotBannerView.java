/*
 * Cycles one line of text through slide-in, hold and slide-out, driven by messages on a
 * lifecycle-aware handler. startAnim reads the default-text flag, banner list and current index
 * from LotBoxManager instance 1, then posts MSG_SHOW. The show step builds a red and gray sentence
 * from the current item, slides it in over 500 ms and, if the view is still attached, queues
 * MSG_HIDE 5000 ms later. The hide step slides the text out, advances the index stored in the
 * manager, re-reads all three values and posts MSG_SHOW again. Detaching drops pending messages,
 * and reattaching resumes the loop.
 */
package com.evmeto.module.lottery.components.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.xdanmuku.bean.LotBannerBean;
import com.evmeto.module.lottery.R;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.util.LotAnimUtils;

import java.util.List;

public class LotBannerView extends LinearLayout implements DYIMagicHandler {

    private static final String TAG = "BannerView";
    private static final String DEFAULT_BANNER_TEXT = "抽奖超值返利活动，仅限3天！海量鱼翅道具等你来拿！";
    private static final int MSG_SHOW = 0x01;
    private static final int MSG_HIDE = 0x02;
    private static final int MSG_EXTRA = 0x03;
    private static final int ANIM_DURATION = 500;
    private static final int HIDE_DELAY = 5000;

    /**
     * Static, so every instance shares it, and each init overwrites it from the lot_banner_height
     * dimension; 15 only holds before the first init.
     */
    private static int bannerHeight = 15;
    private TextView tvInfo;
    private DYMagicHandler handler;
    /**
     * Set by startAnim and never cleared here, so onAttachedToWindow can tell that the loop was
     * running before the view was detached.
     */
    private boolean animStarted;

    //是否展示默认消息
    boolean isShowDefault = LotBoxManager.getInstance(1).isShowDefaultBanner();
    //轮播数据集合
    List<LotBannerBean> listBanner = LotBoxManager.getInstance(1).getBannerList();
    //循环下标
    int currentIndex = LotBoxManager.getInstance(1).getBannerIndex();

    public LotBannerView(Context context) {
        super(context);
        init();
    }

    public LotBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cleared the queue, and both animation callbacks post only while a
        // window token exists, so after reattaching the loop would stay idle; restarting also
        // re-reads the manager state.
        if (animStarted && !handler.hasMessages(MSG_SHOW) && !handler.hasMessages(MSG_HIDE)) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending MSG_SHOW and MSG_HIDE on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    private void init() {
        bannerHeight = (int) getResources().getDimension(R.dimen.lot_banner_height);
        // The context is cast to Activity, so this view throws ClassCastException if inflated with
        // any other context.
        handler = DYMagicHandlerFactory.create((Activity) getContext(), this);
        // 设置消息监听
        handler.setMessageListener(new DYMagicHandler.MessageListener() {
            @Override
            public void magicHandleMessage(Message msg) {
                dispatchMessage(msg);
            }
        });
        // Inflating with this as root attaches the item layout directly to the view, and the
        // returned root is searched for the text view.
        tvInfo = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.lot_banner_item, this)
                .findViewById(R.id.tv_info);
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0x01: {
                // The fixed default sentence is used when the manager asks for it or when there is
                // no banner data.
                if (isShowDefault || listBanner == null || listBanner.size() == 0) {
                    tvInfo.setText(DEFAULT_BANNER_TEXT);
                } else {
                    // If the index is past the end of the list, the text keeps whatever the
                    // previous show set, but the slide-in still runs.
                    if (currentIndex < listBanner.size()) {
                        LotBannerBean bean = listBanner.get(currentIndex);
                        // All five fields must be non-null before anything is written; rid is
                        // required even though it is not displayed.
                        if (bean != null && bean.getNn() != null
                                && bean.getRid() != null && bean.getBn() != null && bean.getAc() != null
                                && bean.getAn() != null) {
                            // Cleared first because the sentence is then built from several
                            // appended spans.
                            tvInfo.setText("");
                            String userName = bean.getNn();
                            // Any name of three or more characters is cut to three plus "...":
                            // "abcdef" becomes "abc...", "abc" also becomes "abc...", and "ab"
                            // stays as it is.
                            if (userName.length() >= 3) {
                                userName = userName.substring(0, 3) + "...";
                            }
                            tvInfo.append(applyRedColor(userName));
                            tvInfo.append(applyGrayColor("在"));
                            String anchor = bean.getAn();
                            if (anchor.length() >= 3) {
                                anchor = anchor.substring(0, 3) + "...";
                            }
                            tvInfo.append(applyRedColor(anchor));
                            tvInfo.append(applyGrayColor("的房间开启"));
                            tvInfo.append(applyRedColor(bean.getBn()));
                            tvInfo.append(applyGrayColor("，获得"));
                            tvInfo.append(applyRedColor(DYNumberUtils.formatCents(bean.getAc()) + "鱼翅"));
                        }
                    }
                }
                // Moves the text from bannerHeight below its place up to 0 over ANIM_DURATION.
                LotAnimUtils.translateY(tvInfo, bannerHeight, 0, ANIM_DURATION, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Posting while detached would leave a message that onDetachedFromWindow
                        // has already had its chance to clear.
                        if (getWindowToken() != null) {
                            handler.sendEmptyMessageDelayed(MSG_HIDE, HIDE_DELAY);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                break;
            }
            case MSG_HIDE: {
                // Moves the text from its place up by bannerHeight, out of view.
                LotAnimUtils.translateY(tvInfo, 0, -bannerHeight, ANIM_DURATION, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The index is advanced only when real banner data is being shown, and it
                        // is written back to the manager so that every view reading it stays in
                        // step.
                        if (!isShowDefault && listBanner != null) {
                            // Wraps to 0 after the last item or after index 9, so at most ten
                            // items rotate: a list of 15 shows 0 to 9 and then 0 again, and a list
                            // of 4 shows 0 to 3 and then 0 again.
                            if (currentIndex == listBanner.size() - 1 || currentIndex == 9) {
                                LotBoxManager.getInstance(1).setBannerIndex(0);
                            } else {
                                LotBoxManager.getInstance(1).setBannerIndex(currentIndex + 1);
                            }
                        }
                        // Re-read after every cycle so that changes made to the manager elsewhere
                        // appear on the next show.
                        isShowDefault = LotBoxManager.getInstance(1).isShowDefaultBanner();
                        listBanner = LotBoxManager.getInstance(1).getBannerList();
                        currentIndex = LotBoxManager.getInstance(1).getBannerIndex();
                        if (getWindowToken() != null) {
                            handler.sendEmptyMessage(MSG_SHOW);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                break;
            }
        }
    }

    /**
     * Each call posts another MSG_SHOW without removing any message already queued.
     */
    public void startAnim() {
        //逻辑准备
        isShowDefault = LotBoxManager.getInstance(1).isShowDefaultBanner();
        listBanner = LotBoxManager.getInstance(1).getBannerList();
        currentIndex = LotBoxManager.getInstance(1).getBannerIndex();
        //开始动画
        animStarted = true;
        handler.sendEmptyMessage(MSG_SHOW);
    }


    //创造一个红色的字符串
    private SpannableString applyRedColor(String text) {
        SpannableString colorStr = new SpannableString(text);
        // The span covers the whole string; with SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either
        // edge does not take on the color.
        colorStr.setSpan(new ForegroundColorSpan(Color.parseColor("#DC4321")), 0, colorStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return colorStr;
    }

    //创造一个灰色的字符串
    private SpannableString applyGrayColor(String text) {
        SpannableString colorStr = new SpannableString(text);
        colorStr.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, colorStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return colorStr;
    }
}
