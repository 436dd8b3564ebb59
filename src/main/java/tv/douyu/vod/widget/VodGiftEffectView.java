/*
 * Shows the gift effect for a video-on-demand player: incoming gift notifications are queued, then
 * shown one at a time as an image with a combo counter that slides in, springs and fades out.
 * onEvent queues a notification and posts showNextGift to the UI thread. showNextGift resolves the
 * gift through the listener's VodGiftManager, then either starts the entrance animation or only
 * restarts the springs. A handler timer later fires either a fade-out or the next queued gift.
 * Views are inflated lazily on the first shown gift, and the stopped flag, clear() and
 * clearOnScreen() reset the queue and the screen.
 */
package tv.douyu.vod.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import tv.douyu.control.manager.gift.VodGiftManager;
import tv.douyu.model.bean.VodGiftBean;
import tv.douyu.player.common.ComboView;
import tv.douyu.vod.event.VodGiftNotifyEvent;

/**
 * 点播礼物特效视图，支持排队显示多个礼物
 */
public class VodGiftEffectView extends RelativeLayout implements DYIMagicHandler {
    private static final String TAG        = "VodGiftEffectView";
    private static final int    MSG_HIDE_GIFT  = 1000;
    private static final int    MSG_SHOW_NEXT_GIFT = 1001;
    private Map<String, Integer> hitCounts = new HashMap<>();
    private RelativeLayout effectLayout;
    private DYImageView    giftImage;
    private ComboView      comboView;
    private boolean        inflated;
    private String layoutPosition;

    /**
     * Filled by onEvent and drained one entry per showNextGift call; it is only touched on the UI
     * thread, so it is not synchronized.
     */
    private Queue<VodGiftNotifyEvent> pendingGifts = new LinkedList<>();
    private static final int MAX_VISIBLE_GIFTS = 3;
    private DYMagicHandler magicHandler;
    /**
     * Set by stop() and cleared by start(); while set, any showNextGift call empties the queue and
     * the screen instead of showing a gift.
     */
    private boolean stopped;

