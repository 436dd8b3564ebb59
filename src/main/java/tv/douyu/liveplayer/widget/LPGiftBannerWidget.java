/*
 * Shows gift, noble-opening and room-welcome banners over a live player, driven by layer events
 * passed to onEvent. Gift and noble banners share one vertical container, and a new banner is
 * added only while fewer than two are shown. Past that, an incoming banner merges into a matching
 * one as a combo, replaces the cheapest or oldest one, or waits in a single pending slot until an
 * entrance animation or combo spring finishes. Welcome messages are either handed to a helper or
 * classified into show types, queued, and shown one at a time by a runnable that each banner
 * reposts when its fade-out ends. Banner views are inflated lazily, pooled by type, and tagged
 * with a holder and a LiveBannerBean that the placement logic reads back; all timing runs through
 * one Handler, which detaching or clear() empties.
 */
package tv.douyu.liveplayer.widget;

import air.tv.douyu.comics.R;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.TribeCallWelcomeBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.LPRcvAnbcEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.WelcomeEffectBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import event.BlockUserEvent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.welcomebanner.WelcomeBannerHelper;
import tv.douyu.business.tribe.TribeConfigUtil;
import tv.douyu.business.yearaward.finals.FinalsAnchorUtils;
import tv.douyu.control.api.Config;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.SharkKingConfigManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.LPActPageStateChangeEvent;
import tv.douyu.liveplayer.event.LPGiftBroadcastEvent;
import tv.douyu.liveplayer.event.LPGiftDataChangedEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPRcvWelcomeEvent;
import tv.douyu.liveplayer.event.LPShieldGiftEvent;
import tv.douyu.model.bean.LiveBannerBean;
import tv.douyu.model.bean.NobleConfigBean;
import tv.douyu.model.bean.NobleOpenEffectBean;
import tv.douyu.model.bean.SharkKingWelcome;
import tv.douyu.model.bean.TopLevelEffectBean;
import tv.douyu.player.common.ComboView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.flashtextview.FlashTextFactory;
import tv.douyu.view.view.flashtextview.FlashTextView;

/**
 * Desc: 礼物横幅&欢迎横幅View
 */
public class LPGiftBannerWidget extends LinearLayout {

    /**
     * View-type keys stored in BaseHolder.viewType; obtainBannerView reuses a pooled view only
     * when its holder carries the requested key, so a gift layout is never handed out as a noble
     * layout or the reverse.
     */
    private static final int GIFT_BANNER_TYPE = 0;

    private static final int NOBLE_BANNER_TYPE = 1;

    /**
     * Flash duration in milliseconds given to FlashTextFactory before each noble-name or
     * welcome-message flash starts.
     */
    private static final long ANIM_DURATION_MS = 400L;
    /**
     * Gift configuration by gift id, set by LPGiftDataChangedEvent. While it is null,
     * canShowBanners and showWelcomeBean refuse to show anything, and every gift lookup in this
     * class goes through it.
     */
    private Map<String, GiftBean> giftMap;
    /**
     * Set first thing in inflateViews; every event path that shows a banner checks it so the
     * containers exist before they are touched.
     */
    private boolean inflated; // 当前控件是否已inflate
    /**
     * Holds gift and noble banners together; merge and placement loops read each child's holder
     * and bean tags, so every child added here carries both.
     */
    private LinearLayout giftContainer;
    /**
     * Holds welcome banners; the dispatcher treats a non-empty container as a banner still showing
     * and waits.
     */
    private LinearLayout welcomeContainer;

    private OnClickBannerListener clickListener;

    /**
     * Created on the first showWelcomeBanner call, and only when the context is an Activity.
     */
    private WelcomeBannerHelper welcomeHelper;
    /**
     * The single gift waiting for a slot. It is re-offered to showGiftBanner when a gift banner's
     * entrance ends or a combo spring comes to rest, and cleared once a gift is merged, added or
     * takes over a slot.
     */
    private GiftBroadcastBean pendingGift;
    /**
     * Every view obtainBannerView inflates is added here and stays; a pooled view counts as free
     * whenever it has no parent, so removing a banner from its container is what returns it to the
     * pool.
     */
    private ArrayList<View> recycledViews = new ArrayList<View>();  // 废弃View回收池


