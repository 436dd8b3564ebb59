/*
 * Shows portrait-only scrolling banners for a fixed set of event broadcasts. onEvent turns each
 * supported layer event into an LPBroadcastInfo with a code and a priority. addBroadcast accepts
 * only listed codes, queues them by priority in the shared broadcastInfoList and then shows the
 * layer. next polls one entry on the handler and builds a scrolling text view whose background is
 * chosen by that priority. stopScroll either hides the layer when the queue is empty or moves on
 * to the next entry, and clicks on a banner become room or web jump events.
 */
package com.evmeto.live.broadcast.views;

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
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.HlbBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.MayLoveGiftBean;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.dynamicbroadcast.BroadcastImageObserver;
import com.evmeto.live.broadcast.dynamicbroadcast.BroadcastImageUtil;
import com.evmeto.live.broadcast.events.LPDynamicBroadcastEvent;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.broadcast.events.LPMayLoveGiftEvent;
import com.evmeto.live.broadcast.utils.AllBroadcastStyleUtils;
import com.evmeto.live.common.beans.FoolPrankAttackBean;
import com.evmeto.live.common.events.EventHlb;
import com.evmeto.live.common.events.FansPoisionEvent;
import com.evmeto.live.common.events.FoolPrankEvent;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.LPJumpWebRoomEvent;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.module.base.provider.IModuleAppProvider;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.control.api.Config;

/**
 * Acts as its own click listener: next() registers this layer on every scroll text it creates, so
 * taps on a banner arrive at OnClickRoomIdView or OnClickUrlView.
 */
public class LPUI520LightBroadCastHalfScreenLayer extends LPUIBroadcastLayer implements LPUIBroadcastLayer.OnClickViewListener{
    public LPUI520LightBroadCastHalfScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // A shield event re-reads the shield-all setting into isShieldGift. While it is true,
        // addBroadcast drops everything; when it turns false, the flag is cleared so later
        // broadcasts are accepted again.
        if (event instanceof LPLiveShieldGiftEvent) {
            isShieldGift = Config.getInstance(mContext).getShieldEffect().isShieldAll();
            if (isShieldGift) {
                // Returns right after clearing, so the shield event itself never reaches the
                // dispatch below.
                clearRocketBroadcast();
                return;
            }
        }
        // Other events are handled only when the broadcast setting is on and the screen is in
        // portrait; anything else is ignored here, so nothing is queued for it.
        if (Config.getInstance(mContext).getShieldEffect().isShowBroadcast()) {
            if (!DYWindowUtils.isLandscape()) {
                if (event instanceof LPLiveCateRankUpEvent) {
                    onEventReceive(((LPLiveCateRankUpEvent) event).getBean());
                } else if (event instanceof EventHlb) {
                    onEventReceive(((EventHlb) event).getHlbBean());
                } else if (event instanceof FansPoisionEvent) {
                    onEventReceive((FansPoisionEvent) event);
                } else if (event instanceof FoolPrankEvent) {
                    onEventReceive((FoolPrankEvent) event);
                } else if (event instanceof LPDynamicBroadcastEvent) {
                    onEventReceive(((LPDynamicBroadcastEvent) event).getBean());
                } else if (event instanceof LPMayLoveGiftEvent) {
                    onEventReceive(((LPMayLoveGiftEvent) event).getBean());
                }
            }
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
        super.onGlobalEvent(event);
    }

