/*
 * Shows scrolling broadcast banners over the full-screen live room. Incoming layer events are
 * filtered by the shield settings and the screen orientation. Each payload is turned into an
 * LPBroadcastInfo with a code and a priority, then handed to addBroadcast. addBroadcast accepts
 * only a fixed set of codes, appends the info to the inherited broadcastInfoList under that list's
 * lock, and posts a runnable that shows the layer and starts scrolling. next() polls one entry on
 * the handler, and its priority picks the widget and background used. stopScroll either calls
 * next() again or hides the layer once the queue is empty.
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
import com.evmeto.live.common.events.LPLiveActPageStateChangeEvent;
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

/**
 * The layer passes itself as the OnClickViewListener of every widget it builds, so a click on a
 * banner comes back here as a room id or a url and becomes a jump event.
 */
public class LPLiveUIHornBroadCastFullScreenLayer extends LPUIBroadcastLayer implements LPUIBroadcastLayer.OnClickViewListener {
    /**
     * 当前页面状态，由 LPLiveActPageStateChangeEvent 更新
     */
    private int pageState = 2;

    private DynamicBroadcastManager broadcastManager;

    /**
     * This is the two-argument view constructor, so the layer can be inflated from XML. It also
     * takes the DynamicBroadcastManager singleton once.
     */
    public LPLiveUIHornBroadCastFullScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        broadcastManager = DynamicBroadcastManager.getInstance();
    }

    /**
     * The checks run in a fixed order. A shield event first refreshes isShieldGift, which
     * addBroadcast reads. When the flag becomes true, rocket broadcasts are cleared and nothing
     * else runs. When it is false, the event falls through and matches no branch below.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof LPLiveShieldGiftEvent) {
            isShieldGift = Config.getInstance(mContext).getShieldEffect().isShieldAll();
            if (isShieldGift) {
                clearRocketBroadcast();
                return;
            }
        }
        // With the show-broadcast switch off, every later branch is skipped, including the
        // page-state update. pageState therefore only changes while broadcasts are enabled and the
        // screen is not portrait.
        if (!Config.getInstance(mContext).getShieldEffect().isShowBroadcast()) {
            return;
        }

        //竖屏情况下先不进行广播
        if (DYWindowUtils.isPortrait()) {
            return;
        }
        // Each branch unwraps the payload and routes it to the matching onEventReceive overload.
        // Page-state events only store their value for clearChildStates.
        if (event instanceof LPLiveCateRankUpEvent) {
            onEventReceive(((LPLiveCateRankUpEvent) event).getBean());
        } else if (event instanceof LPRcvFansBroadcastEvent) {
            onEventReceive(((LPRcvFansBroadcastEvent) event).getBlabBean());
        } else if (event instanceof LPCategoryHornEvent) {
            onEventReceive(((LPCategoryHornEvent) event).getCategoryHornBean());
        } else if (event instanceof LPLiveActPageStateChangeEvent) {
            pageState = ((LPLiveActPageStateChangeEvent) event).getPageState();
        } else if (event instanceof AdornFirstRecharge6Event) {
            onEventReceive((AdornFirstRecharge6Event) event);
        } else if (event instanceof LinkPkBroadcastEvent) {
            onEventReceive((LinkPkBroadcastEvent) event);
        } else if (event instanceof RhythmPropEvent) {
            onEventReceive((RhythmPropEvent) event);
        } else if (event instanceof QuizEarnMaxBroadcastEvent) {
            onEventReceive((QuizEarnMaxBroadcastEvent) event);
        } else if (event instanceof QuizShopBroadcastEvent) {
            onEventReceive((QuizShopBroadcastEvent) event);
        } else if (event instanceof LPDynamicBroadcastEvent) {
            onEventReceive(((LPDynamicBroadcastEvent) event).getBean());
        }

    }

    /**
     * Global messages are only passed on to the base layer; none of them become banners here.
     */
    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
        super.onGlobalEvent(event);
    }

    /**
     * No code or priority is set here. The info is queued only if the style builder gives it one
     * of the codes that addBroadcast accepts.
     */
    private void onEventReceive(AdornFirstRecharge6Event event) {
        addBroadcast(AllBroadcastStyleUtils.buildFirstRecharge6(event));
    }

    /**
     * Returns true, meaning the caller should drop the event, only when the window is not
     * landscape and pageState differs from 2. For example, landscape gives false for any
     * pageState, and non-landscape with pageState 2 also gives false.
     */
    private boolean clearChildStates() {
        return (!DYWindowUtils.isLandscape() && pageState != 2);
    }

    /**
     * Public, so callers can reach it directly without going through the shield and orientation
     * checks in onEvent. Each accepted type gets its own code and priority, and the priority later
     * selects the widget in next().
     */
    public void onEventReceive(CateRankUpBean bean) {
        if (clearChildStates()) {
            return;
        }

        // Only the types "cbcr", "redirectnw" and "apkwb", plus beans reporting isPrivilegeType,
        // go on. Every other type is ignored.
        if (!TextUtils.equals(bean.getType(), "cbcr")
                && !TextUtils.equals(bean.getType(), "redirectnw")
                && !bean.isPrivilegeType()
                && !TextUtils.equals(bean.getType(), "apkwb")) {
            return;
        }

        LPBroadcastInfo info = AllBroadcastStyleUtils.buildCateRankUp(bean, bean.getType());

        // The builder may return null for a bean it cannot render, and then nothing is queued.
        if (info == null) {
            return;
        }
        // "cbcr" gets code 1103 and priority 6, then falls through to the room id assignment at
        // the end of the method.
        if (TextUtils.equals(bean.getType(), "cbcr")) {
            info.setCode("1103");
            info.setPriority(6);
        } else if (TextUtils.equals(bean.getType(), "redirectnw")) {
            info.setCode("1102");
            info.setPriority(5);

            info.setRoomId(bean.getRid());
            for (int i = 0; i < 2; i++) {
                addBroadcast(info);
            }
            return;

        } else if (TextUtils.equals(bean.getType(), "apkwb")) {
            LinkPkAllBroadcastBean broadcastBean = bean.getBroadcastBean();
            if (broadcastBean != null) {
                info.setRoomId(broadcastBean.getDrid());
                info.setCode("1115");
                info.setPriority(19);
                addBroadcast(info);
            }
            return;
        } else if (bean.isPrivilegeType()) {
            // The privilege config is looked up by the bean's param. Without a matching config the
            // broadcast is dropped before any background load starts.
            PrivilegeBrcConfigBean privilegeBean = BroadcastRelativeManager.getInstance().getPrivilegeConfig(bean.getParam());
            if (privilegeBean == null) {
                return;
            }
            // Code 1119, priority 25, the background and the room id are set, and the info is
            // queued, only inside this callback.
            NinePatchDrawableUtil.load(privilegeBean.getMobileGbc(), new NinePatchDrawableUtil.NinePatchCallback() {
                @Override
                public void onLoaded(NinePatchDrawable drawble) {
                    // The info is let through when the context is not an Activity, or when the
                    // Activity is neither finishing nor destroyed. A background that finishes
                    // loading after the screen has closed adds nothing.
                    if (!(mContext instanceof Activity)
                            || !((Activity) mContext).isFinishing()
                            && !((Activity) mContext).isDestroyed()) {
                        info.setCode("1119");
                        info.setPriority(25);
                        info.setBackground(drawble);
                        info.setRoomId(bean.getRid());
                        addBroadcast(info);
                    }
                }
            });
            return;
        }
        // Only the "cbcr" path reaches this point. The other accepted types return inside their
        // own branches.
        info.setRoomId(bean.getRid());
        addBroadcast(info);
    }

    /**
     * The broadcast bean and the state bean are handled independently, so a single event can queue
     * two banners. For cmd 7 the PK-start banner uses grid as its room, or arid when grid is
     * empty, with code 1115 and priority 19. For cmd 4 the result banner uses code 1114 and
     * priority 18.
     */
    public void onEventReceive(LinkPkBroadcastEvent event) {
        LinkPkBroadcastBean bean = event.getLinkPkBroadcastBean();
        LinkPkStateBean stateBean = event.getLinkPkStateBean();

        if (bean != null) {
            if (7 == DYNumberUtils.toInt(bean.getCmd())) {
                LPBroadcastInfo info = AllBroadcastStyleUtils.buildLinkPkStart(bean);
                info.setRoomId(TextUtils.isEmpty(bean.getGrid()) ? bean.getArid() : bean.getGrid());
                info.setCode("1115");
                info.setPriority(19);
                addBroadcast(info);
            } else if (4 == DYNumberUtils.toInt(bean.getCmd())) {
                LPBroadcastInfo info = AllBroadcastStyleUtils.buildLinkPkResult(bean);
                if (info == null) {
                    return;
                }
                // The room is that of the side with the larger count. A tie goes to the b side: ac
                // "12" against bc "12" makes the comparison false, so brid is used.
                info.setRoomId((DYNumberUtils.toInt(bean.getAc()) > DYNumberUtils.toInt(bean.getBc())) ? bean.getArid() : bean.getBrid());
                info.setCode("1114");
                info.setPriority(18);
                addBroadcast(info);
            }
        }
        // A state bean only produces a banner when st is 4. It uses the same larger-count rule for
        // the room and the same 1114/18 code and priority as the cmd 4 result.
        if (stateBean != null && 4 == DYNumberUtils.toInt(stateBean.getSt())) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildLinkPkState(stateBean);
            if (info != null) {
                info.setRoomId((DYNumberUtils.toInt(stateBean.getAc()) > DYNumberUtils.toInt(stateBean.getBc())) ? stateBean.getArid() : stateBean.getBrid());
                info.setCode("1114");
                info.setPriority(18);
                addBroadcast(info);
            }
        }
    }

    /**
     * Dropped while clearChildStates reports a non-landscape window that is not in page state 2.
     * Otherwise the fans banner rules in showFansBroadCast apply.
     */
    public void onEventReceive(BlabBean bean) {
        if (clearChildStates()) {
            return;
        }
        showFansBroadCast(bean);
    }

    /**
     * Dropped under the same page-state rule as fans broadcasts before the category horn is built.
     */
    public void onEventReceive(CategoryHornBean bean) {
        if (clearChildStates()) {
            return;
        }
        showCategoryHorn(bean);
    }

    /**
     * Only code 1101 is set here, not a priority. Whatever priority the builder leaves decides the
     * widget in next(), and any value without its own branch falls to the default horn widget.
     */
    public void showCategoryHorn(CategoryHornBean bean) {
        LPBroadcastInfo info = AllBroadcastStyleUtils.buildCategoryHorn(bean);
        info.setCode("1101");

        info.setRoomId(bean.getDrid());
        addBroadcast(info);
    }

    /**
     * Only gift globals flagged as rhythm props are shown. The banner is built inside the
     * background-load callback, so nothing is queued until the nine-patch loads. It is also not
     * gated by clearChildStates.
     */
    public void onEventReceive(RhythmPropEvent event) {
        final GiftGlobalBean giftGlobal = event.getGiftGlobal();
        if (giftGlobal == null || !giftGlobal.isRhythmProp()) {
            return;
        }
        NinePatchDrawableUtil.load(giftGlobal.getRhythmBroadcastBg(), new NinePatchDrawableUtil.NinePatchCallback() {
            @Override
            public void onLoaded(NinePatchDrawable drawble) {
                // The same Activity liveness test as the privilege path. A load that completes
                // after the screen is finishing or destroyed is discarded.
                if (!(mContext instanceof Activity)
                        || !((Activity) mContext).isFinishing()
                        && !((Activity) mContext).isDestroyed()) {
                    LPBroadcastInfo info = AllBroadcastStyleUtils.buildGiftGlobalInRoom(giftGlobal);
                    info.setRoomId(giftGlobal.getDrid());
                    info.setCode("1120");
                    info.setPriority(26);
                    info.setBackground(drawble);
                    addBroadcast(info);
                }
            }
        });
    }

    /**
     * One banner is queued per item, all sharing the outer broadcast's room id with code 1125 and
     * priority 31. The loop returns at the first null item or null built info, so any later items
     * in the list are not queued.
     */
    public void onEventReceive(QuizEarnMaxBroadcastEvent event) {
        if (event == null) {
            return;
        }

        for (QuizEarnMaxItem earnMaxBean : event.getEarnMaxBroadcast().getItems()) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildQuizEarnMax(earnMaxBean);
            if (earnMaxBean == null || info == null) {
                return;
            }

            info.setRoomId(event.getEarnMaxBroadcast().getRoom_id());
            info.setCode("1125");
            info.setPriority(31);
            addBroadcast(info);
        }
    }

    /**
     * The shop payload becomes a single banner with code 1126 and priority 32, using the payload's
     * rid as the room.
     */
    private void onEventReceive(QuizShopBroadcastEvent event) {
        ShopBrodacastBean shopBrodacastBean = event.getShopBroadcast();
        if (event == null || shopBrodacastBean == null) {
            return;
        }
        LPBroadcastInfo info = AllBroadcastStyleUtils.buildShopBroadcast(shopBrodacastBean);
        if (info == null) {
            return;
        }
        info.setRoomId(shopBrodacastBean.getRid());
        info.setCode("1126");
        info.setPriority(32);
        addBroadcast(info);
    }

    /**
     * Only channel 2 is handled. The HTML is parsed with no image getter, and any img tags appear
     * as ImageSpans, which count toward the image check below.
     */
    private void onEventReceive(DynamicBroadcastBean bean) {
        if (2 == bean.getChannel()) {
            String bg = bean.getBackground();
            SpannableStringBuilder html = (SpannableStringBuilder) Html.fromHtml(bean.getHtml(), null, null);
            ImageSpan[] sans = html.getSpans(0, html.length(), ImageSpan.class);
            // A plain text banner with no background and no image is queued at once with code 1138
            // and priority 48. Link type 1 sets a room id, type 2 sets a url, and any other type
            // leaves the banner without a click target.
            if (TextUtils.isEmpty(bg) && sans.length == 0) {
                LPBroadcastInfo info = new LPBroadcastInfo(html);
                info.setCode("1138");
                info.setPriority(48);
                if (bean.getLinkType() == 1) {
                    info.setRoomId(bean.getLink());
                } else if (bean.getLinkType() == 2) {
                    info.setUrl(bean.getLink());
                }
                info.setDynamic(bean);
                addBroadcast(info);
            } else {
                // 有背景或图片时先加载图片，再由 BroadcastImageObserver 处理
                BroadcastImageUtil.prefetchImages(bg, sans)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BroadcastImageObserver(this, bean));
            }

        }
    }

    /**
     * 下一条数据
     */
    @Override
    public boolean next() {
        // The result reflects the queue at call time. The poll itself runs later on the handler
        // under the list lock, and a null poll result simply shows nothing.
        boolean result = !broadcastInfoList.isEmpty();
        if (result) {
            postHandler(new Runnable() {
                @Override
                public void run() {
                    LPBroadcastInfo info;
                    synchronized (broadcastInfoList) {
                        info = broadcastInfoList.poll();
                    }

                    if (info != null) {
                        // The priority acts as a style key. Priority 5 is a scroll text with the
                        // emperor background. Its speed is 150 when not landscape and 330 in
                        // landscape, and its extra width is dip2px(5)*10, which is 150 px at
                        // density 3.
                        if (info.getPriority() == 5) {
                            LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                            scrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                            scrollText.setBackgroundResource(R.drawable.ic_emperor_broadcast_bg);
                            scrollText.setTag(info);
                            scrollText.setSpeed(!DYWindowUtils.isLandscape() ? 150 : 330);
                            scrollText.initView(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            scrollText.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(scrollText);
                            scrollText.startScroll(screenWidth);
                        } else if (info.getPriority() == 6 || info.getPriority() == 7) {
                            LPUICateHornWidget horn = new LPUICateHornWidget(mContext, state == 4);
                            horn.setTitleIcon(R.drawable.ic_cate_rank_up);
                            horn.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                            horn.setTag(info);
                            horn.init(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            horn.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(horn);
                            horn.startScroll(screenWidth);
                        } else if (info.getPriority() == 18) {
                            LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                            scrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                            scrollText.setBackgroundResource(R.drawable.ic_link_pk_room);
                            scrollText.setTag(info);
                            scrollText.setSpeed(!DYWindowUtils.isLandscape() ? 150 : 330);
                            scrollText.initView(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            scrollText.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(scrollText);
                            scrollText.startScroll(screenWidth);
                        } else if (info.getPriority() == 19) {
                            LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                            scrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                            scrollText.setBackgroundResource(R.drawable.ic_link_pk_total);
                            scrollText.setTag(info);
                            scrollText.setSpeed(!DYWindowUtils.isLandscape() ? 150 : 330);
                            scrollText.initView(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            scrollText.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(scrollText);
                            scrollText.startScroll(screenWidth);
                        } else if (info.getPriority() == 25) {
                            LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                            scrollText.setNeedAddWidth(DYDensityUtils.dip2px(10f) * 10);

                            scrollText.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);

                            NinePatchDrawable bg = info.getBackground();
                            if (bg != null) {
                                scrollText.setBackground(bg);
                            } else {
                                scrollText.setBackgroundResource(R.drawable.bg_privilege_default);
                            }
                            scrollText.setTag(info);
                            scrollText.setSpeed(!DYWindowUtils.isLandscape() ? 150 : 330);
                            scrollText.initView(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(scrollText);
                            scrollText.startScroll(screenWidth);
                        } else if (info.getPriority() == 26) {
                            LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                            scrollText.setNeedAddWidth(DYDensityUtils.dip2px(10f) * 10);
                            scrollText.setTag(info);
                            scrollText.setSpeed(!DYWindowUtils.isLandscape() ? 150 : 330);
                            NinePatchDrawable bg = info.getBackground();
                            if (bg != null) {
                                scrollText.setBackground(bg);
                            } else {
                                scrollText.setBackgroundResource(R.drawable.bg_rhythm_broadcast);
                            }
                            scrollText.initView(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            scrollText.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(scrollText);
                            scrollText.startScroll(screenWidth);
                        } else if (info.getPriority() == 31) {
                            LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                            scrollText.initView(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            scrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                            scrollText.setBackgroundResource(R.drawable.quiz_guess_broadcast_bg);
                            scrollText.setTag(info);
                            scrollText.setSpeed(!DYWindowUtils.isLandscape() ? 150 : 330);
                            scrollText.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(scrollText);
                            scrollText.startScroll(screenWidth);
                        } else if (info.getPriority() == 32) {
                            LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                            scrollText.initView(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            scrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                            scrollText.setBackgroundResource(R.drawable.quiz_yuwan_shop_broadcast_bg);
                            scrollText.setTag(info);
                            scrollText.setSpeed(!DYWindowUtils.isLandscape() ? 150 : 330);
                            scrollText.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(scrollText);
                            scrollText.startScroll(screenWidth);
                        } else if (info.getPriority() == 48) {
                            LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                            scrollText.initView(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            scrollText.setNeedAddWidth(DYDensityUtils.dip2px(5f) * 10);
                            NinePatchDrawable bg = info.getBackground();
                            if (bg != null) {
                                scrollText.setBackground(bg);
                            }

                            int textSize = info.getDynamic().getTextSize();
                            if (textSize > 0) {
                                scrollText.setTextSize(textSize);
                            }

                            String textColor = info.getDynamic().getTextColor();
                            if (!TextUtils.isEmpty(textColor)) {
                                // Color.parseColor throws IllegalArgumentException on a string it
                                // cannot parse. The catch swallows it, so the widget keeps its
                                // default color.
                                try {
                                    scrollText.setTextColor(Color.parseColor(textColor));
                                } catch (Exception e) {
                                }
                            }

                            scrollText.setTag(info);
                            scrollText.setSpeed(!DYWindowUtils.isLandscape() ? 150 : 330);
                            scrollText.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(scrollText);
                            scrollText.startScroll(screenWidth);
                            // The exposure report is sent after scrolling starts. The info's
                            // content and title are passed through nullToEmpty, so absent values
                            // are reported as empty strings.
                            PointManager.getInstance().report("show_activity_broadcast|page_studio_l",
                                    DYDotUtils.buildParams("templateid", info.getDynamic().getTemplateId(),
                                            "jurl", DYStrUtils.nullToEmpty(info.getContent()), "rid", DYStrUtils.nullToEmpty(info.getTitle())));
                        } else {
                            LPUICateHornWidget fansLevelUpWidget = new LPUICateHornWidget(mContext, state == 4);
                            fansLevelUpWidget.setTag(info);
                            fansLevelUpWidget.init(info, LPLiveUIHornBroadCastFullScreenLayer.this);
                            fansLevelUpWidget.setOnClickView(LPLiveUIHornBroadCastFullScreenLayer.this);
                            addView(fansLevelUpWidget);
                            fansLevelUpWidget.startScroll(screenWidth);
                        }
                    }
                }
            });
        }
        return result;
    }

    @Override
    public void addBroadcast(LPBroadcastInfo info) {
        // While isShieldGift is set, every broadcast is dropped, not only gift ones, and null
        // infos are ignored.
        if (isShieldGift || info == null) {
            return;
        }
        // This is the whitelist of eleven codes. An info with any other code, or with no code,
        // never enters the queue.
        if (!TextUtils.equals("1103", info.getCode())
                && !TextUtils.equals("1101", info.getCode())
                && !TextUtils.equals("1104", info.getCode())
                && !TextUtils.equals("1102", info.getCode())
                && !TextUtils.equals("1114", info.getCode())
                && !TextUtils.equals("1115", info.getCode())
                && !TextUtils.equals("1119", info.getCode())
                && !TextUtils.equals("1120", info.getCode())
                && !TextUtils.equals("1125", info.getCode())
                && !TextUtils.equals("1126", info.getCode())
                && !TextUtils.equals("1138", info.getCode())) {
            return;
        }

        // broadcastInfoList is also the lock that next() holds while polling. Offers from
        // background-load callbacks and handler runnables therefore do not interleave with a poll.
        synchronized (broadcastInfoList) {
            getBroadcastInfoList().offer(info);
        }

        // The visibility work is posted to the handler. With animation on, an unfinished
        // out-animation is dropped and isVisible is reset, so the layer fades in again. Without
        // animation, starScroll runs only when isStartScroll is false; otherwise the new entry
        // waits in the queue for stopScroll to pick it up.
        postHandler(new Runnable() {
            @Override
            public void run() {
                if (needAnimation) {
                    if (!isOutAnimationEnd()) {
                        outAnimation = null;
                        isVisible = false;//把visible强制归false
                    }
                    if (!isVisible) {
                        setVisibility(VISIBLE);
                        fadeIn();
                    }
                } else {
                    setVisibility(VISIBLE);
                    if (!isStartScroll) {
                        starScroll();
                    }
                }
            }
        });
    }

    @Override
    public void stopScroll() {
        // With an empty queue the scroll flag is cleared and the layer hidden, so the next
        // addBroadcast restarts scrolling. Otherwise the next entry is shown.
        boolean hasNext = !broadcastInfoList.isEmpty();
        if (!hasNext) {
            isStartScroll = false;
            setVisibility(GONE);
        } else {
            next();
        }
    }

    public void showFansBroadCast(BlabBean blabBean) {
        // Only ba values "3" and "2" produce a banner. It gets code 1104 and priority 7, so next()
        // renders it as the category horn widget with the rank-up icon.
        if (TextUtils.equals("3", blabBean.getBa()) || TextUtils.equals("2", blabBean.getBa())) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildFansLevelUp(blabBean);
            info.setCode("1104");
            info.setPriority(7);
            addBroadcast(info);
        }
    }

    /**
     * Reads the queue without taking the list lock, so the answer can be stale by the time the
     * caller acts on it.
     */
    public boolean isQueueEmpty() {
        return broadcastInfoList.isEmpty();
    }

    @Override
    public void OnClickRoomIdView(String roomid) {
        // A click on a room-linked banner becomes an LPJumpRoomEvent dispatched through
        // LiveAgentHelper with that room id.
        LiveAgentHelper.dispatchEvent(getContext(), new LPJumpRoomEvent(roomid));
    }

    @Override
    public void OnClickUrlView(String url) {
        // A click on a url-linked banner becomes an LPJumpWebRoomEvent for that url, with the flag
        // passed as true.
        LiveAgentHelper.dispatchEvent(getContext(), new LPJumpWebRoomEvent(url, true));
    }
}
