/*
 * Turns live-room broadcast events into queued LPBroadcastInfo items and plays them one at a time
 * as scrolling views in this portrait layer. onEvent filters each event by shield setting, the
 * config's show-broadcast flag and orientation, then routes it to a type-specific onEventReceive.
 * That method builds the info through AllBroadcastStyleUtils and stamps a code, priority and
 * title. Some paths first load a nine-patch background asynchronously. addBroadcast admits only
 * whitelisted codes into the inherited broadcastInfoList and makes the layer visible. next() polls
 * the queue and picks a view style by priority; stopScroll either calls next() or hides the layer
 * once the queue is empty.
 */
package com.evmeto.live.broadcast.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkAllBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.QuizEarnMaxItem;
import com.evmeto.lib.xdanmuku.bean.ShopBrodacastBean;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.beans.PrivilegeBrcConfigBean;
import com.evmeto.live.broadcast.dynamicbroadcast.BroadcastImageObserver;
import com.evmeto.live.broadcast.dynamicbroadcast.BroadcastImageUtil;
import com.evmeto.live.broadcast.dynamicbroadcast.DynamicBroadcastManager;
import com.evmeto.live.broadcast.events.LPDynamicBroadcastEvent;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.broadcast.managers.BroadcastRelativeManager;
import com.evmeto.live.broadcast.utils.AllBroadcastStyleUtils;
import com.evmeto.live.common.events.AdornFirstRecharge6Event;
import com.evmeto.live.common.events.LPCategoryHornEvent;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.LPJumpWebRoomEvent;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.LPRcvFansBroadcastEvent;
import com.evmeto.live.common.events.LinkPkBroadcastEvent;
import com.evmeto.live.common.events.QuizEarnMaxBroadcastEvent;
import com.evmeto.live.common.events.QuizShopBroadcastEvent;
import com.evmeto.live.common.events.RhythmPropEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.utils.NinePatchDrawableUtil;
import com.evmeto.live.liveagent.core.LiveAgentHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.control.api.Config;

public class LPLiveUIHornBroadCastHalfScreenLayer extends LPUIBroadcastLayer implements LPUIBroadcastLayer.OnClickViewListener {
    private DynamicBroadcastManager dynamicBroadcastManager = DynamicBroadcastManager.getInstance();