    public void onEventReceive(CateRankUpBean bean) {

        // Only these bean kinds produce a banner, and other rank-up types are ignored. The builder
        // may return null, in which case nothing is queued.
        if (bean.isPsbType() || bean.isNobleYear() || bean.isLoveFightTimeType() || bean.isLoveFightEnergyType()
                || bean.isMotorCade() || bean.isStarLight() || bean.isLoveFightEnergyType()
                || bean.isFansBoss() || bean.isFansHour() || bean.isFoolsDay()) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildCateRankUp(bean, bean.getType());
            if (info != null) {
                // The first matching kind wins, so a bean that reports more than one kind gets the
                // code and priority of the earliest branch, e.g. energy before time. Each priority
                // must also appear in next(), which picks the background by it.
                if (bean.isPsbType()) {
                    info.setCode("1105");
                    info.setPriority(8);
                } else if (bean.isNobleYear()) {
                    info.setCode("1124");
                    info.setPriority(30);
                } else if (bean.isLoveFightEnergyType()) {
                    info.setCode("1127");
                    info.setPriority(33);
                } else if (bean.isLoveFightTimeType()) {
                    info.setCode("1128");
                    info.setPriority(34);
                } else if (bean.isMotorCade()) {
                    info.setCode("1131");
                    info.setPriority(37);
                } else if (bean.isStarLight()) {
                    info.setCode("1130");
                    info.setPriority(36);
                } else if (bean.isFansHour()) {
                    info.setCode("1132");
                    info.setPriority(38);
                } else if (bean.isFansBoss()) {
                    info.setCode("1133");
                    info.setPriority(39);
                } else if (bean.isFoolsDay()) {
                    info.setCode("1136");
                    info.setPriority(44);
                }
                // The room id is stored as the title; for the priority 8 banner, next() reads it
                // back as the rid of the show dot.
                info.setTitle(bean.getRid());
                addBroadcast(info);
            }
        }
    }

    private void onEventReceive(HlbBroadcastBean hlbBroadcastBean) {
        if (hlbBroadcastBean != null) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildLoveTopic(hlbBroadcastBean);
            info.setTitle(hlbBroadcastBean.getDrid());
            // Code 1123 is in the addBroadcast list, and priority 29 maps to the love topic
            // background in next().
            info.setCode("1123");
            info.setPriority(29);
            addBroadcast(info);
        }
    }


    private void onEventReceive(FansPoisionEvent event) {
        if (event != null) {
            // An empty content means there is nothing to show, so no banner is built.
            if (DYStrUtils.isEmpty(event.getContent())) {
                return;
            }
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildBiggestFans(event.getContent(), event.getParams());
            info.setCode("1134");
            info.setPriority(40);
            addBroadcast(info);
        }
    }

    private void onEventReceive(FoolPrankEvent event) {
        if (event != null) {
            // Events without an attack bean, or whose bean the builder turns into null, are
            // skipped.
            FoolPrankAttackBean bean = event.getAttackBean();
            if (bean != null) {
                LPBroadcastInfo info = AllBroadcastStyleUtils.buildFoolPrank(bean);
                if (info != null) {
                    info.setCode("1135");
                    info.setPriority(43);
                    addBroadcast(info);
                }
            }
        }
    }

    private void onEventReceive(final DynamicBroadcastBean bean) {
        // Only channel 3 dynamic broadcasts are shown by this layer; other channels are dropped.
        if (3 == bean.getChannel()) {
            String bg = bean.getBackground();
            String html = bean.getHtml();
            SpannableStringBuilder spanText = (SpannableStringBuilder) Html.fromHtml(html, null, null);
            ImageSpan[] spans = BroadcastImageUtil.getImageSpans(spanText, 0, spanText.length());
            // With no background url and no embedded images the banner can be queued at once;
            // otherwise the images are fetched first.
            if (TextUtils.isEmpty(bg) && spans.length == 0) {
                LPBroadcastInfo info = new LPBroadcastInfo(spanText);
                info.setCode("1138");
                info.setPriority(48);
                // Link type 1 stores the link as the title and type 2 stores it as the content;
                // next() reports them as rid and jurl in the show dot.
                if (bean.getLinkType() == 1) {
                    info.setTitle(bean.getLink());
                } else if (bean.getLinkType() == 2) {
                    info.setContent(bean.getLink());
                }
                // The bean is kept on the info because next() reads its text size, text color and
                // template id when the banner is shown.
                info.setDynamic(bean);
                addBroadcast(info);
            } else {
                // Image loading runs on the io scheduler, and the observer is called back on the
                // main thread with this layer and the bean. No banner is queued in this branch
                // itself; what follows is up to BroadcastImageObserver.
                BroadcastImageUtil.prefetchImages(bg, spans)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BroadcastImageObserver(this, bean));
            }
        }
    }

    private void onEventReceive(final MayLoveGiftBean bean) {
        if (bean != null) {
            // The app module is looked up through the router. If no provider is registered,
            // hasType stays false and the gift banner is dropped, as it is for a pid the provider
            // does not know.
            IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            boolean hasType = false;
            if (moduleAppProvider != null) {
                hasType = moduleAppProvider.hasGift(bean.getPid());
            }
            if (hasType) {
                LPBroadcastInfo info = AllBroadcastStyleUtils.buildMayLoveGift(bean);
                info.setCode("1142");
                info.setPriority(49);
                addBroadcast(info);
            }
        }
    }


    @Override
    public boolean next() {
        // hasNext only reflects the queue at call time. The entry itself is polled later on the
        // handler, where another poll may already have emptied the queue, hence the null check
        // below.
        boolean hasNext = !broadcastInfoList.isEmpty();
        if (hasNext) {
            postHandler(new Runnable() {
                @Override
                public void run() {
                    LPBroadcastInfo info;
                    synchronized (broadcastInfoList) {
                        // Polling removes the entry under the same lock that addBroadcast uses for
                        // inserts, so once shown an entry is no longer in the queue.
                        info = broadcastInfoList.poll();
                    }
                    if (info != null) {
                        LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                        // Extra width is ten times the pixel size of 5dp, e.g. 100 px on a screen
                        // where 5dp is 10 px.
                        scrollText.setNeedAddWidth(DYDensityUtils.dip2px(5.0F) * 10);
                        scrollText.setOnClickView(LPUI520LightBroadCastHalfScreenLayer.this);
                        // The background is picked by priority, so each priority set in
                        // onEventReceive needs a branch here. Priority 8 also records a show dot,
                        // with s_type 2 in landscape or 3 in portrait and the title as rid, but
                        // only when a title is present.
                        if (info.getPriority() == 8) {
                            scrollText.setBackgroundResource(R.drawable.ic_520_light_bg);
                            if (!TextUtils.isEmpty(info.getTitle())) {
                                PointManager.getInstance().addDot("show_valentine_sysradio_room|page_studio_l", DYDotUtils.buildParams("s_type", DYWindowUtils.isLandscape() ? "2" : "3", "rid", info.getTitle()));
                            }
                        } else if (info.getPriority() == 29) {
                            scrollText.setBackgroundResource(R.drawable.bg_love_topic_4_broadcast);
                        } else if (info.getPriority() == 30) {
                            //年费牌子
                            scrollText.setBackgroundResource(R.drawable.ic_noble_year_bg);
                        } else if (info.getPriority() == 33) {
                            scrollText.setBackgroundResource(R.drawable.love_fight_energy_ic_broadcast_bg);
                        } else if (info.getPriority() == 34) {
                            scrollText.setBackgroundResource(R.drawable.love_fight_time_ic_broadcast_bg);
                        } else if (info.getPriority() == 37) {
                            //车队
                            scrollText.setBackgroundResource(R.drawable.ic_motor_bg);
                        } else if (info.getPriority() == 36) {
                            //星光
                            scrollText.setBackgroundResource(R.drawable.ic_star_light_bg);
                        } else if (info.getPriority() == 38) {
                            scrollText.setBackgroundResource(R.drawable.ic_fans3_hour);
                        } else if (info.getPriority() == 39) {
                            scrollText.setBackgroundResource(R.drawable.ic_fans3_boss);
                        } else if (info.getPriority() == 40) {
                            scrollText.setBackgroundResource(R.drawable.ic_fans3_fans);
                        } else if (info.getPriority() == 43) {
                            //攻击
                            scrollText.setBackgroundResource(R.drawable.fool_attack_bg);
                        } else if (info.getPriority() == 44) {
                            //终结
                            scrollText.setBackgroundResource(R.drawable.fool_kill_bg);
                        } else if (info.getPriority() == 48) {
                            // 动态广播
                            NinePatchDrawable ninePatchDrawable = info.getBackground();
                            // A missing nine-patch leaves the default background, and a text size
                            // of zero or less keeps the default size.
                            if (ninePatchDrawable != null) {
                                scrollText.setBackground(ninePatchDrawable);
                            }
                            int textSize = info.getDynamic().getTextSize();
                            if (textSize > 0) {
                                scrollText.setTextSize(textSize);
                            }
                            String textColor = info.getDynamic().getTextColor();
                            if (!TextUtils.isEmpty(textColor)) {
                                // Color.parseColor throws IllegalArgumentException on malformed
                                // text; catching it lets the banner still be shown.
                                try {
                                    scrollText.setTextColor(Color.parseColor(textColor));
                                }catch (Exception e){
                                    // 颜色格式无效时保留默认颜色
                                }
                            }
                            // The dot reports the content as jurl and the title as rid, with null
                            // turned into an empty string.
                            PointManager.getInstance().addDot("show_activity_broadcast|page_studio_l", DYDotUtils.buildParams("templateid", info.getDynamic().getTemplateId(), "jurl", DYStrUtils.nullToEmpty(info.getContent()), "rid", DYStrUtils.nullToEmpty(info.getTitle())));
                        } else if (info.getPriority() == 49) {
                            //飞机
                            scrollText.setTextSize(17);
                            // Apart from the dynamic case, this is the only priority with its own
                            // text size, 17.
                            scrollText.setBackgroundResource(R.drawable.ic_may_love_plane_bg);
                        }else {
                            //匹配不上时不生效
                            return;
                        }

                        // Reaching here means a background was chosen. An unmatched priority
                        // returned earlier, after its entry was polled, so that entry is dropped
                        // and no view is added.
                        scrollText.setTag(info);
                        //滚动速度控制滚动时间
                        scrollText.setSpeed(150);
                        // The info goes both on the tag and into initView, together with this
                        // layer. The view is added before startScroll, which is given the layer's
                        // screenWidth.
                        scrollText.initView(info, LPUI520LightBroadCastHalfScreenLayer.this);
                        addView(scrollText);
                        scrollText.startScroll(screenWidth);

                    }
                }
            });
        }
        return hasNext;
    }

    @Override
    public void addBroadcast(final LPBroadcastInfo broadcastInfo) {
        // isShieldGift is only set by the shield event in onEvent, so broadcasts stay blocked
        // until shielding is switched off.
        if (isShieldGift || broadcastInfo == null) {
            return;
        }
        // Only infos with one of these codes are queued; any other code, including null, is
        // ignored without showing the layer.
        if (TextUtils.equals("1105", broadcastInfo.getCode())
                || TextUtils.equals("1123", broadcastInfo.getCode())
                || TextUtils.equals("1124", broadcastInfo.getCode())
                || TextUtils.equals("1127", broadcastInfo.getCode())
                || TextUtils.equals("1128", broadcastInfo.getCode())
                || TextUtils.equals("1131", broadcastInfo.getCode())
                || TextUtils.equals("1130", broadcastInfo.getCode())
                || TextUtils.equals("1132", broadcastInfo.getCode())
                || TextUtils.equals("1133", broadcastInfo.getCode())
                || TextUtils.equals("1134", broadcastInfo.getCode())
                || TextUtils.equals("1135", broadcastInfo.getCode())
                || TextUtils.equals("1136", broadcastInfo.getCode())
                || TextUtils.equals("1137", broadcastInfo.getCode())
                || TextUtils.equals("1138", broadcastInfo.getCode())
                || TextUtils.equals("1142", broadcastInfo.getCode())) {
            // Banners on screen were already polled, so every queued entry is waiting. The scan
            // runs from the tail and inserts after the last entry whose priority is less than or
            // equal to the new one, so equal priorities keep arrival order.
            // For example, with queued priorities [8, 30, 44], an item with priority 36 fails at
            // 44 and matches at 30. The queue becomes [8, 30, 36, 44].
            synchronized (broadcastInfoList) {
                LPBroadcastInfo.queueByPriority(getBroadcastInfoList(), broadcastInfo);
            }
            // Showing the layer is posted to the handler, so the view work runs on the handler's
            // thread after the insert.
            postHandler(new Runnable() {
                @Override
                public void run() {
                    // With animation, an out animation that is still running is abandoned and the
                    // layer is treated as hidden, so fadeIn runs again. Without animation, the
                    // layer is shown and scrolling starts only if it is not already running.
                    if (needAnimation) {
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
        // With an empty queue, isStartScroll is reset so that the next addBroadcast without
        // animation calls starScroll again, and the layer is hidden.
        boolean hasNext = !broadcastInfoList.isEmpty();
        if (!hasNext) {
            isStartScroll = false;
            setVisibility(GONE);
        } else {
            // Otherwise the next entry is shown; next() posts its work, so this returns before the
            // new banner exists.
            next();
        }

    }

    public boolean isQueueEmpty() {
        // Read without the queue lock, so the answer may change right after it returns.
        return broadcastInfoList.isEmpty();
    }

    @Override
    public void OnClickRoomIdView(String roomId) {

        // The room id is sent as an LPJumpRoomEvent through LiveAgentHelper, using this view's
        // context.
        LiveAgentHelper.sendEvent(getContext(), new LPJumpRoomEvent(roomId));

    }

    @Override
    public void OnClickUrlView(String url) {
        // The url goes out as an LPJumpWebRoomEvent with its flag set to true.
        LiveAgentHelper.sendEvent(getContext(), new LPJumpWebRoomEvent(url, true));
    }
}