    /**
     * Nothing is inflated here; inflateViews runs on the first event that needs a banner.
     */
    public LPGiftBannerWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the widget layout into this view, makes it vertical and gives both containers the
     * change transition. The flag is set before inflating, so the callers' checks run it at most
     * once.
     */
    private void inflateViews() {
        inflated = true;
        inflate(getContext(), R.layout.lp_widget_gift_banner, this);
        setOrientation(LinearLayout.VERTICAL);

        giftContainer = (LinearLayout) ButterKnife.findById(LPGiftBannerWidget.this, R.id.gift_banner_container);
        giftContainer.setLayoutTransition(getChildLayoutTransition());

        welcomeContainer = (LinearLayout) ButterKnife.findById(LPGiftBannerWidget.this, R.id.welcome_banner_container);
        welcomeContainer.setLayoutTransition(getChildLayoutTransition());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending runnable (delayed combos, posted removals, the welcome dispatcher,
        // delayed member-info replays) so none of them touches the views after detach.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Single entry point for layer events, dispatched by type. Gift, welcome, noble-open and
     * member-info events show banners only when canShowBanners allows it and inflate the views on
     * first use; the other events only update state (page state, gift map, player state) or act on
     * banners already shown.
     */
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof LPGiftBroadcastEvent) {
            GiftBroadcastBean model = ((LPGiftBroadcastEvent) event).getBroadcast();
            // A gift passes two gates: gift data must be loaded and banners not suppressed, and
            // shouldFilterGift must let this sender or gift size through.
            if (canShowBanners() && !shouldFilterGift(model)) {
                if (!inflated) {
                    inflateViews();
                }
                showGiftBanner(model);
            }
        } else if (event instanceof LPRcvWelcomeEvent) {
            RoomWelcomeMsgBean model = ((LPRcvWelcomeEvent) event).getRoomWelcomeMsg();
            if (canShowBanners()) {
                if (!inflated) {
                    inflateViews();
                }
                showWelcomeBanner(model);
            }
        } else if (event instanceof LPActPageStateChangeEvent) {
            // Kept for isBannerSuppressed; in landscape, 2 is the only page state that lets
            // banners show.
            actPageState = ((LPActPageStateChangeEvent) event).getState();
        } else if (event instanceof LPGiftDataChangedEvent) {
            giftMap = ((LPGiftDataChangedEvent) event).getGiftDataMap();
        } else if (event instanceof LPShieldGiftEvent) {
            //屏蔽礼物处理
            if (Config.getInstance(getContext()).getShieldEffect().isShieldAll()) {
                //如果全部屏蔽,清空礼物动画
                blockAllGift();
            } else if (Config.getInstance(getContext()).getShieldEffect().isShieldPart()) {
                //如果不显示小额礼物,清除当前小额礼物的飘屏动画
                blockLittleGift();
            }
        } else if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent playerStatusEvent = (DYPlayerStatusEvent) event;
            // Only statuses 6401 and 6402 are recorded; any other status leaves playerState
            // unchanged. The welcome classifier, shark check and dispatcher compare against these
            // two values.
            if (playerStatusEvent.status == 6401) {
                playerState = 6401;
            } else if (playerStatusEvent.status == 6402) {
                playerState = 6402;
            }
        } else if (event instanceof LPRcvAnbcEvent) {
            AnbcBean model = ((LPRcvAnbcEvent) event).getAnbcBean();
            // A noble-open broadcast counts only for the current room and only when isRnewbcBean
            // is false; its level must also map to an open effect, and shielding all effects
            // suppresses it.
            if (model != null && TextUtils.equals(model.getDrid(), RoomInfoManager.getInstance().getRoomId()) && !model.isRnewbcBean()) {
                NobleOpenEffectBean effBean = NobleManager.getInstance().getNobleOpenEffect(DYNumberUtils.parseInt(model.getNl()));
                if (effBean != null && canShowBanners() && !Config.getInstance(getContext()).getShieldEffect().isShieldAll()) {
                    if (!inflated) {
                        inflateViews();
                    }
                    // The banner's uid is gvuid when present, otherwise the broadcaster uid; the
                    // queued bean is shown at once by showNobleOpenBanner, which takes one item
                    // per call.
                    NobleBannerBean data = new NobleBannerBean(TextUtils.isEmpty(model.getGvuid()) ? model.getUid() : model.getGvuid(), model.getUnk(), model.getUic(),
                            model.getNl(), effBean.getStaySec());
                    nobleQueue.add(data);
                    showNobleOpenBanner();
                }
            }
        } else if (event instanceof LPMemberInfoUpdateEvent) {
            onMemberInfoUpdate((LPMemberInfoUpdateEvent) event);
        } else if (event instanceof BlockUserEvent && ((BlockUserEvent) event).getBlockUserBean() != null) {
            // A blocked user's banners lose their running animations; see removeUserBanners.
            removeUserBanners(((BlockUserEvent) event).getBlockUserBean().getUid());
        }
    }

    /**
     * True once gift data has arrived and the orientation rule does not suppress banners; checked
     * before any banner work starts.
     */
    private boolean canShowBanners() {
        return giftMap != null
                && !isBannerSuppressed();
    }

    // 横屏且活动页状态不为2时不显示横幅
    private boolean isBannerSuppressed() {
        // With the default actPageState of 2, banners show in both orientations until a page-state
        // event sets another value.
        return DYWindowUtils.isLandscape() && actPageState != 2;
    }

    /**
     * Routes one gift broadcast: first try merging it into a matching banner, then add it while
     * fewer than two banners are shown, otherwise let it compete for a slot by price. A null
     * broadcast is ignored. The current user's gift is inserted at index 0, everyone else's is
     * appended.
     */
    public void showGiftBanner(GiftBroadcastBean broadcast) {
        if (broadcast != null) {
            if (mergeIntoExistingGiftBanner(broadcast)) {
                // A merged or added gift ends any wait, so the pending slot is emptied.
                pendingGift = null;
            } else {
                if (giftContainer.getChildCount() < 2) {
                    if (TextUtils.equals(broadcast.getSid(), UserInfoManger.getInstance().getUid())) {
                        addGiftBanner(broadcast, 0);
                    } else {
                        addGiftBanner(broadcast, -1);
                    }
                    pendingGift = null;
                } else {
                    // With two banners shown, placement may replace one, keep the gift pending, or
                    // drop it.
                    placeGiftByPrice(broadcast);
                }
            }
        }
    }

    /**
     * Re-runs routing for the waiting gift. The slot is cleared only on merge, add or replacement,
     * so a gift that still cannot fit stays pending for the next retry.
     */
    private void showPendingGift() {
        if (pendingGift != null) {
            showGiftBanner(pendingGift);
        }
    }

    /**
     * 判断是否已存在同一个用户或者礼物连击模式，如果存在，则赋值为连击状态按照礼物连击处理
     */
    private boolean mergeIntoExistingGiftBanner(GiftBroadcastBean broadcast) {
        // Scans shown banners top to bottom and stops at the first match, returning true whenever
        // the broadcast was absorbed as a combo or swapped in. Banners whose bean tag was nulled
        // during removal are skipped.
        for (int i = 0; i < giftContainer.getChildCount(); i++) {
            final View giftBanner = giftContainer.getChildAt(i);
            LiveBannerBean model = ((LiveBannerBean) giftBanner.getTag(R.id.gift_banner_tag_bean));
            if (model != null) {

                //本人送礼，礼物id相同则连击，否则替换本人的横幅
                if (TextUtils.equals(UserInfoManger.getInstance().getUid(), broadcast.getSid())
                        && TextUtils.equals(UserInfoManger.getInstance().getUid(), model.getUid())) {
                    // Own-gift rule: when the user sends and this banner is also the user's, the
                    // broadcast always lands here, as a combo when the banner is a gift banner
                    // with the same gift id, otherwise as a replacement in the same slot.
                    if (model.isGiftBanner()) {
                        if (TextUtils.equals(broadcast.getGfid(), model.getGiftId())) {
                            // After 200 ms, runGiftBannerTimeline rebinds the same view with the
                            // new hit count and restarts its dispose timer.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runGiftBannerTimeline(giftBanner, broadcast);
                                }
                            }, 200);
                        } else {
                            replaceGiftBannerAt(broadcast, i);
                        }
                    } else {
                        replaceGiftBannerAt(broadcast, i);
                    }
                    return true;
                }

                // Other senders merge only on the same sender and gift id; a noble banner matching
                // those values is replaced instead of combined.
                if (TextUtils.equals(broadcast.getSid(), model.getUid()) && TextUtils.equals(broadcast.getGfid(), model.getGiftId())) {
                    if (model.isGiftBanner()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runGiftBannerTimeline(giftBanner, broadcast);
                            }
                        }, 200);
                    } else {
                        replaceGiftBannerAt(broadcast, i);
                    }
                    return true;
                }

            }
        }
        // No match: the caller decides between adding and price placement.
        return false;
    }

    /**
     * 添加礼物横幅，并执行进入、冲击、销毁动画
     */
    private void addGiftBanner(GiftBroadcastBean broadcast, int index) {
        // The view may come from the pool, including one just removed by replaceGiftBannerAt.
        // Nothing is attached when the gift id is missing from giftMap.
        View giftBannerRoot = obtainBannerView(GIFT_BANNER_TYPE);
        if (giftBannerRoot != null) {
            GiftBean gift = giftMap.get(broadcast.getGfid());
            if (gift != null) {
                final GiftBannerViewHolder holder = (GiftBannerViewHolder) giftBannerRoot.getTag(R.id.gift_banner_tag_holder);
                final View bannerView = giftBannerRoot;
                SimpleDraweeView giftImage = holder.giftImage;
                // 附加到容器视图
                holder.comboView.setVisibility(INVISIBLE);
                if (index == -1) {
                    giftContainer.addView(giftBannerRoot);
                } else {
                    // -1 appends; an index past the end is clamped to the child count so addView
                    // gets a valid position.
                    if (index > giftContainer.getChildCount()) index = giftContainer.getChildCount();
                    giftContainer.addView(giftBannerRoot, index);
                }

                // Stay time in ms: ctc seconds when positive; otherwise the gift's configured
                // mobile stay time for ordinary gifts (3000 when that parses to 0); otherwise 500.
                // Example: ctc "4" gives 4000 ms, so disposal starts at 1000 + 4000 = 5000 ms and
                // the banner is gone about 800 ms later.
                long stayMs = 500L;
                long ctc = DYNumberUtils.parseLong(broadcast.getCtc());
                if (ctc > 0) {
                    stayMs = 1000 * ctc;
                } else {
                    // 普通横幅，以配置时间为准
                    if (TextUtils.equals(broadcast.getGiftType(), "")) {
                        stayMs = DYNumberUtils.parseLong(gift.getMobile_stay_time());
                        if (stayMs == 0) stayMs = 3000L;
                    }
                }
                // Binding also writes the bean tag that merge and placement read, stamping the
                // current time used for oldest-first choices.
                bindGiftBanner(giftBannerRoot, broadcast, gift);

                // Spring with tension 20 and friction 3.5 that scales the combo count from 1.8
                // back to 1; when it comes to rest its listener re-offers the pending gift.
                final Spring comboSpring = SpringSystem.create().createSpring();
                SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(20, 3.5);
                comboSpring.setSpringConfig(config);
                comboSpring.addListener(new ScaleSpringListener(holder.comboView));

                // 动画: 进入&停留
                holder.enterAnimRunning = true;
                // The entrance keeps the banner busy for 1400 ms: a 400 ms slide in from one
                // parent width to the left, then a 1000 ms alpha 1-to-1 step that only lengthens
                // the set. While busy, price placement will not replace it and holds a better gift
                // as pending instead.
                AnimationSet enterAnimSet = new AnimationSet(false);
                TranslateAnimation transAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1,
                        TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                transAnim.setDuration(400L);
                AlphaAnimation alphaAnim = new AlphaAnimation(1F, 1F);
                alphaAnim.setStartOffset(400L);
                alphaAnim.setDuration(1000L);
                enterAnimSet.addAnimation(transAnim);
                enterAnimSet.addAnimation(alphaAnim);
                enterAnimSet.setInterpolator(new AccelerateInterpolator());
                enterAnimSet.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation anim) {
                    }

                    public void onAnimationEnd(Animation anim) {
                        // The entrance ending frees the slot and immediately retries the waiting
                        // gift.
                        holder.enterAnimRunning = false;
                        showPendingGift();
                    }

                    public void onAnimationRepeat(Animation anim) {
                    }
                });
                // setAnimation only schedules the set on the content layout; it runs when that
                // layout is next drawn, alongside the animations on the image and root.
                holder.contentLayout.setAnimation(enterAnimSet);

                // 动画: 冲击
                AnimationSet impactAnimSet = new AnimationSet(true);
                // Impact: the gift image fades in while sliding from one parent width to the left
                // over 500 ms; at its end the combo spring starts at 1.8 and settles toward 1.
                AlphaAnimation impactAlpha = new AlphaAnimation(0f, 1f);
                TranslateAnimation impactTrans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                impactAnimSet.addAnimation(impactAlpha);
                impactAnimSet.addAnimation(impactTrans);
                impactAnimSet.setDuration(500L);
                impactAnimSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        comboSpring.setCurrentValue(1.8);
                        comboSpring.setEndValue(1f);
                        holder.comboView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                giftImage.startAnimation(impactAnimSet);

                // 动画: 销毁
                AnimationSet disposeAnimSet = new AnimationSet(true);
                // Dispose slides the whole banner left by its own width while fading out over 800
                // ms, after a delay of 1000 ms plus the stay time.
                TranslateAnimation disposeTrans = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                AlphaAnimation disposeAlpha = new AlphaAnimation(1f, 0f);
                disposeAnimSet.addAnimation(disposeTrans);
                disposeAnimSet.addAnimation(disposeAlpha);
                disposeAnimSet.setStartOffset(1000L + stayMs);
                disposeAnimSet.setDuration(800L);
                disposeAnimSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal is posted instead of done inside the animation callback. The
                        // bean tag is nulled first so the pooled view carries no stale bean; once
                        // removed, the view has no parent and obtainBannerView can hand it out
                        // again.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                bannerView.setTag(R.id.gift_banner_tag_bean, null);
                                giftContainer.removeView(bannerView);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                bannerView.startAnimation(disposeAnimSet);
            }
        }
    }

    /**
     * Restarts a shown gift banner as a combo: rebinds it with the new broadcast (hits, timestamp,
     * texts), replays the spring and starts a fresh dispose animation on the root, which replaces
     * the old one and so extends the banner's life. Free gifts (type "-1") stay 500 ms, ordinary
     * gifts use the configured time or 3000; any other type returns without touching the banner.
     */
    private void runGiftBannerTimeline(final View giftBanner, final GiftBroadcastBean broadcast) {
        final GiftBannerViewHolder holder = (GiftBannerViewHolder) giftBanner.getTag(R.id.gift_banner_tag_holder);
        GiftBean gift = giftMap.get(broadcast.getGfid());
        if (gift != null) {
            long stayMs = 500L;
            if (TextUtils.equals(broadcast.getGiftType(), "-1")) {
                stayMs = 500L;
            } else if (TextUtils.equals(broadcast.getGiftType(), "")) {
                stayMs = DYNumberUtils.parseLong(gift.getMobile_stay_time());
                if (stayMs == 0) stayMs = 3000L;
            } else {
                return;
            }
            bindGiftBanner(giftBanner, broadcast, gift);

            // A new spring per combo; it is kicked when the fresh dispose animation starts, and at
            // rest it re-offers the pending gift.
            final Spring comboSpring = SpringSystem.create().createSpring();
            SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(20, 3.5);
            comboSpring.setSpringConfig(config);
            comboSpring.addListener(new ScaleSpringListener(holder.comboView));

            // 销毁
            AnimationSet disposeAnimSet = new AnimationSet(true);
            TranslateAnimation transDispose = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f);
            AlphaAnimation alphaDispose = new AlphaAnimation(1f, 0f);
            disposeAnimSet.addAnimation(transDispose);
            disposeAnimSet.addAnimation(alphaDispose);
            disposeAnimSet.setStartOffset(1000L + stayMs);
            disposeAnimSet.setDuration(800L);
            disposeAnimSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    comboSpring.setCurrentValue(1.8);
                    comboSpring.setEndValue(1f);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            giftBanner.setTag(R.id.gift_banner_tag_bean, null);
                            giftContainer.removeView(giftBanner);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            giftBanner.startAnimation(disposeAnimSet);
        }
    }

    /**
     * 按规则添置礼物
     * 1.本人送的礼物替换第一个
     * 2.礼物价值高于现有最低价值，替换最低价值的横幅（进入动画中则暂存）
     * 3.礼物价值等于现有最低价值，替换最早产生的不高于该价值的横幅
     * 4.低于则忽略
     */
    private void placeGiftByPrice(GiftBroadcastBean broadcast) {
        // Broadcasts whose gift id has no config are dropped.
        GiftBean gift = giftMap.get(broadcast.getGfid());
        if (gift != null) {
            //本人送的礼物插队到第一个
            if (UserInfoManger.getInstance().getUid().equals(broadcast.getSid())) {
                // The user's own gift replaces the top banner directly, even while that banner is
                // still entering.
                replaceGiftBannerAt(broadcast, 0);
            } else {
                long pcNum = DYNumberUtils.parseLong(gift.getPC());
                int containerCount = giftContainer.getChildCount();
                // Finds the cheapest shown banner; the strict comparison keeps the first index on
                // ties. Example: prices [300, 100] give lowerValue 100 at index 1.
                int lowerIndex = 0;
                long lowerValue = 0;
                for (int i = 0; i < containerCount; i++) {
                    long price = ((LiveBannerBean) giftContainer.getChildAt(i).getTag(R.id.gift_banner_tag_bean)).getPrice();
                    if (i == 0) {
                        lowerValue = price;
                    }
                    if (price < lowerValue) {
                        lowerValue = price;
                        lowerIndex = i;
                    }
                }
                // With prices [300, 100]: a gift worth 500 replaces index 1, a gift worth 100 goes
                // to the oldest-first branch, and a gift worth 50 is dropped.
                if (pcNum >= lowerValue) {
                    if (pcNum > lowerValue) {
                        // If the cheapest banner is still entering, the gift waits as pending
                        // instead of cutting that entrance short.
                        if (isEnterAnimRunning(giftContainer.getChildAt(lowerIndex))) {
                            // At most one gift waits. A later broadcast that reaches this point
                            // takes over the slot when it is worth at least the waiting gift.
                            if (pendingGift == null) {
                                pendingGift = broadcast;
                            } else {
                                // If the waiting gift's config is gone from giftMap, the newcomer
                                // is not stored.
                                GiftBean tempGift = giftMap.get(pendingGift.getGfid());
                                if (tempGift != null) {
                                    long tempPcNum = DYNumberUtils.parseLong(tempGift.getPC());
                                    if (pcNum >= tempPcNum) {
                                        pendingGift = broadcast;
                                    }
                                }
                            }
                        } else {
                            replaceGiftBannerAt(broadcast, lowerIndex);
                            pendingGift = null;
                        }
                    } else {
                        // Equal value: among banners priced at or below the gift, the one with the
                        // smallest timestamp is replaced. timeTemp 0 means none seen yet, and <=
                        // lets a later equal time win. Example: eligible times [2000, 1000] pick
                        // index 1.
                        long timeTemp = 0;
                        int replaceIndex = 0;
                        // 查找最早产生的最低价值元素
                        for (int i = 0; i < containerCount; i++) {
                            LiveBannerBean bean = (LiveBannerBean) giftContainer.getChildAt(i).getTag(R.id.gift_banner_tag_bean);
                            long itemTime = bean.getTime();
                            if (bean.getPrice() <= pcNum) {
                                if (timeTemp == 0) {
                                    timeTemp = itemTime;
                                }
                                if (itemTime <= timeTemp) {
                                    timeTemp = itemTime;
                                    replaceIndex = i;
                                }
                            }
                        }

                        // A target still entering is neither replaced nor kept as pending, so the
                        // gift is dropped.
                        if (!isEnterAnimRunning(giftContainer.getChildAt(replaceIndex))) {
                            replaceGiftBannerAt(broadcast, replaceIndex);
                        }
                    }
                }
            }
        }
    }


    /**
     * False for null. Only addGiftBanner sets the flag, so noble banners always count as idle.
     */
    public boolean isEnterAnimRunning(View giftBanner) {
        return giftBanner == null ? false : ((BaseHolder) giftBanner.getTag(R.id.gift_banner_tag_holder)).enterAnimRunning;
    }

    /**
     * Fills a pooled gift banner from the broadcast and gift config and tags it with a fresh
     * LiveBannerBean: price from the gift's PC value, the current time, sender, gift id and level
     * "0". Visuals are bound only for free gifts (type "-1") and ordinary gifts (type "").
     */
    private void bindGiftBanner(View giftBannerRoot, final GiftBroadcastBean broadcast, GiftBean gift) {
        String des = "送出 %s";        // 横幅文案
        String name;                  // 礼物名称
        String giftPic;               // 礼物图片
        String giftBg = "";           // 礼物背景
        String mobif;
        String avatarUrl = "";

        if (gift != null) {
            final GiftBannerViewHolder holder = (GiftBannerViewHolder) giftBannerRoot.getTag(R.id.gift_banner_tag_holder);

            SimpleDraweeView bannerBg = holder.bannerBg;
            SimpleDraweeView giftImage = holder.giftImage;
            SimpleDraweeView avatarImage = holder.avatarImage;
            TextView nicknameText = holder.nicknameText;
            TextView tvGifMsg = holder.giftMsgText;
            ComboView comboView = holder.comboView;
            TextView fansAttackTip = holder.fansAttackTip;

            // The tag is written before the type check, so a banner of any other gift type still
            // carries a current bean for merge and placement.
            giftBannerRoot.setTag(R.id.gift_banner_tag_bean, new LiveBannerBean(DYNumberUtils.parseLong(gift.getPC()), System.currentTimeMillis(),
                    broadcast.getSid(), broadcast.getGfid(), "0", LiveBannerBean.BANNER_TYPE_GIFT, broadcast.getSrc_ncnm(), broadcast.getBg()));
            // The listener captures this broadcast; a combo rebind sets a new one, so a click
            // reports the latest broadcast.
            giftBannerRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClickGiftBanner(broadcast);
                    }
                }
            });

            // Free gifts take name and image from the broadcast; ordinary gifts take them from
            // config, plus the mobile background image.
            if (TextUtils.equals(broadcast.getGiftType(), "-1")) {
                name = broadcast.getGiftname();
                giftPic = broadcast.getFreeGiftUrl();
            } else if (TextUtils.equals(broadcast.getGiftType(), "")) {
                name = gift.getName() == null ? "" : gift.getName();
                giftPic = gift.getMimg();
                mobif = gift.getMobimg() == null ? "" : gift.getMobimg();
                giftBg = mobif;
            } else {
                return;
            }
            // 绑定礼物背景
            if (DYWindowUtils.isFullScreen()) {
                //全屏背景
                bannerBg.setImageResource(R.drawable.live_cross_screen_bg);
            } else if (!TextUtils.isEmpty(giftBg)) {
                // Used outside full screen only; an empty mobile background falls back to the
                // default drawable below.
                bannerBg.setImageURI(Uri.parse(giftBg));
            } else {
                bannerBg.setImageResource(R.drawable.live_main_bg);
            }
            // 绑定用户头像
            if (broadcast.isLittleGift()) {
                ((ConstraintLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin = DYDensityUtils.dip2px(30);
                // Little gifts hide the avatar and put the nickname at 30 dp; others show the
                // avatar at 10 dp with the nickname at 50 dp. Both margins are set on every bind
                // because a pooled view may last have been bound for the other case.
                avatarImage.setVisibility(GONE);
            } else {
                ((ConstraintLayout.LayoutParams) nicknameText.getLayoutParams()).leftMargin = DYDensityUtils.dip2px(50);
                ((ConstraintLayout.LayoutParams) avatarImage.getLayoutParams()).leftMargin = DYDensityUtils.dip2px(10);
                avatarImage.setVisibility(VISIBLE);
                // The avatar URL comes from the broadcast icon and sender id; the image is set
                // only for a non-empty URL.
                avatarUrl = AvatarUrlManager.getAvatarUrl(broadcast.getIc(), broadcast.getSid());
                if (!TextUtils.isEmpty(avatarUrl)) {
                    avatarImage.setImageURI(Uri.parse(avatarUrl));
                }
            }
            nicknameText.setText(broadcast.getSrc_ncnm());
            // The template puts the gift name after the send verb; a null config name becomes
            // empty text.
            tvGifMsg.setText(String.format(des, name));

            // Noble gifts with a mobile animation play it through a Fresco controller with
            // auto-play; every other gift loads the static image.
            if (broadcast.isNobleGift() && !TextUtils.isEmpty(broadcast.getMobGif())) {
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(broadcast.getMobGif()))
                        .setAutoPlayAnimations(true)
                        .build();
                giftImage.setController(controller);
            } else {
                giftImage.setImageURI(giftPic);
            }

            // Shows the combo hit count parsed from the broadcast.
            comboView.hits(DYNumberUtils.parseInt(broadcast.getHits()));

            // Tip precedence: the badge name for prid, else pbnn when the fan count parses above
            // 0, else no tip. A shown tip grows the background to 53 dp; without one it is set
            // back to 40 dp, which matters for reused views.
            String content = "";
            if (broadcast.getPrid() != null) {
                content = FinalsAnchorUtils.getAnchorBadgeName(broadcast.getPrid());
            }
            if (!TextUtils.isEmpty(content)) {
                String content2 = getContext().getString(R.string.fansAttack_gift_banner_tip);
                fansAttackTip.setText(String.format(content2, content));
                fansAttackTip.setVisibility(VISIBLE);
                bannerBg.getLayoutParams().height = DYDensityUtils.dip2px(53);
            } else if (!TextUtils.isEmpty(broadcast.getPbnn()) && DYNumberUtils.parseInt(broadcast.getFc()) > 0) {
                content = broadcast.getPbnn();
                String content2 = getContext().getString(R.string.fansAttack_gift_banner_tip);
                fansAttackTip.setText(String.format(content2, content));
                fansAttackTip.setVisibility(VISIBLE);
                bannerBg.getLayoutParams().height = DYDensityUtils.dip2px(53);
            } else {
                fansAttackTip.setText("");
                fansAttackTip.setVisibility(GONE);
                bannerBg.getLayoutParams().height = DYDensityUtils.dip2px(40);
            }

        }
    }

    /**
     * Swaps the banner at index for a new gift banner in the same slot; an empty index does
     * nothing. The old listener is detached before clearing because clearing a started animation
     * reports its end, which would post a removal; the removed view has no parent and may come
     * straight back from the pool in addGiftBanner.
     */
    private void replaceGiftBannerAt(GiftBroadcastBean broadcast, int index) {
        View replaceView = giftContainer.getChildAt(index);
        if (replaceView != null) {
            stopNobleAnimation(replaceView);
            Animation viewAnim = replaceView.getAnimation();
            if (viewAnim != null) {
                viewAnim.setAnimationListener(null);
                replaceView.clearAnimation();
            }
            giftContainer.removeView(replaceView);
            addGiftBanner(broadcast, index);
        }
    }

    /**
     * Child views of a gift banner, looked up once per inflated view in obtainBannerView and kept
     * in the holder tag.
     */
    private static final class GiftBannerViewHolder extends BaseHolder {
        View rootView;
        ConstraintLayout contentLayout;
        SimpleDraweeView bannerBg;
        SimpleDraweeView giftImage;
        SimpleDraweeView avatarImage;
        TextView nicknameText;
        TextView giftMsgText;
        ComboView comboView;
        TextView fansAttackTip;
    }


    /**
     * Child views of a noble-open banner; the shine image's drawable is cast to AnimationDrawable
     * to start and stop it.
     */
    private static final class NobleBannerViewHolder extends BaseHolder {
        View rootView;
        CustomImageView bgImage;
        CustomImageView iconImage;
        CustomImageView avatarImage;
        TextView nameText;
        FlashTextView nobleNameText;
        ImageView shineImage;            // 闪光
        FrameLayout container;
    }

    /**
     * Shared holder part: viewType keys pool reuse, and enterAnimRunning is true only during a
     * gift banner's 1400 ms entrance.
     */
    private static class BaseHolder {
        int viewType;
        boolean enterAnimRunning;
    }

    /**
     * Noble-open banners waiting for showNobleOpenBanner, which takes one entry per call.
     */
    private Queue<NobleBannerBean> nobleQueue = new LinkedList<NobleBannerBean>();
    /**
     * Classified welcome messages from showWelcomeBean, taken one at a time by dispatchRunnable;
     * clear() empties it.
     */
    private Queue<RoomWelcomeMsgBean> welcomeQueue = new LinkedList<RoomWelcomeMsgBean>();

    /**
     * Takes one queued noble-open banner and places it in the shared container. A banner of the
     * same user, or of the same nickname at the same level, is replaced, the user's own one moving
     * to the top; with fewer than two banners it is added; otherwise it competes by value like a
     * gift, except that a banner still entering does not block the replacement.
     */
    public void showNobleOpenBanner() {
        if (!nobleQueue.isEmpty()) {
            NobleBannerBean bannerBean = nobleQueue.poll();
            // A null entry is skipped and the next one tried.
            if (bannerBean == null) {
                showNobleOpenBanner();
                return;
            }
            final int childCount = giftContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                LiveBannerBean giftBean = (LiveBannerBean) giftContainer.getChildAt(i).getTag(R.id.gift_banner_tag_bean);
                //同uid或者同unk+同nl等级，等级的级别要相等，且包含自己
                if (UserInfoManger.getInstance().getUid().equals(bannerBean.getUid()) && UserInfoManger.getInstance().getUid().equals(giftBean.getUid())) {
                    // Own noble over the user's own banner: the old one is removed and the new one
                    // inserted at index 0.
                    replaceNobleBanner(bannerBean, i, 0);
                    return;
                } else if ((TextUtils.equals(bannerBean.getUid(), giftBean.getUid()) || TextUtils.equals(bannerBean.getUnk(), giftBean.getUnk()))
                        && TextUtils.equals(bannerBean.getNl(), giftBean.getLevel())) {
                    // Same uid or nickname with an equal level is replaced in place. Gift banners
                    // carry level "0", so they match only when nl is "0".
                    replaceNobleBanner(bannerBean, i, i);
                    return;
                }
            }

            // Room left: the user's own banner goes to the top, others are appended.
            if (childCount < 2) {
                if (TextUtils.equals(bannerBean.getUid(), UserInfoManger.getInstance().getUid())) {
                    addNobleBanner(bannerBean, 0);
                } else {
                    addNobleBanner(bannerBean, -1);
                }
            } else {
                //自己开通贵族，替换第一个
                if (UserInfoManger.getInstance().getUid().equals(bannerBean.getUid())) {
                    replaceNobleBanner(bannerBean, 0, 0);
                    return;
                }
                // Value of opening this noble level is the first-open price minus the first refund
                // gold, 0 without config. Example: price 15000 and refund 12000 give 3000.
                long value = 0;
                //开通贵族的价值
                NobleConfigBean curConfig = NobleManager.getInstance().getNobleConfig(DYNumberUtils.parseInt(bannerBean.getNl()));
                if (curConfig != null) {
                    value = DYNumberUtils.parseLong(curConfig.getFirstOpenPrice()) - DYNumberUtils.parseLong(curConfig.getFirstRemandGold());
                }
                // The cheapest search uses <=, so the last banner at the lowest price wins, and
                // lowerValue 0 acts as unset, so a zero-priced banner makes the next price the
                // baseline. Example: prices [300, 300] give index 1.
                int replaceIndex = 0;
                long lowerValue = 0;
                for (int i = 0; i < childCount; i++) {
                    long price = ((LiveBannerBean) giftContainer.getChildAt(i).getTag(R.id.gift_banner_tag_bean)).getPrice();
                    if (lowerValue == 0) {
                        lowerValue = price;
                    }

                    if (price <= lowerValue) {
                        lowerValue = price;
                        replaceIndex = i;
                    }
                }
                // A value below every banner drops the noble banner; an equal value replaces the
                // oldest banner priced at or below it; a higher value replaces the cheapest.
                if (value >= lowerValue) {
                    if (value == lowerValue) {
                        //如果共至少两个最小值，选择最早送的替换
                        long timeTemp = 0;
                        int replaceTimeIndex = 0;
                        for (int i = 0; i < childCount; i++) {
                            LiveBannerBean bannerBeanTemp = (LiveBannerBean) giftContainer.getChildAt(i).getTag(R.id.gift_banner_tag_bean);
                            long itemTime = bannerBeanTemp.getTime();

                            if (bannerBeanTemp.getPrice() <= value) {
                                if (timeTemp == 0) {
                                    timeTemp = itemTime;
                                }
                                if (itemTime <= timeTemp) {
                                    timeTemp = itemTime;
                                    replaceTimeIndex = i;
                                }
                            }
                        }
                        replaceNobleBanner(bannerBean, replaceTimeIndex, replaceTimeIndex);
                    } else {
                        replaceNobleBanner(bannerBean, replaceIndex, replaceIndex);
                    }

                }
            }
        }
    }


    /**
     * Removes the banner at replaceIndex and inserts the noble banner at addIndex, which differs
     * only when the user's own banner moves to the top. The old listener is detached before the
     * recursive clear so its end callback posts no removal for a view the pool may hand out again;
     * clearing children also stops an entrance still running on inner views.
     */
    private void replaceNobleBanner(NobleBannerBean bannerBean, int replaceIndex, int addIndex) {
        View replaceView = giftContainer.getChildAt(replaceIndex);
        if (replaceView != null) {
            stopNobleAnimation(replaceView);
            Animation viewAnim = replaceView.getAnimation();
            if (viewAnim != null) {
                viewAnim.setAnimationListener(null);
            }
            clearAnimationsRecursive(replaceView);
            giftContainer.removeView(replaceView);
            addNobleBanner(bannerBean, addIndex);
        }
    }

    /**
     * Builds a noble-open banner from a pooled or new view and inserts it at index (-1 appends,
     * larger values clamp). It returns without attaching when the holder is not a noble holder,
     * when config or open effect is missing, or when either line color fails to parse.
     */
    private void addNobleBanner(NobleBannerBean bannerBean, int index) {
        NobleConfigBean curConfig;
        final View giftBannerRoot = obtainBannerView(NOBLE_BANNER_TYPE);
        if (giftBannerRoot != null) {
            Object holderObj = giftBannerRoot.getTag(R.id.gift_banner_tag_holder);
            if (!(holderObj instanceof NobleBannerViewHolder))
                return;
            final NobleBannerViewHolder holder = (NobleBannerViewHolder) holderObj;
            curConfig = NobleManager.getInstance().getNobleConfig(DYNumberUtils.parseInt(bannerBean.getNl()));
            final NobleOpenEffectBean effectBean = NobleManager.getInstance().getNobleOpenEffect(DYNumberUtils.parseInt(bannerBean.getNl()));
            if (curConfig == null || effectBean == null) return;
            final View bannerView = giftBannerRoot;
            int lineColor1, lineColor2;
            try {
                lineColor1 = Color.parseColor(effectBean.getLineColor1());
                lineColor2 = Color.parseColor(effectBean.getLineColor2());
            } catch (Exception e) {
                MasterLog.info("tester-", "无法解析贵族横幅颜色");
                return;
            }
            if (index == -1) {
                giftContainer.addView(giftBannerRoot);
            } else {
                if (index > giftContainer.getChildCount()) index = giftContainer.getChildCount();
                giftContainer.addView(giftBannerRoot, index);
            }
            // The bean value matches showNobleOpenBanner's value so later placement compares like
            // with like; giftId "0" and level nl are what the merge checks read.
            LiveBannerBean tag = new LiveBannerBean(DYNumberUtils.parseLong(curConfig.getFirstOpenPrice()) - DYNumberUtils.parseLong(curConfig.getFirstRemandGold()), System.currentTimeMillis(), bannerBean.getUid(), "0", bannerBean.getNl(), LiveBannerBean.BANNER_TYPE_NOBLE, bannerBean.getUnk());

            //动态横幅停留时长
            final long ltc = DYNumberUtils.parseLong(bannerBean.getLtc());

            // ltc is used directly as milliseconds: the exit starts at ltc + 1000, so ltc 4000
            // begins the exit 5000 ms in.
            giftBannerRoot.setTag(R.id.gift_banner_tag_bean, tag);
            ImageLoader.getInstance().loadImage(holder.bgImage, effectBean.getPicBg());
            ImageLoader.getInstance().loadImage(holder.iconImage, effectBean.getPic());
            ImageLoader.getInstance().loadImage(holder.avatarImage, AvatarUrlManager.getAvatarUrl(bannerBean.getUic(), ""));
            holder.nameText.setText(bannerBean.getUnk());
            holder.nameText.setTextColor(lineColor1);
            holder.nobleNameText.setText(String.format(getContext().getString(R.string.noble_banner_noble_name), curConfig.getNobleName()));
            holder.nobleNameText.setTextColor(lineColor2);

            // The shine drawable is captured once so the entrance and exit callbacks start and
            // stop the same AnimationDrawable.
            final AnimationDrawable shineAniDraw = (AnimationDrawable) holder.shineImage.getDrawable();
            Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_left);
            // When the entrance ends, the noble name flashes for ANIM_DURATION_MS and the shine
            // starts; both stop on exit or in stopNobleAnimation.
            enterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (flashTextFactory != null) {
                        flashTextFactory.setFlashDuration(ANIM_DURATION_MS);
                        flashTextFactory.startFlash(holder.nobleNameText);
                    }
                    if (shineAniDraw != null) {
                        shineAniDraw.start();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The entrance runs on the inner container and the exit on the root, so neither
            // animation replaces the other.
            holder.container.setAnimation(enterAnim);
            Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_live_view_out);
            outAnimation.setStartOffset(ltc + 1000L);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // On exit the flash and shine stop before the bean tag is nulled and the view
                    // removed, which returns it to the pool.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (flashTextFactory != null) {
                                flashTextFactory.stopFlash(holder.nobleNameText);
                            }
                            if(shineAniDraw!= null){
                                shineAniDraw.stop();
                            }
                            bannerView.setTag(R.id.gift_banner_tag_bean, null);
                            giftContainer.removeView(bannerView);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bannerView.startAnimation(outAnimation);
        }
    }


    /**
     * Hands raw welcome messages to WelcomeBannerHelper on the welcome container; when the context
     * is not an Activity no helper is created and the message is dropped.
     */
    public void showWelcomeBanner(RoomWelcomeMsgBean model) {
        if ((welcomeHelper == null) && (getContext() instanceof Activity)) {
            welcomeHelper = new WelcomeBannerHelper((Activity) getContext(), welcomeContainer);
        }

        if (welcomeHelper != null) {
            welcomeHelper.enqueue(model);
        }
    }

    /**
     * Second welcome path: classifies a message into a show type, queues it unless the type is -1,
     * and posts the dispatcher. Nothing happens until gift data has loaded. Later checks override
     * earlier ones: effects, then noble level, then a top-level effect (3), then a tribe bean (9).
     */
    public void showWelcomeBean(RoomWelcomeMsgBean model) {
        if (giftMap != null) {
            if (!inflated)
                inflateViews();

            // -1: 不显示
            model.setShowType(-1);
            // With effects present, a shark effect sets 4, and an effect with etp "2" and that eid
            // sets 1, overriding 4.
            if (model.getEl() != null && model.getEl().size() != 0) {
                if (hasSharkEffect(model)) {
                    model.setShowType(4);
                }
                for (EffectBean effBean : model.getEl()) {
                    if (TextUtils.equals(effBean.getEtp(), "2") && TextUtils.equals(effBean.getEid(), "1500000006")) {
                        model.setShowType(1);
                        break;
                    }
                }
            }

            // A noble level above 3 resets the type and shows only when its welcome effect has
            // display type "1" and playerState is 6402: type 2, or 5 with a shark effect. Example:
            // level 5, display type "1", no shark gives 2.
            if (model.getNl() != null && model.getNobleLevel() > 3) {
                model.setShowType(-1);
                WelcomeEffectBean effBean = SoraApplication.getInstance().getGlobalVaries().getWelcomeEffect(model.getNl());
                if (effBean != null && TextUtils.equals(effBean.getDisplayType(), "1") && playerState == 6402) {
                    model.setShowType(2);
                    if (hasSharkEffect(model)) {
                        model.setShowType(5);
                    }
                }
            } else if (model.getNl() != null && model.getNobleLevel() < 3 && model.getNobleLevel() > 0) {
                // Levels 1 and 2 become 6 only with a shark effect while playerState is 6402;
                // level 3 matches neither branch and keeps the effect-based type.
                if (playerState == 6402 && hasSharkEffect(model)) {
                    model.setShowType(6);
                }
            }

            String ceid = model.getCeid();
            TopLevelEffectBean topLevelEffectBean = null;
            if (ceid != null && !ceid.isEmpty()) {
                topLevelEffectBean = NewStartConfigInfoManager.getInstance().getTopLevelEffect(ceid);
            }

            // A configured top-level effect for ceid overrides all earlier types.
            if (topLevelEffectBean != null) {
                model.setShowType(3);
            }
            if (model instanceof TribeCallWelcomeBean) {
                model.setShowType(9);
            }
            if (model.getShowType() != -1) {
                welcomeQueue.add(model);
            }
            // The dispatcher is posted even when nothing was queued; it does nothing while a
            // welcome banner is showing.
            handler.post(dispatchRunnable);
        }
    }

    /**
     * Tribe welcome: nickname plus the flag for the club id, an entrance on the content and a
     * fade-out after 5000 ms. When the fade ends the banner is removed and the dispatcher reposted
     * to take the next message.
     */
    private void showTribeWelcome(final TribeCallWelcomeBean bean) {
        View welcomeBanner = inflate(getContext(), R.layout.view_tribe_welcome, null);
        ViewGroup bannerCon = (ViewGroup) ButterKnife.findById(welcomeBanner, R.id.banner_content_view);
        TextView tribeNickname = (TextView) welcomeBanner.findViewById(R.id.tribe_nickname);
        TextView tribeIcon = (TextView) welcomeBanner.findViewById(R.id.tribe_icon);
        tribeNickname.setText(bean.getNickname());
        tribeIcon.setText(TribeConfigUtil.getFlagByKey(bean.getClubId()));
        welcomeBanner.setTag(bean);
        welcomeContainer.addView(welcomeBanner);
        final View bannerView = welcomeBanner;

        Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_left);
        bannerCon.startAnimation(enterAnim);

        Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.banner_fade_out);
        outAnim.setStartOffset(5000L);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        welcomeContainer.removeView(bannerView);
                        handler.post(dispatchRunnable);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bannerView.startAnimation(outAnim);
    }

    /**
     * Christmas welcome on the same timeline as the shark, noble and top-level ones: entrance,
     * text fade-in, text fade-out at 3650 ms for 350 ms, so the text is gone at 4000 ms exactly
     * when the banner-wide fade-out starts.
     */
    private void showChristmasWelcome(final RoomWelcomeMsgBean model) {
        View welcomeBanner = inflate(getContext(), R.layout.lp_view_christmas_welcome_banner, null);
        ViewGroup bannerCon = (ViewGroup) ButterKnife.findById(welcomeBanner, R.id.banner_content_view);
        final TextView view = (TextView) ButterKnife.findById(welcomeBanner, R.id.tv_welcome_text);

        welcomeBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickWelcomeBanner(model);
                }
            }
        });

        // A null nickname becomes empty before it is put into the HTML template.
        String content = model.getNickName() == null ? "" : model.getNickName();
        view.setText(Html.fromHtml(getContext().getString(R.string.marry_christmas_welcome_content, content)));

        welcomeBanner.setTag(model);
        welcomeContainer.addView(welcomeBanner);
        final View bannerView = welcomeBanner;

        Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_left);
        enterAnim.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);

                fadeIn.setInterpolator(new LinearInterpolator());
                view.setVisibility(VISIBLE);
                view.startAnimation(fadeIn);

            }
        });
        bannerCon.startAnimation(enterAnim);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setInterpolator(new LinearInterpolator());
                fadeOut.setDuration(350);
                view.startAnimation(fadeOut);
                fadeOut.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(GONE);

                    }
                });
            }
        }, 3650);

        // The banner-wide fade-out starts 4000 ms in; its end removes the banner and reposts the
        // dispatcher.
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.banner_fade_out);
        outAnim.setStartOffset(4000L);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        welcomeContainer.removeView(bannerView);
                        handler.post(dispatchRunnable);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bannerView.startAnimation(outAnim);
    }


    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows at most one welcome banner: it runs only when the container is empty and the
            // queue is not, polls one message and routes it by show type. Each show method reposts
            // it when its banner leaves, which walks the queue one banner at a time.
            if (!welcomeQueue.isEmpty() && welcomeContainer.getChildCount() <= 0) {             // 当前没有欢迎横幅正在显示
                RoomWelcomeMsgBean model = welcomeQueue.poll();                                 // 移除头队列中的欢迎横幅数据实体
                // A show method that adds no banner (missing config, or a type with no route) does
                // not repost, so the queue waits for the next post from showWelcomeBean.
                if (model.getShowType() == 1) {
                    // 普通欢迎横幅
                    showNormalWelcome(model);
                } else if (model.getShowType() == 2
                        || model.getShowType() == 5) {
                    // 贵族欢迎横幅
                    if (playerState == 6401) {
                        // The message was already polled, so while playerState is 6401 noble
                        // welcomes are skipped and the next one is tried.
                        handler.post(dispatchRunnable);
                    } else {
                        showNobleWelcome(model);
                    }
                } else if (model.getShowType() == 3) {
                    // 高等级欢迎横幅
                    showLevel120Welcome(model);
                } else if (model.getShowType() == 6
                        || model.getShowType() == 4) {
                    // 鲨王欢迎横幅
                    if (playerState == 6401) {
                        // Shark welcomes are skipped the same way under 6401.
                        handler.post(dispatchRunnable);
                    } else {
                        showSharkWelcome(model);
                    }
                } else if (model.getShowType() == 9) {
                    // 部落欢迎横幅
                    if (model instanceof TribeCallWelcomeBean) {
                        showTribeWelcome(((TribeCallWelcomeBean) model));
                    }
                }

            }
        }
    };

    /**
     * Shark welcome: the first effect id with a shark config supplies the background image;
     * without a match nothing is added.
     */
    private void showSharkWelcome(final RoomWelcomeMsgBean model){
        View welcomeBanner = inflate(getContext(), R.layout.lp_view_shark_welcome_banner, null);
        SharkKingWelcome config = null;
        for (EffectBean bean : model.getEl()) {
            config = SharkKingConfigManager.getInstance().findWelcome(bean.getEid());
            if (config != null) break;
        }
        if (config != null) {
            ConstraintLayout bannerCon = (ConstraintLayout) ButterKnife.findById(welcomeBanner, R.id.banner_content_view);
            final SimpleDraweeView bg = (SimpleDraweeView) ButterKnife.findById(welcomeBanner, R.id.sdv_banner_bg);
            final SimpleDraweeView avatar = (SimpleDraweeView) ButterKnife.findById(welcomeBanner, R.id.sdv_avatar);
            final TextView nickname = (TextView) ButterKnife.findById(welcomeBanner, com.evmeto.bridge.R.id.tv_nickname);
            final FlashTextView msg = (FlashTextView) ButterKnife.findById(welcomeBanner, R.id.tv_msg);
            welcomeBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClickWelcomeBanner(model);
                    }
                }
            });
            if (!TextUtils.isEmpty(model.getNickName())) {
                nickname.setText(Html.fromHtml(getContext().getString(R.string.welcome_enter_live, model.getNickName())));
            }
            bg.setImageURI(Uri.parse(config.getSharkImg()));
            welcomeBanner.setTag(model);
            welcomeContainer.addView(welcomeBanner);
            final View bannerView = welcomeBanner;

            Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_left);
            enterAnim.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);

                    fadeIn.setInterpolator(new LinearInterpolator());
                    nickname.setVisibility(VISIBLE);
                    msg.setVisibility(VISIBLE);
                    nickname.startAnimation(fadeIn);
                    msg.startAnimation(fadeIn);
                    // The message flash starts after the entrance and is stopped in the exit
                    // callback before removal.
                    flashTextFactory.setFlashDuration(ANIM_DURATION_MS);
                    flashTextFactory.startFlash(msg);
                }
            });
            bannerCon.startAnimation(enterAnim);

            // At 3650 ms avatar and text fade over 350 ms, ending at 4000 ms when the banner-wide
            // fade-out begins.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setInterpolator(new LinearInterpolator());
                    fadeOut.setDuration(350);
                    avatar.startAnimation(fadeOut);
                    nickname.startAnimation(fadeOut);
                    msg.startAnimation(fadeOut);
                    fadeOut.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            nickname.setVisibility(GONE);
                            msg.setVisibility(GONE);
                            avatar.setVisibility(GONE);
                        }
                    });
                }
            }, 3650);

            Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.banner_fade_out);
            outAnim.setStartOffset(4000L);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            flashTextFactory.stopFlash(msg);
                            welcomeContainer.removeView(bannerView);
                            handler.post(dispatchRunnable);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            bannerView.startAnimation(outAnim);
        }
    }

    /**
     * Noble welcome for levels with a welcome-effect config; without config nothing is added. Both
     * texts replace each $username placeholder with the nickname, quoted so a $ or backslash in a
     * nickname is taken literally, and take their colors from the config.
     */
    private void showNobleWelcome(final RoomWelcomeMsgBean model) {
        String bgPicUrl = null;
        View welcomeBanner = inflate(getContext(), R.layout.lp_view_noble_welcome_banner, null);

        WelcomeEffectBean wlecomeEffectBean = SoraApplication.getInstance().getGlobalVaries().getWelcomeEffect(model.getNl());
        if (wlecomeEffectBean != null) {
            ConstraintLayout bannerCon = (ConstraintLayout) ButterKnife.findById(welcomeBanner, R.id.banner_content_view);
            final SimpleDraweeView bg = (SimpleDraweeView) ButterKnife.findById(welcomeBanner, R.id.sdv_banner_bg);
            final SimpleDraweeView avatar = (SimpleDraweeView) ButterKnife.findById(welcomeBanner, R.id.sdv_avatar);
            final TextView nickname = (TextView) ButterKnife.findById(welcomeBanner, com.evmeto.bridge.R.id.tv_nickname);
            final FlashTextView msg = (FlashTextView) ButterKnife.findById(welcomeBanner, R.id.tv_noble_msg);

            welcomeBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClickWelcomeBanner(model);
                    }
                }
            });

            String avatarUrl = AvatarUrlManager.getAvatarUrl(model.getUserInfo().getIcon(), "");
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatar.setImageURI(Uri.parse(avatarUrl));
            }

            if (!TextUtils.isEmpty(wlecomeEffectBean.getWlcmText1())) {
                nickname.setText(wlecomeEffectBean.getWlcmText1().replaceAll("\\u0024username", Matcher.quoteReplacement(model.getNickName())));
                nickname.setTextColor(Color.parseColor(wlecomeEffectBean.getNickNameColor()));
            }

            if (!TextUtils.isEmpty(wlecomeEffectBean.getWlcmText2())) {
                msg.setText(wlecomeEffectBean.getWlcmText2().replaceAll("\\u0024username", Matcher.quoteReplacement(model.getNickName())));
                msg.setTextColor(Color.parseColor(wlecomeEffectBean.getWlcmText2Color()));
            }

            // Type 5 reads the shark config's noble JSON: the object for this noble level gives a
            // "right" background, the background is set to 268x78 dp and the avatar to 50 dp.
            // Without a shark config the method returns before adding anything; parse errors are
            // printed and leave the background unset.
            if (model.getShowType() == 5) {
                SharkKingWelcome config = null;
                try {
                    for (EffectBean bean : model.getEl()) {
                        config = SharkKingConfigManager.getInstance().findWelcome(bean.getEid());
                        if (config != null) break;
                    }
                    if (config == null) return;
                    JSONObject object = JSON.parseObject(config.getNobleJson());
                    JSONObject levelConfig = object.getJSONObject(model.getNl());
                    bgPicUrl = levelConfig.getString("right");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
                params.width = DYDensityUtils.dip2px(268);
                params.height = DYDensityUtils.dip2px(78);

                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) avatar.getLayoutParams();
                params2.width = DYDensityUtils.dip2px(50);
                params2.height = DYDensityUtils.dip2px(50);
                params2.setMargins(0, 0, DYDensityUtils.dip2px(18), 0);
                avatar.setLayoutParams(params2);
            } else {
                // Other types use the effect's first background with a 44 dp avatar and 14 dp end
                // margin; the params object is changed in place.
                bgPicUrl = wlecomeEffectBean.getBgPic1();
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) avatar.getLayoutParams();
                params.width = DYDensityUtils.dip2px(44);
                params.height = DYDensityUtils.dip2px(44);
                params.setMargins(0, 0, DYDensityUtils.dip2px(14), 0);
            }

            if (!TextUtils.isEmpty(bgPicUrl)) {
                bg.setImageURI(Uri.parse(bgPicUrl));
            }

            welcomeBanner.setTag(model);
            welcomeContainer.addView(welcomeBanner);
            final View bannerView = welcomeBanner;

            Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_left);
            enterAnim.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);

                    fadeIn.setInterpolator(new LinearInterpolator());
                    nickname.setVisibility(VISIBLE);
                    msg.setVisibility(VISIBLE);
                    avatar.setVisibility(VISIBLE);
                    nickname.startAnimation(fadeIn);
                    msg.startAnimation(fadeIn);
                    avatar.startAnimation(fadeIn);
                    flashTextFactory.setFlashDuration(ANIM_DURATION_MS);
                    flashTextFactory.startFlash(msg);
                }
            });
            bannerCon.startAnimation(enterAnim);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setInterpolator(new LinearInterpolator());
                    fadeOut.setDuration(350);
                    // The listener is set before starting, so all three views are hidden when the
                    // shared fade ends.
                    fadeOut.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            nickname.setVisibility(GONE);
                            msg.setVisibility(GONE);
                            avatar.setVisibility(GONE);
                        }
                    });
                    avatar.startAnimation(fadeOut);
                    nickname.startAnimation(fadeOut);
                    msg.startAnimation(fadeOut);
                }
            }, 3650);

            Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.banner_fade_out);
            outAnim.setStartOffset(4000L);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            flashTextFactory.stopFlash(msg);
                            welcomeContainer.removeView(bannerView);
                            handler.post(dispatchRunnable);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            bannerView.startAnimation(outAnim);
        }
    }

    /**
     * Normal welcome with level icon, avatar and nickname, animated in stages: the avatar fades in
     * as the content enters, then level, nickname and message fade in, then a highlight sweep runs
     * once and hides.
     */
    private void showNormalWelcome(final RoomWelcomeMsgBean model) {
        View welcomeBanner = inflate(getContext(), R.layout.lp_view_welcome_banner, null);
        welcomeBanner.setTag(model);
        // Through the dispatcher the container is empty here, so the banner gets a 15 dp top
        // margin.
        if (welcomeContainer.getChildCount() <= 0) {
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layParams.topMargin = DYDensityUtils.dip2px(15);
            welcomeContainer.addView(welcomeBanner, layParams);
        } else {
            welcomeContainer.addView(welcomeBanner);
        }

        ConstraintLayout bannerCon = (ConstraintLayout) ButterKnife.findById(welcomeBanner, R.id.banner_content_view);
        final SimpleDraweeView avatar = (SimpleDraweeView) ButterKnife.findById(welcomeBanner, R.id.sdv_avatar);
        final SimpleDraweeView level = (SimpleDraweeView) ButterKnife.findById(welcomeBanner, R.id.sdv_level);
        final TextView nickname = (TextView) ButterKnife.findById(welcomeBanner, com.evmeto.bridge.R.id.tv_nickname);
        final TextView msg = (TextView) ButterKnife.findById(welcomeBanner, R.id.tv_msg);
        final ImageView ivHighLight = (ImageView) ButterKnife.findById(welcomeBanner, R.id.iv_highlight);

        if (!TextUtils.isEmpty(model.getNickName())) {
            nickname.setText(model.getNickName());
        }

        // Rank-five users show the anchor level icon for ol; others show the user level icon for
        // their level.
        final String levelPicUrl = model.getUserInfo().isRankFive() ? AnthorLevelManager.getInstance().getIconUrl(model.getOl()) : RankInfoManager.getInstance(getContext()).getLevelIconUrl(model.getUserLever());
        level.setImageURI(Uri.parse(levelPicUrl));

        String avatarUrl = AvatarUrlManager.getAvatarUrl(model.getUserInfo().getIcon(), "");
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatar.setImageURI(Uri.parse(avatarUrl));
        }

        Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_left);
        enterAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Animation avatarAnim = AnimationUtils.loadAnimation(getContext(), R.anim.avatar_fade_in);
                avatarAnim.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        avatar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                avatar.startAnimation(avatarAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
                fadeIn.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        level.setVisibility(View.VISIBLE);
                        nickname.setVisibility(VISIBLE);
                        msg.setVisibility(VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        final Animation highLightAnim = AnimationUtils.loadAnimation(getContext(), R.anim.highlight_p);
                        ivHighLight.setVisibility(View.VISIBLE);

                        highLightAnim.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                ivHighLight.setVisibility(View.GONE);
                            }
                        });
                        ivHighLight.startAnimation(highLightAnim);
                    }
                });
                level.startAnimation(fadeIn);
                nickname.startAnimation(fadeIn);
                msg.startAnimation(fadeIn);
            }
        });
        bannerCon.startAnimation(enterAnim);

        Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.banner_fade_out);
        outAnim.setStartOffset(4000L);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The animation is cleared before removal, then the dispatcher is reposted
                        // for the next message.
                        welcomeBanner.clearAnimation();
                        welcomeContainer.removeView(welcomeBanner);
                        handler.post(dispatchRunnable);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        welcomeBanner.startAnimation(outAnim);
    }

    /**
     * Top-level welcome for a ceid with an effect config; without config nothing is added. Both
     * content lines replace %username% with the nickname and take colors from the config.
     */
    private void showLevel120Welcome(final RoomWelcomeMsgBean model) {
        View welcomeBanner = inflate(getContext(), R.layout.lp_view_level_120_banner, null);
        TopLevelEffectBean effectBean  = NewStartConfigInfoManager.getInstance().getTopLevelEffect(model.getCeid());
        if (effectBean != null) {
            ConstraintLayout bannerCon = (ConstraintLayout) ButterKnife.findById(welcomeBanner, R.id.banner_content_view);
            final SimpleDraweeView bgImage = (SimpleDraweeView) ButterKnife.findById(welcomeBanner, R.id.sdv_banner_bg);
            final SimpleDraweeView avatar = (SimpleDraweeView) ButterKnife.findById(welcomeBanner, R.id.sdv_avatar);
            final TextView nickname = (TextView) ButterKnife.findById(welcomeBanner, com.evmeto.bridge.R.id.tv_nickname);
            final FlashTextView msg = (FlashTextView) ButterKnife.findById(welcomeBanner, R.id.tv_msg);

            welcomeBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClickWelcomeBanner(model);
                    }
                }
            });

            String avatarUrl = AvatarUrlManager.getAvatarUrl(model.getUserInfo().getIcon(), "");
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatar.setImageURI(Uri.parse(avatarUrl));
            }

            int length = (model.getNickName() == null) ? 0 : model.getNickName().length();
            String nickName = model.getNickName() == null ? "" : model.getNickName();
            if (!TextUtils.isEmpty(effectBean.getContent1())) {
                String contentStr = effectBean.getContent1().replaceAll("\\u0025username\\u0025", Matcher.quoteReplacement(nickName));
                nickname.setTextColor(Color.parseColor(effectBean.getFontColor1()));
                // The whole first line gets fontColor1, then the nickname is recolored with
                // nameColor; each split segment except the last gives a start offset equal to its
                // length. Example: "Hi Bob!" with nickname "Bob" splits into ["Hi ", "!"],
                // coloring offsets 3 to 6.
                SpannableStringBuilder ssb = new SpannableStringBuilder(contentStr);
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor(effectBean.getFontColor1())),
                        0, contentStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 昵称之前的文本长度即昵称的起始位置
                String[] beColoredStrs = contentStr.split(Pattern.quote(nickName));
                for (int index = 0; index < beColoredStrs.length; index++) {
                    if (index < beColoredStrs.length - 1) {
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(effectBean.getNameColor())),
                                beColoredStrs[index].length(),
                                beColoredStrs[index].length() + length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                nickname.setText(ssb);
            }

            if (!TextUtils.isEmpty(effectBean.getContent2())) {
                String contentStr = effectBean.getContent2().replaceAll("\\u0025username\\u0025", Matcher.quoteReplacement(nickName));
                msg.setTextColor(Color.parseColor(effectBean.getFontColor2()));
                msg.setText(contentStr);
            }
            // The background comes from the first background image; the message flash starts after
            // the entrance and stops before removal.
            bgImage.setImageURI(Uri.parse(effectBean.getBgImg1()));

            welcomeBanner.setTag(model);
            welcomeContainer.addView(welcomeBanner);
            final View bannerView = welcomeBanner;

            Animation enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_left);
            enterAnim.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fadein);
                    fadeIn.setInterpolator(new LinearInterpolator());
                    nickname.setVisibility(VISIBLE);
                    msg.setVisibility(VISIBLE);
                    nickname.startAnimation(fadeIn);
                    msg.startAnimation(fadeIn);

                    avatar.setVisibility(VISIBLE);
                    avatar.startAnimation(fadeIn);
                    flashTextFactory.setFlashDuration(ANIM_DURATION_MS);
                    flashTextFactory.startFlash(msg);
                }
            });
            bannerCon.startAnimation(enterAnim);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                    fadeOut.setInterpolator(new LinearInterpolator());
                    fadeOut.setDuration(350);
                    avatar.startAnimation(fadeOut);
                    nickname.startAnimation(fadeOut);
                    msg.startAnimation(fadeOut);
                    fadeOut.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            nickname.setVisibility(GONE);
                            msg.setVisibility(GONE);
                            avatar.setVisibility(GONE);
                        }
                    });

                }
            }, 3650);

            Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.banner_fade_out);
            outAnim.setStartOffset(4000L);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            flashTextFactory.stopFlash(msg);
                            welcomeContainer.removeView(bannerView);
                            handler.post(dispatchRunnable);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            bannerView.startAnimation(outAnim);
        }
    }


    /**
     * 鲨王权益是否需要显示
     *
     * @param model 欢迎广播bean
     */
    private boolean hasSharkEffect(RoomWelcomeMsgBean model) {
        // True only while playerState is 6402 and at least one effect id has a shark welcome
        // config; a null or empty effect list gives false.
        boolean result = false;
        if (model.getEl() != null && model.getEl().size() != 0) {
            for (EffectBean bean : model.getEl()) {
                SharkKingWelcome config = SharkKingConfigManager.getInstance().findWelcome(bean.getEid());
                if (config != null && playerState == 6402) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Drives a view's scale from a Rebound spring and re-offers the pending gift when the spring
     * comes to rest, one of the two points where a waiting gift retries.
     */
    private class ScaleSpringListener extends SimpleSpringListener {

        private View scaledView;

        private ScaleSpringListener(View scaledView) {
            this.scaledView = scaledView;
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            super.onSpringAtRest(spring);
            showPendingGift();
        }

        @Override
        @SuppressLint("NewApi")
        public void onSpringUpdate(Spring spring) {
            // The map is 2..1 onto 2..1, so the spring value passes through unchanged: 1.8 scales
            // the combo to 180% and it settles at 100%, overshooting on the way with the low
            // friction.
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 2.0, 1.0, 2.0, 1.0);
            scaledView.setScaleX(mappedValue);
            scaledView.setScaleY(mappedValue);
        }
    }

    /**
     * Transition for both containers: appearing and disappearing children get no animator, while
     * siblings that shift slide to their new place. The 0-to-1 values are replaced by each child's
     * recorded start and end bounds when LayoutTransition sets up a change animation.
     */
    public LayoutTransition getChildLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, null);
        transition.setAnimator(LayoutTransition.DISAPPEARING, null);
        PropertyValuesHolder pvhLeft = PropertyValuesHolder.ofInt("left", 0, 1);
        PropertyValuesHolder pvhTop = PropertyValuesHolder.ofInt("top", 0, 1);
        PropertyValuesHolder pvhRight = PropertyValuesHolder.ofInt("right", 0, 1);
        PropertyValuesHolder pvhBottom = PropertyValuesHolder.ofInt("bottom", 0, 1);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.0f, 1.0f);
        final ObjectAnimator changeIn = ObjectAnimator.ofPropertyValuesHolder(
                this, pvhLeft, pvhTop,
                pvhRight, pvhBottom, pvhScaleX).
                setDuration(transition.getDuration(LayoutTransition.CHANGE_APPEARING));
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, changeIn);
        final ObjectAnimator changeOut = ObjectAnimator.ofPropertyValuesHolder(
                this, pvhLeft, pvhTop,
                pvhRight, pvhBottom, pvhScaleX).
                setDuration(transition.getDuration(LayoutTransition.CHANGE_DISAPPEARING));
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, changeOut);
        return transition;
    }

    /**
     * 判断是否过滤礼物，主播过滤根据设置过滤的设置,本人不过滤
     */
    private boolean shouldFilterGift(GiftBroadcastBean bean) {
        // Null is filtered and the user's own gift never is; otherwise shielding everything
        // filters all gifts, shielding part filters little gifts only, and no shielding filters
        // none.
        boolean result = true;
        if (bean != null) {
            if (UserInfoManger.getInstance().isCurrentUser(bean.getSid())) {//本人
                result = false;
            } else if (!Config.getInstance(getContext()).getShieldEffect().isShieldAll()) {
                if (Config.getInstance(getContext()).getShieldEffect().isShieldPart()) {//屏蔽小额礼物
                    result = bean.isLittleGift();
                } else {//都显示
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * One handler for every delay and post in this view, so removeCallbacksAndMessages(null)
     * cancels them all at once.
     */
    private Handler handler = new Handler();
    //播放器状态
    private int playerState = 6402;

    public void clear() {
        // Empties the welcome queue, cancels all posted work and strips animations before removing
        // every banner from both containers. The noble queue and pending gift are left as they
        // are.
        welcomeQueue.clear();
        handler.removeCallbacksAndMessages(null);
        if (giftContainer != null) {
            clearAnimationsRecursive(giftContainer);
            giftContainer.removeAllViews();
        }

        if (welcomeContainer != null) {
            clearAnimationsRecursive(welcomeContainer);
            welcomeContainer.removeAllViews();
        }
    }

    private void clearAnimationsRecursive(View view) {
        // Clears this view's animation and then every descendant's, so no inner entrance keeps
        // running on a removed view.
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                child.clearAnimation();
                clearAnimationsRecursive(child);
            }
        }
    }


    /**
     * 屏蔽所有礼物
     */
    public void blockAllGift() {
        // Removes every gift and noble banner at once; removed views lose their parent and return
        // to the pool.
        if (giftContainer != null) {
            clearAnimationsRecursive(giftContainer);
            giftContainer.removeAllViews();
        }
    }

    /**
     * 屏蔽小额礼物
     */
    public void blockLittleGift() {
        if (giftContainer != null) {
            // Little-gift banners are collected first and removed afterwards so removal does not
            // shift indices during the scan.
            List<View> listViews = new ArrayList<>();
            for (int i = 0; i < giftContainer.getChildCount(); i++) {
                View childAt = giftContainer.getChildAt(i);
                if (childAt.getTag(R.id.gift_banner_tag_bean) instanceof LiveBannerBean) {
                    LiveBannerBean bean = ((LiveBannerBean) childAt.getTag(R.id.gift_banner_tag_bean));
                    if (bean.isLittleGift()) {
                        listViews.add(childAt);
                    }
                }
            }
            for (View view : listViews) {
                clearAnimationsRecursive(view);
                giftContainer.removeView(view);
            }
        }
    }

    /**
     * Shared flash driver for noble names and welcome messages; each start sets the duration to
     * ANIM_DURATION_MS first.
     */
    private FlashTextFactory flashTextFactory = new FlashTextFactory();

    /**
     * 获取横幅视图，优先从回收池中拿，如果存在与type符合的
     */
    private View obtainBannerView(int viewType) {
        // Returns the first pooled view of the requested type that has no parent; otherwise
        // inflates a new one, attaches a typed holder and adds it to the pool. An unknown type
        // returns null, which callers check.
        View useAbleView = null;
        if (!recycledViews.isEmpty()) {
            for (int i = 0; i < recycledViews.size(); i++) {
                useAbleView = recycledViews.get(i);
                if (useAbleView != null && useAbleView.getParent() == null &&
                        ((BaseHolder) useAbleView.getTag(R.id.gift_banner_tag_holder)).viewType == viewType) {
                    return useAbleView;
                }
            }
        }
        useAbleView = null;
        switch (viewType) {
            case GIFT_BANNER_TYPE:
                useAbleView = inflate(getContext(), R.layout.lp_view_gift_banner, null);
                GiftBannerViewHolder holder = new GiftBannerViewHolder();
                holder.viewType = GIFT_BANNER_TYPE;
                holder.rootView = useAbleView;
                holder.contentLayout = (ConstraintLayout) ButterKnife.findById(useAbleView, R.id.banner_content_view);
                holder.giftImage = (SimpleDraweeView) ButterKnife.findById(useAbleView, R.id.sdv_gift);
                holder.comboView = (ComboView) ButterKnife.findById(useAbleView, R.id.combo_view);
                holder.bannerBg = (SimpleDraweeView) ButterKnife.findById(useAbleView, R.id.iv_banner_bg);
                holder.avatarImage = (SimpleDraweeView) ButterKnife.findById(useAbleView, com.evmeto.bridge.R.id.iv_avatar);
                holder.nicknameText = (TextView) ButterKnife.findById(useAbleView, com.evmeto.bridge.R.id.tv_nickname);
                holder.giftMsgText = (TextView) ButterKnife.findById(useAbleView, R.id.tv_gift_msg);
                holder.fansAttackTip = (TextView) ButterKnife.findById(useAbleView, R.id.fans_attack_tip);
                useAbleView.setTag(R.id.gift_banner_tag_holder, holder);
                recycledViews.add(useAbleView);
                break;
            case NOBLE_BANNER_TYPE:
                useAbleView = inflate(getContext(), R.layout.view_noble_open_banner, null);
                NobleBannerViewHolder holder2 = new NobleBannerViewHolder();
                holder2.viewType = NOBLE_BANNER_TYPE;
                holder2.rootView = useAbleView;
                holder2.bgImage = (CustomImageView) ButterKnife.findById(useAbleView, R.id.noble_banner_bg);
                holder2.iconImage = (CustomImageView) ButterKnife.findById(useAbleView, R.id.noble_banner_icon);
                holder2.avatarImage = (CustomImageView) ButterKnife.findById(useAbleView, R.id.board_gift_avatar_iv);
                holder2.nameText = (TextView) ButterKnife.findById(useAbleView, R.id.noble_banner_name);
                holder2.nobleNameText = (FlashTextView) ButterKnife.findById(useAbleView, R.id.noble_banner_noblename);
                holder2.shineImage = (ImageView) ButterKnife.findById(useAbleView, R.id.noble_banner_shinning);
                holder2.container = (FrameLayout) ButterKnife.findById(useAbleView, R.id.noble_banner_container);
                useAbleView.setTag(R.id.gift_banner_tag_holder, holder2);
                recycledViews.add(useAbleView);
            default:
                break;
        }
        return useAbleView;
    }

    /**
     * 停止动态横幅的动画
     */
    private void stopNobleAnimation(View giftBanner) {
        // Stops a noble banner's name flash and shine; views without a noble holder are left
        // alone. Called before a banner is replaced and when a user's banners are cleared.
        if (giftBanner != null) {

            Object holderObj = giftBanner.getTag(R.id.gift_banner_tag_holder);
            if (!(holderObj instanceof NobleBannerViewHolder))    // 未识别的无效holder
                return;

            LiveBannerBean model = (LiveBannerBean) giftBanner.getTag(R.id.gift_banner_tag_bean);
            NobleBannerViewHolder holder = (NobleBannerViewHolder) giftBanner.getTag(R.id.gift_banner_tag_holder);
            if (!model.isGiftBanner()) {
                if (flashTextFactory != null && null != holder && holder.nobleNameText != null) {
                    flashTextFactory.stopFlash(holder.nobleNameText);
                }
                if (null != holder && null != holder.shineImage) {
                    AnimationDrawable shineAniDraw = (AnimationDrawable) holder.shineImage.getDrawable();
                    if (null != shineAniDraw && shineAniDraw.isRunning()) {
                        shineAniDraw.stop();
                    }
                }
            }

        }
    }

    private void onMemberInfoUpdate(LPMemberInfoUpdateEvent event) {
        // Replays banners carried in member info: each gift that passes filtering is shown after
        // 400 ms, and each noble banner with an open effect is queued with its own 400 ms call to
        // showNobleOpenBanner, so every queued entry gets one placement attempt.
        MemberInfoResBean memberInfoResBean = event.getMemberInfo();
        if (memberInfoResBean != null && canShowBanners() && !Config.getInstance(getContext()).getShieldEffect().isShieldAll()) {
            if (!inflated) {
                inflateViews();
            }
            if (memberInfoResBean.getGiftBannerList() != null && !memberInfoResBean.getGiftBannerList().isEmpty()) {
                for (final GiftBroadcastBean giftBroadcast : memberInfoResBean.getGiftBannerList()) {
                    if (!shouldFilterGift(giftBroadcast)) {
                        //礼物横幅延迟400ms显示
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showGiftBanner(giftBroadcast);
                            }
                        }, 400L);
                    }
                }
            }

            if (memberInfoResBean.getNobleBannerList() != null && !memberInfoResBean.getNobleBannerList().isEmpty()) {
                for (NobleBannerBean nobleBanner : memberInfoResBean.getNobleBannerList()) {
                    NobleOpenEffectBean effBean = NobleManager.getInstance().getNobleOpenEffect(DYNumberUtils.parseInt(nobleBanner.getNl()));
                    if (effBean != null) {
                        nobleQueue.add(nobleBanner);
                        //动态横幅延迟400ms显示
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNobleOpenBanner();
                            }
                        }, 400L);
                    }
                }
            }
        }
    }

    /**
     * 停止该用户横幅的动画
     */
    private void removeUserBanners(String uid) {
        // For each banner of this uid, noble effects stop and the running animation is cleared;
        // clearing a started exit animation lets its listener post the removal, so indices stay
        // valid during the loop. An empty uid does nothing.
        if (!TextUtils.isEmpty(uid)) {
            if (giftContainer != null) {
                for (int i = 0; i < giftContainer.getChildCount(); i++) {
                    View childAt = giftContainer.getChildAt(i);
                    LiveBannerBean bean = (LiveBannerBean) childAt.getTag(R.id.gift_banner_tag_bean);
                    if (bean != null && TextUtils.equals(uid, bean.getUid()) ) {
                        stopNobleAnimation(childAt);
                        if (childAt.getAnimation() != null){
                            childAt.clearAnimation();
                        }
                    }
                }
            }
        }

    }


    /**
     * Receives clicks on gift banners and on shark, noble, top-level and Christmas welcome
     * banners; normal and tribe welcomes and noble-open banners set no click listener.
     */
    public void setOnClickBannerListener(OnClickBannerListener listener) {
        this.clickListener = listener;
    }

    /**
     * Default 2 keeps banners visible in landscape until a page-state event sets another value.
     */
    private int actPageState = 2;

    /**
     * Click callback; gift banners report the broadcast they were last bound with, welcome banners
     * their message.
     */
    public interface OnClickBannerListener {
        void onClickGiftBanner(GiftBroadcastBean bean);

        void onClickWelcomeBanner(RoomWelcomeMsgBean bean);
    }

}