    /**
     * Two-argument constructor, the form Android uses when inflating from XML; all shared state
     * such as the queue, handler and flags lives in LPUIBroadcastLayer.
     */
    public LPLiveUIHornBroadCastHalfScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shield event is handled before the other gates, so a shield-all setting clears rocket
     * broadcasts even while broadcasts are hidden or the screen is landscape. With shielding off,
     * that event falls through and matches no branch below.
     */
    @Override
    public void onEvent(DYAbsLayerEvent eventType) {
        if (eventType instanceof LPLiveShieldGiftEvent) {
            // isShieldGift also gates addBroadcast, so while it is true every later item is
            // dropped, including ones whose backgrounds finish loading afterwards.
            isShieldGift = Config.getInstance(mContext).getShieldEffect().isShieldAll();
            if (isShieldGift){
                clearRocketBroadcast();
                return;
            }
        }
        // Applies to every event type below, so turning broadcasts off in the config stops new
        // items from being queued at all.
        if(!Config.getInstance(mContext).getShieldEffect().isShowBroadcast()){
            return;
        }
        // Nothing is built or queued in landscape; events arriving then are lost rather than
        // deferred.
        if (DYWindowUtils.isLandscape()) {
            return;
        }
        // Each cast picks the matching onEventReceive overload at compile time, so a new event
        // type needs both a branch here and an overload.
        if (eventType instanceof LPLiveCateRankUpEvent) {
            onEventReceive(((LPLiveCateRankUpEvent) eventType).getBean());
        } else if (eventType instanceof LPRcvFansBroadcastEvent) {
            onEventReceive(((LPRcvFansBroadcastEvent) eventType).getBlabBean());
        } else if (eventType instanceof LPCategoryHornEvent) {
            onEventReceive(((LPCategoryHornEvent) eventType).getCategoryHornBean());
        } else if (eventType instanceof AdornFirstRecharge6Event) {
            onEventReceive((AdornFirstRecharge6Event) eventType);
        } else if (eventType instanceof LinkPkBroadcastEvent) {
            onEventReceive((LinkPkBroadcastEvent) eventType);
        } else if (eventType instanceof RhythmPropEvent) {
            onEventReceive((RhythmPropEvent) eventType);
        } else if (eventType instanceof QuizEarnMaxBroadcastEvent) {
            onEventReceive((QuizEarnMaxBroadcastEvent) eventType);
        } else if (eventType instanceof QuizShopBroadcastEvent) {
            onEventReceive((QuizShopBroadcastEvent) eventType);
        } else if (eventType instanceof LPDynamicBroadcastEvent) {
            onEventReceive(((LPDynamicBroadcastEvent) eventType).getBean());
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent eventType) {

    }

    /**
     * No code is set here, so addBroadcast keeps this info only if the builder itself gives it a
     * code from the whitelist.
     */
    private void onEventReceive(AdornFirstRecharge6Event event) {
        addBroadcast(AllBroadcastStyleUtils.buildFirstRecharge6(event));
    }

    /**
     * Accepts only the types cbcr, redirectnw and apkwb, or privilege beans; anything else is
     * ignored. Each branch sets the code and priority, and the priority later decides the view
     * style in next(). For example, cbcr gets code 1103 and priority 6, and is shown as an
     * LPUICateHornWidget with the cate-rank-up icon. Only cbcr reaches the shared title-and-add
     * step at the end; the other branches return early.
     */
    public void onEventReceive(final CateRankUpBean bean) {
        if (!TextUtils.equals(bean.getType(), "cbcr") && !TextUtils.equals(bean.getType(), "redirectnw") && !bean.isPrivilegeType() && !TextUtils.equals(bean.getType(), "apkwb")) {
            return;
        }
        // A null result means the builder rejected the bean, and nothing is queued.
        final LPBroadcastInfo info = AllBroadcastStyleUtils.buildCateRankUp(bean, bean.getType());
        if (info == null) {
            return;
        }
        if (TextUtils.equals(bean.getType(), "cbcr")) {
            info.setCode("1103");
            info.setPriority(6);
        } else if (TextUtils.equals(bean.getType(), "redirectnw")) {
            info.setCode("1102");
            info.setPriority(5);
            info.setTitle(bean.getRid());
            // Offers the same info instance twice, so the priority-5 emperor-style scroll plays
            // twice.
            for (int i = 0; i < 2; i++) {
                addBroadcast(info);
            }
            return;
        } else if (TextUtils.equals(bean.getType(), "apkwb")) {
            // apkwb needs the nested bean for its title; without it nothing is shown.
            LinkPkAllBroadcastBean linkPkAllBroadcastBean = bean.getBroadcastBean();
            if (linkPkAllBroadcastBean != null) {
                info.setTitle(linkPkAllBroadcastBean.getDrid());
                info.setCode("1115");
                info.setPriority(19);
                addBroadcast(info);
            }
            return;
        } else if(bean.isPrivilegeType()){
            // The privilege style is looked up by the bean's param; an unknown param drops the
            // broadcast.
            PrivilegeBrcConfigBean configBean = BroadcastRelativeManager.getInstance().getPrivilegeConfig(bean.getParam());
            if(configBean==null){
                return;
            }
            // The background loads asynchronously. This callback sets the code, title and
            // background and then adds the info.
            NinePatchDrawableUtil.load(configBean.getMobileGbc(), new NinePatchDrawableUtil.NinePatchCallback() {
                @Override
                public void onLoaded(NinePatchDrawable drawable) {
                    // The load may complete after the hosting activity has started closing, so
                    // views are not added to a finishing or destroyed activity.
                    if(mContext instanceof Activity){
                        if(((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()){
                            return;
                        }
                    }
                    info.setCode("1119");
                    // Priority 25 makes next() use this loaded drawable, or bg_privilege_default
                    // if the drawable is null.
                    info.setPriority(25);
                    info.setBackground(drawable);
                    info.setTitle(bean.getRid());
                    addBroadcast(info);
                }
            });
            return;
        }
        info.setTitle(bean.getRid());
        addBroadcast(info);
    }

    //跨房PK
    public void onEventReceive(LinkPkBroadcastEvent event) {
        // The PK bean and the state bean are handled independently, so one event can queue up to
        // two broadcasts.
        LinkPkBroadcastBean bean = event.getLinkPkBroadcastBean();
        LinkPkStateBean stateBean = event.getLinkPkStateBean();
        if (bean != null) {
            // cmd 7 goes to buildLinkPkStart and cmd 4 goes to buildLinkPkResult; other cmd values
            // queue nothing from this bean.
            if (7 == DYNumberUtils.toInt(bean.getCmd())) {
                LPBroadcastInfo info = AllBroadcastStyleUtils.buildLinkPkStart(bean);
                // Uses the grid value when it is non-empty, otherwise arid.
                info.setTitle(TextUtils.isEmpty(bean.getGrid()) ? bean.getArid() : bean.getGrid());
                info.setCode("1115");
                info.setPriority(19);
                addBroadcast(info);
            } else if (4 == DYNumberUtils.toInt(bean.getCmd())) {
                LPBroadcastInfo info = AllBroadcastStyleUtils.buildLinkPkResult(bean);
                if (info == null) {
                    return;
                }
                // The title comes from the side with the higher count: if ac > bc it is arid,
                // otherwise brid, so a tie such as ac "12" and bc "12" picks brid.
                info.setTitle(DYNumberUtils.toInt(bean.getAc()) > DYNumberUtils.toInt(bean.getBc()) ? bean.getArid() : bean.getBrid());
                info.setCode("1114");
                info.setPriority(18);
                addBroadcast(info);
            }
        }
        // Only st 4 is shown, with the same code, priority and winner rule as the cmd 4 result
        // above.
        if (stateBean != null && 4 == DYNumberUtils.toInt(stateBean.getSt())) {
            LPBroadcastInfo stateInfo = AllBroadcastStyleUtils.buildLinkPkState(stateBean);
            if (stateInfo != null) {
                stateInfo.setTitle(DYNumberUtils.toInt(stateBean.getAc()) > DYNumberUtils.toInt(stateBean.getBc()) ? stateBean.getArid() : stateBean.getBrid());
                stateInfo.setCode("1114");
                stateInfo.setPriority(18);
                addBroadcast(stateInfo);
            }
        }
    }

    public void onEventReceive(BlabBean bean) {
        showFansBroadCast(bean);
    }

    public void onEventReceive(CategoryHornBean bean) {
        showCategoryHorn(bean);
    }

    /**
     * No priority is set here, so the style in next() follows whatever priority the builder
     * assigned; a value that next() does not list gets the default LPUICateHornWidget.
     */
    public void showCategoryHorn(CategoryHornBean bean) {
        LPBroadcastInfo info = AllBroadcastStyleUtils.buildCategoryHorn(bean);
        info.setCode("1101");
        info.setTitle(bean.getDrid());
        addBroadcast(info);
    }

    /**
     * Only rhythm-prop gifts are shown. The info is built inside the load callback, so nothing is
     * queued until the background load reports back.
     */
    public void onEventReceive(RhythmPropEvent event) {
        final GiftGlobalBean giftBean = event.getGiftGlobal();
        if (giftBean != null && giftBean.isRhythmProp()) {
            NinePatchDrawableUtil.load(giftBean.getRhythmBroadcastBg(), new NinePatchDrawableUtil.NinePatchCallback() {
                @Override
                public void onLoaded(NinePatchDrawable drawable) {
                    // Same guard as the privilege path: skip adding to a closing activity.
                    if(mContext instanceof Activity){
                        if(((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()){
                            return;
                        }
                    }
                    // With priority 26, next() uses this drawable or falls back to
                    // bg_rhythm_broadcast when it is null.
                    LPBroadcastInfo info = AllBroadcastStyleUtils.buildGiftGlobalInRoom(giftBean);
                    info.setTitle(giftBean.getDrid());
                    info.setCode("1120");
                    info.setPriority(26);
                    info.setBackground(drawable);
                    addBroadcast(info);
                }
            });
        }
    }

    //竞猜最大盈利
    private void onEventReceive(QuizEarnMaxBroadcastEvent event) {
        if (event == null) {
            return;
        }

        // Each item becomes its own broadcast titled with the shared room id. The loop returns at
        // the first null item or null build result, so later items in the list are not queued.
        for (QuizEarnMaxItem item : event.getEarnMaxBroadcast().getItems()) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildQuizEarnMax(item);
            if (item == null || info == null) {
                return;
            }
            info.setTitle(event.getEarnMaxBroadcast().getRoom_id());
            info.setCode("1125");
            info.setPriority(31);
            addBroadcast(info);
        }
    }

    //商城购买广播
    private void onEventReceive(QuizShopBroadcastEvent event) {
        if (event == null) {
            return;
        }
        ShopBrodacastBean bean = event.getShopBroadcast();
        if (bean == null) {
            return;
        }
        // Priority 32 selects the yuwan shop background in next(); a null build result queues
        // nothing.
        LPBroadcastInfo info = AllBroadcastStyleUtils.buildShopBroadcast(bean);
        if (info != null) {
            info.setTitle(bean.getRid());
            info.setCode("1126");
            info.setPriority(32);
            addBroadcast(info);
        }
    }

    private void onEventReceive(DynamicBroadcastBean bean) {
        // Only channel 2 is handled by this layer; other channels are ignored here.
        if (2 != bean.getChannel()) {
            return;
        }

        String bgUrl = bean.getBackground();//背景图
        // The cast relies on Html.fromHtml returning a SpannableStringBuilder, so that spans can
        // be inspected in place.
        SpannableStringBuilder ss = (SpannableStringBuilder) Html.fromHtml(bean.getHtml(), null, null);
        ImageSpan[] imageSpans = BroadcastImageUtil.getImageSpans(ss, 0, ss.length());
        // With no background URL and no inline images there is nothing to fetch, so the item is
        // queued at once with priority 48. Otherwise the images are fetched first.
        if (TextUtils.isEmpty(bgUrl) && imageSpans.length == 0) {
            LPBroadcastInfo info = new LPBroadcastInfo(ss);
            info.setCode("1138");
            info.setPriority(48);
            // Link type 1 stores the link as the title, which next() reports as rid. Link type 2
            // stores it as the content, reported as jurl. Other types keep neither.
            if (bean.getLinkType() == 1) {
                info.setTitle(bean.getLink());
            } else if (bean.getLinkType() == 2) {
                info.setContent(bean.getLink());
            }
            info.setDynamic(bean);
            addBroadcast(info);
        } else {
            // The prefetch runs on the IO scheduler and is observed on the main thread. The
            // observer receives this layer and the bean, and no info is queued on this path within
            // this method.
            BroadcastImageUtil.prefetchImages(bgUrl, imageSpans).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BroadcastImageObserver(this, bean));
        }
    }


    /**
     * Returns whether the queue was non-empty at call time, but the poll happens later on the
     * handler. A concurrent drain can therefore leave the runnable with a null info, which it
     * simply skips. Each run builds a fresh view, tags it with its info, registers this layer for
     * clicks and starts scrolling from screenWidth.
     */
    @Override
    public boolean next() {
        // Checked without the lock. The lock is taken only around poll, matching the locked offer
        // in addBroadcast.
        boolean result = !broadcastInfoList.isEmpty();
        if (result) {
            postHandler(new Runnable() {
                @Override
                public void run() {
                    LPBroadcastInfo info;
                    synchronized (broadcastInfoList) {
                        info = broadcastInfoList.poll();
                    }
                    if (info == null) {
                        return;
                    }
                    // Priority 5 uses the emperor background; 6 and 7 use the rank-up widget; 18
                    // and 19 use the two link-PK backgrounds; 25 and 26 use loaded nine-patches;
                    // 31 and 32 use the quiz backgrounds; and 48 uses dynamic styling.
                    if (info.getPriority() == 5) {
                        LPUIScrollText tscrollText = new LPUIMobileScrollText(mContext);
                        // Extra width is 50dp converted to pixels; at density 3, dip2px(5f) is 15
                        // px, giving 150 px.
                        tscrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                        tscrollText.setBackgroundResource(R.drawable.ic_emperor_broadcast_bg);
                        tscrollText.setTag(info);
                        // Scroll speed is 330 in landscape and 150 in portrait.
                        tscrollText.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                        tscrollText.initView(info, LPLiveUIHornBroadCastHalfScreenLayer.this);
                        tscrollText.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(tscrollText);
                        tscrollText.startScroll(screenWidth);
                        return;
                    } else if (info.getPriority() == 6 || info.getPriority() == 7) {
                        // The second argument is true only when the inherited state equals 4.
                        LPUICateHornWidget widget = new LPUICateHornWidget(mContext, state == 4);
                        widget.setTitleIcon(R.drawable.ic_cate_rank_up);
                        widget.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                        widget.setTag(info);
                        widget.init(info,LPLiveUIHornBroadCastHalfScreenLayer.this);
                        widget.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(widget);
                        widget.startScroll(screenWidth);
                    } else if (info.getPriority() == 18) {
                        LPUIScrollText tscrollText = new LPUIMobileScrollText(mContext);
                        tscrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                        tscrollText.setBackgroundResource(R.drawable.ic_link_pk_room);
                        tscrollText.setTag(info);
                        tscrollText.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                        tscrollText.initView(info, LPLiveUIHornBroadCastHalfScreenLayer.this);
                        tscrollText.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(tscrollText);
                        tscrollText.startScroll(screenWidth);
                    } else if (info.getPriority() == 19) {
                        LPUIScrollText tscrollText = new LPUIMobileScrollText(mContext);
                        tscrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                        tscrollText.setBackgroundResource(R.drawable.ic_link_pk_total);
                        tscrollText.setTag(info);
                        tscrollText.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                        tscrollText.initView(info, LPLiveUIHornBroadCastHalfScreenLayer.this);
                        tscrollText.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(tscrollText);
                        tscrollText.startScroll(screenWidth);
                    } else if (info.getPriority() == 25) {
                        LPUIScrollText tscrollText = new LPUIMobileScrollText(mContext);
                        // The loaded-background styles add 100dp of extra width instead of 50dp.
                        tscrollText.setNeedAddWidth(DYDensityUtils.dip2px(10f) * 10);
                        tscrollText.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        NinePatchDrawable ninePatch = info.getBackground();
                        if (ninePatch!=null) {
                            tscrollText.setBackground(ninePatch);
                        }else{
                            tscrollText.setBackgroundResource(R.drawable.bg_privilege_default);
                        }
                        tscrollText.setTag(info);
                        tscrollText.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                        tscrollText.initView(info, LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(tscrollText);
                        tscrollText.startScroll(screenWidth);
                    } else if (info.getPriority() == 26) {
                        LPUIScrollText tscrollText = new LPUIMobileScrollText(mContext);
                        tscrollText.setNeedAddWidth(DYDensityUtils.dip2px(10f) * 10);
                        tscrollText.setTag(info);
                        tscrollText.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                        NinePatchDrawable ninePatch = info.getBackground();
                        if(ninePatch!=null) {
                            tscrollText.setBackground(ninePatch);
                        }else {
                            tscrollText.setBackgroundResource(R.drawable.bg_rhythm_broadcast);
                        }
                        tscrollText.initView(info, LPLiveUIHornBroadCastHalfScreenLayer.this);
                        tscrollText.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(tscrollText);
                        tscrollText.startScroll(screenWidth);
                    } else if (info.getPriority() == 31) {//竞猜最大盈利公告
                        LPUIScrollText tscrollText = new LPUIMobileScrollText(mContext);
                        tscrollText.initView(info, LPLiveUIHornBroadCastHalfScreenLayer.this);
                        tscrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                        tscrollText.setBackgroundResource(R.drawable.quiz_guess_broadcast_bg);
                        tscrollText.setTag(info);
                        tscrollText.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                        tscrollText.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(tscrollText);
                        tscrollText.startScroll(screenWidth);
                    } else if (info.getPriority() == 32) {//商城消费广播
                        LPUIScrollText tscrollText = new LPUIMobileScrollText(mContext);
                        tscrollText.initView(info, LPLiveUIHornBroadCastHalfScreenLayer.this);
                        tscrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                        tscrollText.setBackgroundResource(R.drawable.quiz_yuwan_shop_broadcast_bg);
                        tscrollText.setTag(info);
                        tscrollText.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                        tscrollText.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(tscrollText);
                        tscrollText.startScroll(screenWidth);
                    } else if (info.getPriority() == 48) {
                        LPUIScrollText tscrollText = new LPUIMobileScrollText(mContext);
                        tscrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                        tscrollText.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        NinePatchDrawable ninePatch = info.getBackground();
                        if (ninePatch != null) {
                            tscrollText.setBackground(ninePatch);
                        }

                        // The dynamic bean's text size is applied only when positive, so 0 or a
                        // negative value keeps the view's default.
                        int textSize = info.getDynamic().getTextSize();
                        if (textSize > 0) {
                            tscrollText.setTextSize(textSize);
                        }
                        String textColor = info.getDynamic().getTextColor();
                        if (!TextUtils.isEmpty(textColor)) {
                            // Color.parseColor throws on an unrecognised string; the exception is
                            // swallowed so the default text color stays.
                            try {
                                tscrollText.setTextColor(Color.parseColor(textColor));
                            } catch (Exception e) {
                            }
                        }
                        tscrollText.setTag(info);
                        tscrollText.setSpeed(DYWindowUtils.isLandscape() ? 330 : 150);
                        tscrollText.initView(info, LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(tscrollText);
                        tscrollText.startScroll(screenWidth);

                        // Logs the show event with the template id, the content as jurl and the
                        // title as rid, with nulls sent as empty strings.
                        PointManager.getInstance().postDot("show_activity_broadcast|page_studio_l",
                                DYDotUtils.buildParams("templateid", info.getDynamic().getTemplateId(),
                                        "jurl", DYStrUtils.nullToEmpty(info.getContent()),
                                        "rid", DYStrUtils.nullToEmpty(info.getTitle())));
                    } else {
                        // Fallback for any priority not matched above, drawn as a plain
                        // LPUICateHornWidget without the rank-up icon.
                        LPUICateHornWidget widget = new LPUICateHornWidget(mContext, state == 4);
                        widget.setTag(info);
                        widget.init(info, LPLiveUIHornBroadCastHalfScreenLayer.this);
                        widget.setOnClickView(LPLiveUIHornBroadCastHalfScreenLayer.this);
                        addView(widget);
                        widget.startScroll(screenWidth);
                    }
                }
            });
        }
        return result;
    }

    @Override
    public void addBroadcast(LPBroadcastInfo info) {
        // While gifts are shielded, nothing is queued from any path.
        if(isShieldGift){
            return;
        }
        // Only these codes are accepted; a null info or any other code is dropped silently,
        // without queuing or showing the layer.
        if (info != null && (TextUtils.equals("1103", info.getCode())||
                TextUtils.equals("1101", info.getCode()) ||
                TextUtils.equals("1104", info.getCode()) ||
                TextUtils.equals("1102", info.getCode()) ||
                TextUtils.equals("1114", info.getCode()) ||
                TextUtils.equals("1115", info.getCode()) ||
                TextUtils.equals("1119", info.getCode()) ||
                TextUtils.equals("1120", info.getCode()) ||
                TextUtils.equals("1125", info.getCode()) ||
                TextUtils.equals("1126", info.getCode()) ||
                TextUtils.equals("1138", info.getCode()))) {
            // Offer happens under the same lock that next() uses for poll.
            synchronized (broadcastInfoList) {
                getBroadcastInfoList().offer(info);
            }
            postHandler(new Runnable() {
                @Override
                public void run() {
                    if (needAnimation) {//如果需要动画,就执行动画
                        // An unfinished out-animation is abandoned and the layer marked invisible,
                        // so the fade-in below runs again instead of the layer fading away with
                        // items still queued.
                        if (!isOutAnimationEnd()) {
                            outAnimation = null;
                            isVisible = false;
                        }
                        if (!isVisible) {
                            setVisibility(VISIBLE);
                            fadeIn();
                        }
                    } else {
                        setVisibility(VISIBLE);
                        // isStartScroll stops a second scroll loop from starting while one is
                        // already running.
                        if (!isStartScroll) {
                            starScroll();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void stopScroll() {
        // When the queue is empty, clearing isStartScroll lets the next addBroadcast restart
        // scrolling; otherwise the following item is shown.
        boolean hasBroadcast = !broadcastInfoList.isEmpty();
        if (!hasBroadcast) {
            isStartScroll = false;
            setVisibility(GONE);
        } else {
            next();
        }
    }

    public void showFansBroadCast(BlabBean bean) {
        // Only ba values "3" and "2" produce a broadcast, with code 1104 and priority 7, so it
        // appears in the rank-up widget style.
        if (TextUtils.equals("3", bean.getBa()) || TextUtils.equals("2", bean.getBa())) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildFansLevelUp(bean);
            info.setCode("1104");
            info.setPriority(7);
            addBroadcast(info);
        }
    }

    /**
     * Reads the queue without taking its lock.
     */
    public boolean isQueueEmpty() {
        return broadcastInfoList.isEmpty();
    }

    @Override
    public void OnClickRoomIdView(String roomId) {
        // A click on a room id is forwarded as a jump-room event rather than handled in this
        // layer.
        LiveAgentHelper.sendEvent(getContext(), new LPJumpRoomEvent(roomId));
    }

    @Override
    public void OnClickUrlView(String url) {
        // A click on a URL is forwarded as a web-room jump event, passing true as its second
        // argument.
        LiveAgentHelper.sendEvent(getContext(), new LPJumpWebRoomEvent(url, true));
    }

}
