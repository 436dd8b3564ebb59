/*
 * Shows a queued, animated effect for each incoming VOD gift notification. onEvent queues events
 * in pendingEvents, and showNextGift takes them one at a time. It runs on the UI thread through
 * post and the layer handler, finds each gift through the VodGiftManager that DYVodGiftLayer
 * stores in the player's data pool, and shows its image with a combo count. Visibility and
 * currentGift together decide whether a gift slides in or only pulses, and each shown gift
 * schedules a hide that the next gift cancels. Views are inflated on the first gift, so
 * clearOnScreen and onConfigurationChanged check inflated before touching them.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Configuration;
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
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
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
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodGiftNotifyEvent;

/**
 * desc: 礼物效果层
 */

public class DYVodGiftEffectLayer extends DYVodAbsLayer {

    private static final String TAG = "DYVodGiftEffectLayer";

    private static final int MAX_VISIBLE_GIFTS = 3;

    private static final int MSG_HIDE_GIFT = 1000;
    private static final int MSG_SHOW_NEXT_GIFT = 1001;

    private Map<String, Integer> counters = new HashMap<>();

    /**
     * FIFO of notifications not yet shown; onEvent adds to it, showNextGift polls it, and clear
     * empties it.
     */
    private Queue<VodGiftNotifyEvent> pendingEvents = new LinkedList<>();

    /**
     * Set before inflation, so initViews runs at most once per instance.
     */
    private boolean inflated;

    private RelativeLayout effectLayout;

    private DYImageView giftImage;

    private ComboView comboView;

    /**
     * Screen type last applied to effectLayout, so updateLayoutForScreen rebuilds layout params
     * only when the type changes.
     */
    private String lastScreenType;

    /**
     * While true, a call to showNextGift discards the queue instead of showing; stop sets it and
     * start resets it.
     */
    private boolean stopped;

    /**
     * Gift now on screen; null once hideGift starts fading, which makes the next gift slide in
     * again instead of only pulsing.
     */
    private VodGiftBean currentGift;