    public VodGiftEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        // The handler is created only when the context is an Activity; every timer message it
        // receives is dispatched to fadeOutGift or showNextGift on the same thread that runs the
        // posted showNextGift calls.
        setupHandler();
    }

    private void setupHandler() {
        if (getContext() instanceof Activity) {
            magicHandler = DYMagicHandlerFactory.create((Activity) getContext(), this);
            magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
                @Override
                public void magicHandleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_HIDE_GIFT:
                            fadeOutGift();
                            break;
                        case MSG_SHOW_NEXT_GIFT:
                            showNextGift();
                            break;
                    }
                }
            });
        }
    }

    private void inflateViews() {
        // Set before inflating, so later calls to showNextGift and clearOnScreen see the child
        // views as present.
        inflated = true;
        inflate(getContext(), R.layout.vod_view_gift_effect, this);
        effectLayout = (RelativeLayout) ButterKnife.findById(this, R.id.effect_layout);
        giftImage = (DYImageView) ButterKnife.findById(this, R.id.iv_gift);
        comboView = (ComboView) ButterKnife.findById(this, R.id.combo_view);
        // The combo type is set once here; clearOnScreen later resets the counter with
        // comboView.clear().
        comboView.setType(1);
    }

    /**
     * 开始播放。
     */
    public void onStartPlay() {
        clear();
    }

    public void onVideoChanged() {
        // 在重新加载前清理
        clear();
    }

    /**
     * 播放结束。销毁本视图当前的播放资源，播放结束不弹出礼物
     */
    public void onStopPlay() {
        clear();
    }

    /**
     * 有礼物
     *
     * @param notify 礼物通知
     */
    public void onEvent(VodGiftNotifyEvent notify) {
        // Each event queues one entry and posts one showNextGift call, which polls at most one
        // entry, so calls and entries stay paired.
        pendingGifts.add(notify);
        post(new Runnable() {
            @Override
            public void run() {
                showNextGift();
            }
        });
    }

    /**
     * 显示下一个礼物，总是在 UI 线程中调用。只需要保证和计时器在同一个线程执行就可以了
     */
    private void showNextGift() {
        if (stopped) {
            // Drops everything queued so far, so gifts that arrive while stopped are never shown
            // later.
            clear();
            return;
        }
        if (pendingGifts.isEmpty()) {
            return;
        }

        // 取消隐藏礼物的倒计时
        magicHandler.removeMessages(MSG_HIDE_GIFT);
        if (!inflated) {
            // 延迟加载子 view
            inflateViews();
        }
        // The entry is consumed here even if it is dropped on one of the early-return paths below.
        VodGiftNotifyEvent notify = pendingGifts.poll();
        VodGiftManager giftManager = null;
        if(giftListener != null) {
            giftManager = giftListener.getGiftManager();
        }
        if(giftManager == null) {
            // The pending hide message was removed above, so it is re-armed here to keep a visible
            // gift from staying on screen.
            rescheduleHide();
            return;
        }
        VodGiftBean giftBean = giftManager.findGift(notify.getGiftUrl());
        if (giftBean == null) {
            // 礼物 还没加载完成
            rescheduleHide();
            // This gift is skipped, and the recursion moves on to the next queued entry; it ends
            // when the queue is empty or a gift resolves.
            showNextGift();
            return;
        }
        updateLayoutPosition();

        // The combo counter is updated before the image, so the count shows even when the gif URL
        // turns out to be empty.
        comboView.hits(notify.getGiftCount());

        String giftUrl = giftBean.getGif();

        if (!TextUtils.isEmpty(giftUrl)) {
            // 加载礼物动画图片
            if (currentGift == null || !TextUtils.equals(giftBean.getId(), currentGift.getId())) {
                // The image is reloaded only when the gift id changes; a repeat of the same gift
                // keeps the gif that is already displayed.
                DYImageLoader.getInstance().displayUrl(getContext(), giftImage, giftUrl);
            }

            // 如果正在显示则直接连击，否则显示出来
            if (isShowing() && currentGift != null) {
                // While visible and not fading out, the entrance animation is skipped; only the
                // springs and the timer restart.
                scheduleNextGift(giftBean);
            } else {
                showGift(giftBean);
            }

            // Remembered so that the next gift can compare ids and rescheduleHide can read its
            // float time.
            currentGift = giftBean;
        } else {
            rescheduleHide();
        }
    }

    /**
     * 更新显示位置，位置类型固定为 "1"
     */
    private void updateLayoutPosition() {
        // Both sides of each comparison are literals, so only the "1" branch runs: effectLayout is
        // centered horizontally with a 150dp top margin.
        if (TextUtils.equals("1", "3")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.topMargin = DYDensityUtils.dip2px(100);
            effectLayout.setLayoutParams(layoutParams);
        } else if (TextUtils.equals("1", "2")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            layoutParams.leftMargin = DYDensityUtils.dip2px(30);
            layoutParams.bottomMargin = DYDensityUtils.dip2px(155);
            effectLayout.setLayoutParams(layoutParams);
        } else if (TextUtils.equals("1", "1")) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.topMargin = DYDensityUtils.dip2px(150);
            effectLayout.setLayoutParams(layoutParams);
        }
        layoutPosition = "1";
    }

    private VodGiftBean currentGift;

    private void rescheduleHide() {
        if (isShowing() && currentGift != null) {
            // The float time of the gift on screen sets the delay, with 3000 passed to the parser
            // as the fallback value.
            magicHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT,
                    DYNumberUtils.parseInt(currentGift.getFloatTime(), 3000));
        }
    }

    private void showGift(VodGiftBean giftBean) {
        // Becoming visible here is what makes isShowing() true for later gifts, so they skip this
        // entrance.
        setVisibility(VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);

        // The view slides in along X from one parent width to the left to its own position, with
        // no vertical movement, while fading from 0 to 1 over 280ms; fillAfter keeps the end
        // state.
        TranslateAnimation trans_anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation
                .RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alpha_anim = new AlphaAnimation(0f, 1f);
        animationSet.addAnimation(trans_anim);
        animationSet.addAnimation(alpha_anim);
        animationSet.setFillAfter(true);
        animationSet.setDuration(280);
        startAnimation(animationSet);

        scheduleNextGift(giftBean);
    }

    /**
     * @description 设置自动结束计时
     */
    private void scheduleNextGift(VodGiftBean giftBean) {

        // A new spring system is created on every call, so each gift gets its own springs. Tension
        // 20 and friction 3.5 let the scale overshoot and oscillate before it settles.
        Spring comboSpring = SpringSystem.create().createSpring();
        comboSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3.5));
        comboSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // You can observe the updates in the spring state by asking its current value in onSpringUpdate.
                float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring
                        .getCurrentValue(), 2, 1, 2, 1);
                comboView.setScaleX(mappedValue);
                comboView.setScaleY(mappedValue);
            }
        });
        comboSpring.setCurrentValue(1.2);
        comboSpring.setEndValue(1f);

        Spring imageSpring = SpringSystem.create().createSpring();
        imageSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3.5));
        imageSpring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                // You can observe the updates in the spring state by asking its current value in onSpringUpdate.
                float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring
                        .getCurrentValue(), 2, 1, 2, 1);
                giftImage.setScaleX(mappedValue);
                giftImage.setScaleY(mappedValue);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
            }
        });
        // The image starts at a smaller bump than the combo counter (1.05 against 1.2), so it
        // wobbles less.
        imageSpring.setCurrentValue(1.05f);
        imageSpring.setEndValue(1f);
        // 根据礼物的显示时间配置，适当设定时长
        int duration = DYNumberUtils.parseInt(giftBean.getFloatTime(), 3000);
        // The timer branches on the queue: with nothing waiting, a gift whose float time is "5000"
        // hides after 5000ms; with anything waiting, the next gift is shown after only 200ms.
        if (pendingGifts.isEmpty()) {
            magicHandler.sendEmptyMessageDelayed(MSG_HIDE_GIFT, duration);
        } else {
            // 只要排队中有礼物，就加速切换到下一个
            magicHandler.sendEmptyMessageDelayed(MSG_SHOW_NEXT_GIFT, 200);
        }
    }

    /**
     * 礼物的淡出动画
     */
    private void fadeOutGift() {
        // The view becomes GONE only when the 280ms fade ends. Until then isShowing() is true, but
        // currentGift is null, so a gift arriving mid-fade is shown with its entrance animation.
        AlphaAnimation alpha_anim = new AlphaAnimation(1f, 0f);
        alpha_anim.setFillAfter(true);
        alpha_anim.setDuration(280);
        alpha_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding happens only when the fade ends, so isShowing() stays true for the whole
                // 280ms of the fade.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(alpha_anim);
        // Clearing currentGift also forces the next gift to reload its image, even if it has the
        // same id.
        currentGift = null;
    }



    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private void cancelAnimations(View view) {
        // The walk recurses into child groups and cancels only the animations of leaf views.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cancelAnimations(group.getChildAt(i));
            }
        } else {
            Animation animation = view.getAnimation();
            if (animation != null) {
                // Clear all animation listener first
                // or clearAnimation() will triggered onAnimationEnd() callback.
                animation.setAnimationListener(null);
                animation.cancel();
            }
        }
    }

    public void stop() {
        // The flag blocks later gifts, and clearOnScreen removes the gift that is on screen now.
        stopped = true;
        clearOnScreen();
    }

    public void start() {
        stopped = false;
    }
    /**
     * clear gift on screen
     */
    public void clearOnScreen() {
        // giftImage is non-null only after inflation; it is set to transparent and the loader's
        // binding is released, so no stale gif remains.
        if (giftImage != null) {
            giftImage.setImageResource(com.evmeto.scan.R.color.transparent);
            DYImageLoader.getInstance().clearView(giftImage);
        }

        if (inflated) {
            cancelAnimations(giftImage);
            comboView.clear();
        }
        // The view is hidden at once, without the fade animation.
        setVisibility(GONE);
    }

    /**
     * clear gift queue.
     */
    public void clear() {
        // The queue is emptied before the screen, so a timer that fires later finds nothing to
        // show.
        pendingGifts.clear();
        clearOnScreen();
    }

    private VodGiftEffectViewListener giftListener;

    public void setVodGiftEffectViewListener(VodGiftEffectViewListener listener) {
        // Without a listener, showNextGift can resolve no gift and drops every notification.
        giftListener = listener;
    }

    public interface VodGiftEffectViewListener {
        /**
         * 获取礼物管理类，用于获取礼物对象
         *
         * @return 礼物管理类
         */
        VodGiftManager getGiftManager();
    }
}
