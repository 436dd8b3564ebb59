/*
 * Full-screen layer that turns several kinds of live-room messages into scrolling text banners.
 * onEvent filters on the shield and broadcast settings, then routes each event to an
 * onEventReceive overload. That overload builds an LPBroadcastInfo, stamps it with a code and a
 * priority, and hands it to addBroadcast. addBroadcast keeps only listed codes, inserts into
 * broadcastInfoList under its lock, and shows the layer or starts scrolling on the handler. next
 * polls one entry and picks its background by priority, so every priority set here needs a
 * matching branch there. stopScroll either shows the next entry or hides the layer once the queue
 * is empty.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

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

public class LPUI520LightBroadCastFullScreenLayer extends LPUIBroadcastLayer implements LPUIBroadcastLayer.OnClickViewListener {

    public LPUI520LightBroadCastFullScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shield-gift events re-read the shield-all setting into isShieldGift, which addBroadcast also
     * checks. When the setting is on, rocket banners are cleared and handling stops here. When it
     * is off, the event falls through but matches none of the type branches below.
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

        // Every other event is dropped while broadcasts are switched off in the shield settings or
        // blocked at window level.
        if (!Config.getInstance(mContext).getShieldEffect().isShowBroadcast() || DYWindowUtils.isBroadcastBlocked()) {
            return;
        }

        if (event instanceof LPLiveCateRankUpEvent) {
            LPLiveCateRankUpEvent levelEvent = (LPLiveCateRankUpEvent) event;
            onEventReceive(levelEvent.getBean());
        } else if (event instanceof EventHlb) {
            onEventReceive(((EventHlb) event).getHlbBean());
        } else if (event instanceof FansPoisionEvent) {
            onEventReceive((FansPoisionEvent) event);
        } else if (event instanceof FoolPrankEvent) {
            onEventReceive((FoolPrankEvent) event);
        } else if (event instanceof LPDynamicBroadcastEvent) {
            LPDynamicBroadcastEvent dynamicEvent = (LPDynamicBroadcastEvent) event;
            onEventReceive(dynamicEvent.getBean());
        } else if (event instanceof LPMayLoveGiftEvent) {
            LPMayLoveGiftEvent loveGiftEvent = (LPMayLoveGiftEvent) event;
            onEventReceive(loveGiftEvent.getBean());
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
        super.onGlobalEvent(event);

    }

    /**
     * Only the listed rank-up types become banners, and the bean is not null-checked. The else-if
     * order below decides code and priority when a bean answers true to more than one type. For
     * example, a bean that is both NobleYear and StarLight gets 1124 with priority 30.
     */
    public void onEventReceive(CateRankUpBean bean) {
       if (bean.isPsbType() || bean.isNobleYear() || bean.isLoveFightTimeType() || bean.isLoveFightEnergyType()
            || bean.isMotorCade() || bean.isStarLight() || bean.isLoveFightEnergyType() || bean.isFansBoss() || bean.isFansHour()
               || bean.isFoolsDay()) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildCateRankUp(bean, bean.getType());
            // The builder can return null, in which case nothing is queued.
            if (info != null) {
                // Each priority here must match a background branch in next, or the entry is
                // polled but never shown. The title carries the room id, which next sends as rid
                // for priority 8.
                if (bean.isPsbType()) {
                    info.setCode("1105");
                    info.setPriority(8);
                } else if (bean.isNobleYear()) {
                    info.setCode("1124");
                    info.setPriority(30);
                } else if (bean.isLoveFightEnergyType()) {
                    info.setCode("1127");
                    info.setPriority(33);
                }else if (bean.isLoveFightTimeType()) {
                    info.setCode("1128");
                    info.setPriority(34);
                }else if(bean.isMotorCade()){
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

                //可扩展的点击链接
                info.setTitle((bean.getRid()));
                addBroadcast(info);
            }
        }
    }


    /**
     * Love-topic banners take the drid as title and use code 1123 with priority 29. The built info
     * is queued without a null check.
     */
    private void onEventReceive(HlbBroadcastBean bean) {
        if (bean != null) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildLoveTopic(bean);
            info.setTitle((bean.getDrid()));
            info.setCode("1123");
            info.setPriority(29);
            addBroadcast(info);
        }
    }

    /**
     * Fans banners need a non-empty message. The message and its params go to the builder, and the
     * result is queued as code 1134 with priority 40.
     */
    private void onEventReceive(FansPoisionEvent loveTopicEvent) {
        if (loveTopicEvent != null && !DYStrUtils.isEmpty(loveTopicEvent.getMessage())) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildBiggestFans(loveTopicEvent.getMessage(), loveTopicEvent.getParams());
            info.setCode("1134");
            info.setPriority(40);
            addBroadcast(info);
        }
    }

    /**
     * Both the event and its attack bean must be present, and a null build result is skipped.
     */
    private void onEventReceive(FoolPrankEvent event) {
        if (event == null) {
            return;
        }
        FoolPrankAttackBean bean = event.getAttackBean();
        if (bean == null) {
            return;
        }

        LPBroadcastInfo info = AllBroadcastStyleUtils.buildFoolPrank(bean);
        if (info != null) {
            info.setCode("1135");
            info.setPriority(43);
            addBroadcast(info);
        }
    }

    /**
     * Only channel 3 is shown on this layer. The HTML is parsed into spans and scanned for image
     * spans across its full length.
     */
    private void onEventReceive(DynamicBroadcastBean bean) {
        if (3 != bean.getChannel()) {
            return;
        }
        String url = bean.getBackground();
        Spanned html = Html.fromHtml(bean.getHtml(), null, null);
        SpannableStringBuilder builder = (SpannableStringBuilder) html;
        ImageSpan[] imageSpans = BroadcastImageUtil.getImageSpans(builder, 0, builder.length());

        // With no background URL and no inline images there is nothing to download, so the banner
        // is queued at once as code 1138 with priority 48. Link type 1 stores the link as title
        // and link type 2 as content; next reports these as rid and jurl. Any other link type
        // stores neither.
        if (TextUtils.isEmpty(url) && imageSpans.length == 0) {
            LPBroadcastInfo info = new LPBroadcastInfo(builder);
            info.setCode("1138");
            info.setPriority(48);
            if (bean.getLinkType() == 1) {
                info.setTitle(bean.getLink());
            } else if (bean.getLinkType() == 2) {
                info.setContent(bean.getLink());
            }
            // The bean stays on the info because next reads its text size, text color and template
            // id for priority 48.
            info.setDynamic(bean);
            addBroadcast(info);
            return;
        }

        // Otherwise the background and span images are fetched on the IO scheduler. The result is
        // observed on the main thread by a BroadcastImageObserver holding this layer and the bean.
        BroadcastImageUtil.prefetchImages(url,imageSpans)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BroadcastImageObserver(this, bean));
    }

    /**
     * 520-M520飞机礼物广播事件
     */
    private void onEventReceive(MayLoveGiftBean bean) {
        if (bean == null) {
            return;
        }

        // The gift banner is shown only when the app module, looked up through the router, reports
        // that it has the gift's pid. If no provider is found, isBack stays false and the message
        // is dropped.
        IModuleAppProvider moduleAppProvider = DYRouter.getInstance()
                .navigation(IModuleAppProvider.class);
        boolean isBack = false;
        if (moduleAppProvider != null) {
            isBack = moduleAppProvider.hasGift(bean.getPid());
        }

        if (isBack) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildMayLoveGift(bean);
            info.setCode("1142");
            info.setPriority(49);
            addBroadcast(info);
        }
    }


    @Override
    public boolean next() {
        // The return value reflects the queue at call time only. The poll runs later on the
        // handler, so it may find the queue already drained and do nothing.
        boolean isNext = !broadcastInfoList.isEmpty();
        if (isNext) {
            postHandler(new Runnable() {
                @Override
                public void run() {
                    final LPBroadcastInfo info;
                    // Polling under the same lock that addBroadcast inserts with keeps the
                    // priority-ordered queue consistent between threads.
                    synchronized (broadcastInfoList) {
                        info = broadcastInfoList.poll();
                    }
                    if (info != null) {
                        LPUIScrollText scrollText = new LPUIMobileScrollText(mContext);
                        // The extra width is ten times 5 dp in pixels. At a density of 3,
                        // dip2px(5) is 15, giving 150 px.
                        scrollText.setNeedAddWidth(DYDensityUtils.dip2px(5.0F) * 10);
                        scrollText.setOnClickView(LPUI520LightBroadCastFullScreenLayer.this);
                        // The background is chosen by priority, not by code, so the priorities set
                        // in the onEventReceive overloads must match these branches.
                        if (info.getPriority() == 8) {
                            scrollText.setBackgroundResource(R.drawable.ic_520_light_bg);
                            if (!TextUtils.isEmpty(info.getTitle())) {
                                // The show point is sent only when a room id was stored as title.
                                // s_type is "2" in landscape and "3" otherwise.
                                PointManager.getInstance().sendPoint("show_valentine_sysradio_room|page_studio_l", DYDotUtils.buildParams("s_type", DYWindowUtils.isLandscape() ? "2" : "3", "rid", info.getTitle()));
                            }
                        } else if (info.getPriority() == 29) {
                            scrollText.setBackgroundResource(R.drawable.bg_love_topic_4_broadcast);
                        }else if (info.getPriority() == 30) {
                            scrollText.setBackgroundResource(R.drawable.ic_noble_year_bg);
                        }else if (info.getPriority() == 33) {
                            scrollText.setBackgroundResource(R.drawable.love_fight_energy_ic_broadcast_bg);
                        }else if (info.getPriority() == 34) {
                            scrollText.setBackgroundResource(R.drawable.love_fight_time_ic_broadcast_bg);
                        } else if(info.getPriority() == 37){
                            scrollText.setBackgroundResource(R.drawable.ic_motor_bg);
                        } else if (info.getPriority() == 36) {
                            scrollText.setBackgroundResource(R.drawable.ic_star_light_bg);
                        } else if (info.getPriority() == 38) {
                            scrollText.setBackgroundResource(R.drawable.ic_fans3_hour);
                        } else if (info.getPriority() == 39) {
                            scrollText.setBackgroundResource(R.drawable.ic_fans3_boss);
                        } else if (info.getPriority() == 40) {
                            scrollText.setBackgroundResource(R.drawable.ic_fans3_fans);
                        } else if (info.getPriority() == 43) {
                            scrollText.setBackgroundResource(R.drawable.fool_attack_bg);
                        } else if (info.getPriority() == 44) {
                            scrollText.setBackgroundResource(R.drawable.fool_kill_bg);
                        } else if (info.getPriority() == 48) {
                            //处理动态广播特殊样式
                            NinePatchDrawable background = info.getBackground();
                            // The nine-patch replaces the default background only when the info
                            // carries one.
                            if (background != null) {
                                scrollText.setBackground(background);
                            }

                            int textSize = info.getDynamic().getTextSize();
                            // A text size of zero or less keeps the default size.
                            if (textSize > 0) {
                                scrollText.setTextSize(textSize);
                            }

                            String textColor = info.getDynamic().getTextColor();
                            if (!TextUtils.isEmpty(textColor)) {
                                // Color.parseColor throws on strings it cannot read, such as a
                                // malformed hex value. The empty catch keeps the default color and
                                // still shows the banner.
                                try {
                                    scrollText.setTextColor(Color.parseColor(textColor));
                                } catch (Exception e) {

                                }
                            }
                            // Missing content or title are sent as empty strings, so jurl and rid
                            // are never null in this point.
                            PointManager.getInstance()
                                    .sendPoint("show_activity_broadcast|page_studio_l", DYDotUtils
                                            .buildParams("templateid", info.getDynamic().getTemplateId(),
                                                    "jurl", DYStrUtils.nullToEmpty(info.getContent()),
                                                    "rid", DYStrUtils.nullToEmpty(info.getTitle())));
                        } else if (info.getPriority() == 49) {
                            // The plane gift banner uses a fixed text size of 17 with its own
                            // background.
                            scrollText.setTextSize(17.0F);
                            scrollText.setBackgroundResource(R.drawable.ic_may_love_plane_bg);
                        } else {
                            // Any other priority leaves without adding a view. The entry has
                            // already been polled, so it is discarded unseen.
                            return;
                        }

                        // The info is kept as the view's tag. initView receives it along with this
                        // layer, and scrolling starts from the screenWidth offset at speed 330.
                        scrollText.setTag(info);
                        scrollText.setSpeed(330);
                        scrollText.initView(info, LPUI520LightBroadCastFullScreenLayer.this);
                        addView(scrollText);
                        scrollText.startScroll(screenWidth);
                    }
                }
            });
        }
        return isNext;
    }

    /**
     * Rejected entries are dropped silently, and every entry is rejected while isShieldGift is
     * set. Filtering is by code, so a new banner kind needs its code in this list as well as a
     * priority branch in next.
     */
    @Override
    public void addBroadcast(final LPBroadcastInfo info) {
        //直接过滤出需要显示的广播
        if (!isShieldGift && info != null &&
                (TextUtils.equals("1105", info.getCode())
                 || TextUtils.equals("1123", info.getCode())
                 || TextUtils.equals("1124", info.getCode())
                 || TextUtils.equals("1127", info.getCode())
                 || TextUtils.equals("1128", info.getCode())
                 || TextUtils.equals("1131", info.getCode())
                 || TextUtils.equals("1130", info.getCode())
                 || TextUtils.equals("1132", info.getCode())
                 || TextUtils.equals("1133", info.getCode())
                 || TextUtils.equals("1134", info.getCode())
                 || TextUtils.equals("1135", info.getCode())
                 || TextUtils.equals("1136", info.getCode())
                 || TextUtils.equals("1137", info.getCode())
                 || TextUtils.equals("1138", info.getCode())
                 || TextUtils.equals("1142", info.getCode()))) {
            // Banners on screen were already polled, so every queued entry is waiting. The new
            // item is inserted in ascending priority, scanning from the tail. Equal priorities
            // keep arrival order. For example, with priorities [30, 40], 33 gives [30, 33, 40]
            // and 8 gives [8, 30, 40].
            synchronized (broadcastInfoList) {
                LPBroadcastInfo.queueByPriority(getBroadcastInfoList(), info);
            }
            postHandler(new Runnable() {
                @Override
                public void run() {
                    // With animation on, a fade-out that is still running is abandoned by dropping
                    // outAnimation and marking the layer invisible. The check below then treats
                    // the layer as hidden and fades it back in.
                    if (needAnimation) {
                        if (!isOutAnimationEnd()) {
                            outAnimation = null;
                            isVisible = false;
                        }
                        if (!isVisible) {
                            setVisibility(View.VISIBLE);
                            fadeIn();
                        }
                    } else {
                        // Without animation the layer is shown at once, and scrolling restarts
                        // only if it had stopped.
                        setVisibility(View.VISIBLE);
                        //说明滚动已经停止了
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
        // When the queue is empty, the scroll flag is cleared so that the next addBroadcast
        // restarts scrolling, and the layer is hidden. Otherwise the next entry is shown.
        boolean isStop = broadcastInfoList.isEmpty();
        if (isStop) {
            isStartScroll = false;
            setVisibility(View.GONE);
        } else {
            next();
        }
    }

    /**
     * The check takes no lock, so the answer can change as soon as another thread adds an entry.
     */
    public boolean isQueueEmpty() {
        return broadcastInfoList.isEmpty();
    }


    @Override
    public void OnClickRoomIdView(String roomId) {
        // A tapped room id is forwarded as a room-jump event through LiveAgentHelper.
        LiveAgentHelper.postEvent(getContext(), new LPJumpRoomEvent(roomId));
    }

    @Override
    public void OnClickUrlView(String url) {
        // A tapped URL is forwarded as a web-room jump event, with its flag set to true.
        LiveAgentHelper.postEvent(getContext(), new LPJumpWebRoomEvent(url, true));
    }
}