    public DYVodGiftEffectLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Lets the children scaled past 1.0 by the springs draw outside this layer's bounds.
        setClipChildren(false);
    }

    private void initViews() {
        inflated = true;
        inflate(getContext(), R.layout.vod_view_gift_effect, this);
        effectLayout = (RelativeLayout) ButterKnife.findById(this, R.id.effect_layout);
        giftImage = (DYImageView) ButterKnife.findById(this, R.id.iv_gift);
        comboView = (ComboView) ButterKnife.findById(this, R.id.combo_view);
        comboView.setType(1);
    }

    @Override
    public void onCreate() {

    }

    /**
     * Routes the two delayed messages posted by startSpringAnimation back into the hide and
     * show-next steps.
     */
    @Override
    public void layerHandleMessage(Message msg) {
        super.layerHandleMessage(msg);
        switch (msg.what) {
            case MSG_HIDE_GIFT:
                hideGift();
                break;
            case MSG_SHOW_NEXT_GIFT:
                showNextGift();
                break;
        }
    }

    /**
     * Each playback start, video change and stop discards queued and on-screen gifts, so effects
     * never carry over between videos.
     */
    @Override
    public void onStartPlay() {
        clear();
    }

    @Override
    public void onVideoChanged(boolean vertical) {
        clear();
    }

    @Override
    public void onStopPlay() {
        super.onStopPlay();
        clear();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof VodGiftNotifyEvent) {
            VodGiftNotifyEvent giftNotifyEvent = (VodGiftNotifyEvent) event;
            // Every event is queued, and a showNextGift is posted for each one; extra calls find
            // the queue empty and return.
            pendingEvents.add(giftNotifyEvent);
            post(new Runnable() {
                @Override
                public void run() {
                    showNextGift();
                }
            });
        }
    }

    /**
     * Shows at most one queued gift per call. An event is consumed once polled, even if no manager
     * or no gif URL is found, and then nothing is scheduled for the rest of the queue.
     */
    private void showNextGift() {
        if (stopped) {
            clear();
            return;
        }
        if (pendingEvents.isEmpty()) {
            return;
        }
        if (!inflated) {
            initViews();
        }
        VodGiftNotifyEvent event = pendingEvents.poll();
        // This manager is stored under the same key by DYVodGiftLayer.onCreate.
        VodGiftManager giftManager = (VodGiftManager) getPlayer().getFromDataPool("vod_gift_manager");
        if (giftManager == null) {
            return;
        }
        // The lookup uses the event's getGiftUrl value as the key.
        VodGiftBean gift = giftManager.findGift(event.getGiftUrl());
        if (gift == null) {
            // An unknown gift is skipped by recursing to the next event, so a run of unknown gifts
            // recurses once per event.
            showNextGift();
            return;
        }
        updateLayoutForScreen();
        comboView.hits(event.getGiftCount());
        String url = gift.getGif();
        // The combo count is already updated even when the gift has no gif to show.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Drop any pending hide so the effect stays up while another gift shows;
        // startSpringAnimation schedules a new one.
        getLayerHandler().removeMessages(MSG_HIDE_GIFT);
        // The image reloads only when the gift id changes, so repeats of the same gift keep the
        // loaded image.
        if (currentGift == null || !TextUtils.equals(gift.getId(), currentGift.getId())) {
            DYImageLoader.getInstance().displayUrl(getContext(), giftImage, url);
        }
        // An effect already on screen only pulses again; a hidden or fading one slides in first.
        if (isShowing() && currentGift != null) {
            startSpringAnimation(gift);
        } else {
            showGift(gift);
        }
        currentGift = gift;
    }

    /**
     * Screen type "3" centres the effect 100dp from the top, "2" puts it bottom-left 30dp in and
     * 155dp up, and "1" centres it 150dp from the top. Any other type keeps the current params but
     * is still cached.
     */
    private void updateLayoutForScreen() {
        String screenType = getPlayer().getScreenType();
        if (TextUtils.equals(screenType, lastScreenType)) {
            return;
        }
        if (TextUtils.equals(screenType, "3")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = DYDensityUtils.dip2px(100);
            effectLayout.setLayoutParams(params);
        } else if (TextUtils.equals(screenType, "2")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = DYDensityUtils.dip2px(30);
            params.bottomMargin = DYDensityUtils.dip2px(155);
            effectLayout.setLayoutParams(params);
        } else if (TextUtils.equals(screenType, "1")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = DYDensityUtils.dip2px(150);
            effectLayout.setLayoutParams(params);
        }
        lastScreenType = screenType;
    }

    /**
     * Slides the whole layer in from one parent width to the left while fading it from 0 to 1 over
     * 280 ms, then starts the pulse.
     */
    private void showGift(VodGiftBean gift) {
        setVisibility(VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        // Keeps the final slid-in, opaque state after the animation ends.
        animationSet.setFillAfter(true);
        animationSet.setDuration(280);
        startAnimation(animationSet);
        startSpringAnimation(gift);
    }

    /**
     * Pulses the combo count and the gift image, then schedules both the hide and, when gifts are
     * queued, the next gift.
     */
    private void startSpringAnimation(VodGiftBean gift) {
        // 连击数缩放动效
        Spring spring = SpringSystem.create().createSpring();
        // Both springs use tension 20 and friction 3.5, so they overshoot a little before settling
        // at the end value.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3.5));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // The mapping 2.0→2.0, 1.0→1.0 is the identity, so the spring value is used
                // directly as the scale.
                float value = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 2.0, 1.0, 2.0, 1.0);
                comboView.setScaleX(value);
                comboView.setScaleY(value);
            }
        });
        // The combo view starts at 1.2x and springs back to 1.0x.
        spring.setCurrentValue(1.2);
        spring.setEndValue(1.0);
        // 礼物缩放动效
        Spring giftSpring = SpringSystem.create().createSpring();
        giftSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(20, 3.5));
        giftSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 2.0, 1.0, 2.0, 1.0);
                giftImage.setScaleX(value);
                giftImage.setScaleY(value);
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                super.onSpringEndStateChange(spring);
            }
        });
        // The gift image pulses more gently, from 1.05x back to 1.0x.
        giftSpring.setCurrentValue(1.05f);
        giftSpring.setEndValue(1.0);

        // A float time that fails to parse falls back to 3000 ms.
        int time = DYNumberUtils.parseInt(gift.getFloatTime(), 3000);
        // A hide is always scheduled after the float time, and the next shown gift drops it; with
        // more events queued the next gift is also shown after 200 ms.
        getLayerHandler().sendEmptyMessageDelayed(MSG_HIDE_GIFT, time);
        if (!pendingEvents.isEmpty()) {
            getLayerHandler().sendEmptyMessageDelayed(MSG_SHOW_NEXT_GIFT, 200);
        }
    }

    /**
     * Fades the layer out over 280 ms and sets it GONE only at the end; isShowing stays true until
     * then.
     */
    private void hideGift() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(280);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
        // Cleared at once, not at fade end, so a gift arriving during the fade takes the slide-in
        // path.
        currentGift = null;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Walks ViewGroups recursively and cancels animations only on leaf views.
     */
    private void cancelAnimations(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                cancelAnimations(parent.getChildAt(i));
            }
        } else {
            Animation animation = view.getAnimation();
            if (animation == null) {
                return;
            }
            // The listener is removed before cancel so no end callback runs for the cancelled
            // animation.
            animation.setAnimationListener(null);
            animation.cancel();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values leave the layout alone.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
                && newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        // effectLayout exists only after inflation, and layout is skipped while the layer is not
        // attached to the layer manager.
        if (!isInLayerManager() || !inflated) {
            return;
        }
        updateLayoutForScreen();
    }

    /**
     * Hides current effects at once; queued events stay until the next showNextGift call discards
     * them.
     */
    public void stop() {
        stopped = true;
        clearOnScreen();
    }

    public void start() {
        stopped = false;
    }

    /**
     * Resets the image animations and the combo view only after inflation, and always hides the
     * layer.
     */
    public void clearOnScreen() {
        if (inflated) {
            cancelAnimations(giftImage);
            comboView.clear();
        }
        setVisibility(GONE);
    }

    public void clear() {
        pendingEvents.clear();
        clearOnScreen();
    }
}
