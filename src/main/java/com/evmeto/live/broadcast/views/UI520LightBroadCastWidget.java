/*
 * Shows system broadcast banners that scroll across the live room one at a time, in priority
 * order. Events arrive through onEvent and are built into LPBroadcastInfo entries, each given a
 * code and a priority. addBroadcast keeps only codes on its list, queues them and makes the widget
 * visible. next() polls the queue head on the handler, picks styling by priority and adds a
 * UIMobileScrollText that scrolls across. The prepared and blocked flags gate the rank-up, Hlb and
 * dynamic paths, and stopScroll hides the widget once the queue is empty.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.evmeto.live.broadcast.events.LPDynamicBroadcastEvent;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.broadcast.events.LPMayLoveGiftEvent;
import com.evmeto.live.broadcast.utils.AllBroadcastStyleUtils;
import com.evmeto.live.common.beans.FoolPrankAttackBean;
import com.evmeto.live.common.events.EventHlb;
import com.evmeto.live.common.events.FansPoisionEvent;
import com.evmeto.live.common.events.FoolPrankEvent;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.LiveGestureEvent;
import com.evmeto.live.common.events.SyncEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.provider.IModuleAppProvider;

import java.util.LinkedList;

/**
 * 直播间系统广播及跑道
 */
public class UI520LightBroadCastWidget extends UIBroadcastWidget {

    //是否准备好了
    private boolean prepared = true;
    //屏蔽时不显示广播
    private boolean blocked = false;

    public UI520LightBroadCastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixes the broadcast position to 3 for every instance of this widget.
        setBroadcastPosition(3);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Setting false clears everything shown and queued. Views and animation are removed, and the
     * queue is emptied while holding its lock, the same lock next() and addBroadcast take.
     * isStartScroll is reset so that a later addBroadcast starts scrolling again. Setting true
     * only reopens the gate and brings back no earlier entries.
     */
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
        if (!this.prepared) {
            removeAllViews();
            clearAnimation();
            invalidate();
            LinkedList<LPBroadcastInfo> infoList = getBroadcastInfoList();
            if (infoList != null) {
                synchronized (infoList) {
                    infoList.clear();
                }
            }
            isStartScroll = false;
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Only LPLiveShieldGiftEvent is passed to the parent; any event type not listed here is
        // ignored.
        if(event != null){
            if (event instanceof LPLiveShieldGiftEvent) {
                super.onEvent(event);
            } else if (event instanceof LPLiveCateRankUpEvent) {
                onEventReceive((LPLiveCateRankUpEvent)event);
            } else if (event instanceof EventHlb) {
                onEventReceive((EventHlb)event);
            } else if (event instanceof FansPoisionEvent) {
                onEventReceive((FansPoisionEvent) event);
            } else if (event instanceof FoolPrankEvent) {
                onEventReceive((FoolPrankEvent) event);
            } else if (event instanceof LPDynamicBroadcastEvent) {
                onEventReceive(((LPDynamicBroadcastEvent) event).getBean());
            } else if (event instanceof LPMayLoveGiftEvent) {
                this.onEventReceive(((LPMayLoveGiftEvent)event).getBean());
            }
        }
    }

    /**
     * Left empty, so global messages never produce a banner in this widget.
     */
    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
    }

    /**
     * Both prepared and blocked gate this path. The branches are checked in order and the first
     * match wins, so a bean of type psb gets code 1105 and priority 8 even if one of the flag
     * methods also returns true. If no branch matches, the entry keeps whatever code
     * buildCateRankUp gave it, and addBroadcast drops it unless that code is on its list.
     */
    private void onEventReceive(LPLiveCateRankUpEvent event) {
        CateRankUpBean bean = event.getBean();
        if(bean != null && prepared && !blocked){
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildCateRankUp(bean, bean.getType());
            if (info != null) {
                // The room id is kept as the title; next() sends it as rid in the priority 8
                // report.
                info.setTitle(bean.getRid());
                if (TextUtils.equals(bean.getType(), "psb")) {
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
                } else if(bean.isFoolsDay()) {
                    info.setCode("1136");
                    info.setPriority(44);
                }
                addBroadcast(info);
            }
        }
    }

    /**
     * Dynamic broadcasts reach the parent's builder only while prepared and not blocked.
     */
    @Override
    protected void onEventReceive(DynamicBroadcastBean bean) {
        if (prepared && !blocked) {
            super.onEventReceive(bean);
        }
    }

    /**
     * buildHlbInfo always returns a new entry, so the title can be set without a null check. Code
     * 1123 with priority 29 selects the bg_love_topic_4_broadcast background in next().
     */
    private void onEventReceive(EventHlb eventHlb) {
        HlbBroadcastBean hlbBroadcastBean = eventHlb.getHlbBean();
        if (hlbBroadcastBean != null && prepared && !blocked) {
            LPBroadcastInfo info = buildHlbInfo(hlbBroadcastBean);
            info.setTitle(hlbBroadcastBean.getDrid());
            info.setCode("1123");
            info.setPriority(29);
            addBroadcast(info);
        }
    }

    /**
     * Unlike the rank-up, Hlb and dynamic paths, this handler does not check prepared or blocked.
     * A banner is built only when the app provider is found and its hasGift returns true for the
     * bean's pid. A missing provider means no banner.
     */
    private void onEventReceive(MayLoveGiftBean muaLoveGiftBean) {
        if (muaLoveGiftBean != null) {
            IModuleAppProvider pdProvider = DYRouter.getInstance().
                    navigation(IModuleAppProvider.class);
            boolean isMe = pdProvider != null && pdProvider.hasGift(muaLoveGiftBean.getPid());
            if (isMe) {
                LPBroadcastInfo info =
                        AllBroadcastStyleUtils.buildMayLoveGift(muaLoveGiftBean);
                info.setCode("1142");
                info.setPriority(49);
                addBroadcast(info);
            }
        }
    }

    /**
     * This handler and the gesture handler write the same blocked flag, so the event that arrived
     * last decides. For example, a gesture event with isHidden true blocks banners, and a later
     * SyncEvent whose shield effect shows broadcasts unblocks them. Entries already in the queue
     * are not removed.
     */
    public void onEventMainThread(SyncEvent syncEvent) {
        blocked = !syncEvent.getShieldEffect().isShowBroadcast();
    }

    public void onEventMainThread(LiveGestureEvent event) {
        blocked = event.isHidden();
    }

    /**
     * Builds psb entries from the nickname in one color. Noble-year entries come from a string
     * resource formatted with getOnn and parsed as HTML. Any other type gets empty text but still
     * carries the bean.
     */
    private LPBroadcastInfo buildRankUpInfo(CateRankUpBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo info = new LPBroadcastInfo(builder);
        if (TextUtils.equals(bean.getType(), "psb")) {
            info.appendText(" " + bean.getNick() + " 的直播间完成520爆灯，和心爱的主播来嘉年华约会吧！", Color.parseColor("#FF6CCC"));
        } else if (bean.isNobleYear()) {
            String nobleYearContent =
                    DYBaseApplication.getInstance().getString(R.string.noble_year_broadcast, bean.getOnn());
            info.appendSpannable((SpannableStringBuilder)Html.fromHtml(nobleYearContent));            
        }
        info.setRankUp(bean);
        return info;
    }

    /**
     * The text is four colored runs: a fixed string, the bean's onick, another fixed string and
     * its unick. Each nickname is padded with spaces and drawn in the second color.
     */
    private LPBroadcastInfo buildHlbInfo(HlbBroadcastBean hlbBroadcastBean){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        LPBroadcastInfo info = new LPBroadcastInfo(builder);
        info.appendText(getResources().getString(R.string.author), Color.parseColor("#602222"));
        info.appendText(" " + hlbBroadcastBean.getOnick() +" ", Color.parseColor("#fc580f"));
        info.appendText(getResources().getString(R.string.love_topic_broadcast), Color.parseColor("#602222"));
        info.appendText(" " + hlbBroadcastBean.getUnick() +" ", Color.parseColor("#fc580f"));
        // The watch prompt is left off when drid names the current room. If UserRoomInfoManager
        // has no room id, RoomInfoManager's id is compared with drid; otherwise
        // UserRoomInfoManager's id is compared. Example: ids "" and "100" with drid "100" give no
        // prompt, while drid "200" appends it.
        if ((TextUtils.isEmpty(UserRoomInfoManager.getInstance().getRoomId()) && TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), hlbBroadcastBean.getDrid()))
                || TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), hlbBroadcastBean.getDrid())) {
        } else {
            info.appendText(getResources().getString(R.string.love_topic_watch), Color.parseColor("#602222"));
        }
        return info;
    }

    /**
     * Events with an empty message are skipped, and prepared and blocked are not checked here.
     * Code 1134 with priority 40 selects the ic_fans3_fans background.
     */
    private void onEventReceive(FansPoisionEvent event) {
        if (event != null) {
            if (!DYStrUtils.isEmpty(event.getMessage())){
                LPBroadcastInfo info = AllBroadcastStyleUtils.buildBiggestFans(event.getMessage(), event.getParams());
                info.setCode("1134");
                info.setPriority(40);
                addBroadcast(info);
            }
        }
    }

    /**
     * A null result from buildFoolPrank is skipped. Otherwise code 1135 with priority 43 selects
     * the fool_attack_bg background.
     */
    private void onEventReceive(FoolPrankEvent event) {
        if (event != null) {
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

    @Override
    public boolean next() {
        // hasNext reflects the queue at call time, before the posted task polls it. The queue can
        // be empty by the time the task runs, which is why a null poll returns early.
        boolean hasNext = !broadcastInfoList.isEmpty();
        if (hasNext) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LPBroadcastInfo info;
                    synchronized (broadcastInfoList) {
                        info = broadcastInfoList.poll();
                    }
                    if (info == null) return;
                    UIScrollText text = new UIMobileScrollText(context);
                    // Extra width of 5 dp in pixels times ten, for example 100 px where 5 dp is 10
                    // px.
                    text.setNeedAddWidth(DYDensityUtils.dip2px(5) * 10);
                    // Each priority here matches one set by a handler above. Any priority not
                    // listed returns before the view is tagged and added, so that entry is lost
                    // after being polled.
                    if (info.getPriority() == 8) {
                        text.setBackgroundResource(R.drawable.ic_520_light_bg);
                        if(!TextUtils.isEmpty(info.getTitle()) && context instanceof ILiveRoomType.ILiveUserMobile){
                            // This report fires only for priority 8 entries that have a room id,
                            // and only when the context is ILiveRoomType.ILiveUserMobile.
                            PointManager.getInstance().report("show_valentine_sysradio_room|page_studio_l", DYDotUtils.buildParams( "s_type", "1","rid",info.getTitle()));
                        }
                    } else if (info.getPriority() == 29) {
                        text.setBackgroundResource(R.drawable.bg_love_topic_4_broadcast);
                    } else if (info.getPriority() == 30) {
                        text.setBackgroundResource(R.drawable.ic_noble_year_bg);
                    } else if (info.getPriority() == 33) {
                        text.setBackgroundResource(R.drawable.love_fight_energy_ic_broadcast_bg);
                    } else if (info.getPriority() == 34) {
                        text.setBackgroundResource(R.drawable.love_fight_time_ic_broadcast_bg);
                    } else if (info.getPriority() == 37) {
                        text.setBackgroundResource(R.drawable.ic_motor_bg);
                    } else if (info.getPriority() == 36) {
                        text.setBackgroundResource(R.drawable.ic_star_light_bg);
                    } else if (info.getPriority() == 38) {
                        text.setBackgroundResource(R.drawable.ic_fans3_hour);
                    } else if (info.getPriority() == 39) {
                        text.setBackgroundResource(R.drawable.ic_fans3_boss);
                    } else if (info.getPriority() == 40) {
                        text.setBackgroundResource(R.drawable.ic_fans3_fans);
                    } else if (info.getPriority() == 43) {
                        text.setBackgroundResource(R.drawable.fool_attack_bg);
                    } else if (info.getPriority() == 44) {
                        text.setBackgroundResource(R.drawable.fool_kill_bg);
                    } else if (info.getPriority() == 48) {
                        // Priority 48 entries style themselves from their own background and
                        // dynamic data, so getDynamic() must not be null here. A non-positive text
                        // size or an empty color keeps the defaults. A color string that
                        // Color.parseColor rejects is ignored.
                        NinePatchDrawable background = info.getBackground();
                        if (background != null) {
                            text.setBackground(background);
                        }
                        int textSize = info.getDynamic().getTextSize();
                        if (textSize > 0) {
                            text.setTextSize(textSize);
                        }
                        String textColor = info.getDynamic().getTextColor();
                        if (!TextUtils.isEmpty(textColor)) {
                            try {
                                text.setTextColor(Color.parseColor(textColor));
                            } catch (Exception e) {

                            }
                        }
                        // Reports each shown entry with its template id, with content as jurl and
                        // title as rid; null content or title becomes an empty string.
                        PointManager.getInstance().report("show_activity_broadcast|page_studio_l",
                                DYDotUtils.buildParams("templateid", info.getDynamic().getTemplateId(), "jurl", DYStrUtils.nullToEmpty(info.getContent()), "rid", DYStrUtils.nullToEmpty(info.getTitle())));
                    } else if (info.getPriority() == 49) {
                        //情人节直播间抛飞机活动广播
                        //设置大字体
                        text.setTextSize(17);
                        text.setBackgroundResource(R.drawable.ic_may_love_plane_bg);
                    } else {
                        return;
                    }
                    text.setTag(info);
                    // When state is 4, the banner spans the landscape width and moves at 330
                    // instead of 150. UICateHornWidget uses the same pair for full screen.
                    text.setScreenWidth(state == 4 ?
                            DYWindowUtils.getLandscapeWidth() : DYWindowUtils.getScreenShortSide());
                    text.setSpeed(state == 4 ?
                            330 : 150);
                    // initView receives the entry and this widget as owner before the view is
                    // added and starts scrolling.
                    text.initView(info, UI520LightBroadCastWidget.this);
                    addView(text);
                    text.startScroll();
                }
            });
        }
        return hasNext;
    }

    @Override
    public void addBroadcast(LPBroadcastInfo info) {
        // A null entry, or any code not on this list, is dropped without showing anything. The
        // queue insert runs on the calling thread under the list lock, while the visibility and
        // animation work is posted to the handler.
        boolean notNull = info != null;
        if (notNull) {
            boolean isBroadcast = (TextUtils.equals("1105", info.getCode()) || TextUtils.equals("1105", info
                    .getCode()))
                    || TextUtils.equals("1123", info.getCode())
                    || TextUtils.equals("1124", info.getCode())
                    || TextUtils.equals("1128", info.getCode())
                    || TextUtils.equals("1127", info.getCode())
                    || TextUtils.equals("1131", info.getCode())
                    || TextUtils.equals("1130", info.getCode())
                    || TextUtils.equals("1132", info.getCode())
                    || TextUtils.equals("1133", info.getCode())
                    || TextUtils.equals("1134", info.getCode())
                    || TextUtils.equals("1135", info.getCode())
                    || TextUtils.equals("1136", info.getCode())
                    || TextUtils.equals("1137", info.getCode())
                    || TextUtils.equals("1138", info.getCode())
                    || TextUtils.equals("1142", info.getCode());

                if (isBroadcast) {
                // Banners on screen were already polled, so every queued entry is waiting. The
                // list stays ascending by priority and the head is polled first, so lower values
                // play earlier. Equal priorities keep arrival order. Example with queue [29, 40]:
                // adding 33 gives [29, 33, 40], and adding 8 gives [8, 29, 40].
                synchronized (broadcastInfoList) {
                    LPBroadcastInfo.queueByPriority(getBroadcastInfoList(), info);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (needAnimation) {  // 如果总开关打开,则动画
                            if (!isOutAnimationEnd()) {  // 如果此时out消失动画还未结束,需中断掉
                                outAnimation = null;
                                isVisible = false;
                            }
                            if (!isVisible) {
                                setVisibility(VISIBLE);
                                fadeIn();
                            }
                        } else {   // 不动画,则直接显示和滚动
                            setVisibility(VISIBLE);
                            if (!isStartScroll) {
                                starScroll();
                            }
                        }
                    }
                });

            }
        }
    }

    @Override
    public void stopScroll() {
        // isEmpty is true when the queue still has entries. With an empty queue, isStartScroll is
        // reset and the widget is hidden so that a later addBroadcast starts scrolling again.
        // Otherwise the next entry is shown at once.
        boolean isEmpty = !broadcastInfoList.isEmpty();
        if (!isEmpty) {
            isStartScroll = false;
            setVisibility(GONE);
        } else {
            next();
        }
    }

    /**
     * Reads the queue without taking its lock.
     */
    public boolean isQueueEmpty() {
        return broadcastInfoList.isEmpty();
    }

    /**
     * isStartScroll is reset after the parent clears its view so that a later addBroadcast
     * restarts scrolling.
     */
    @Override
    protected void clearCurrentRocketView() {
        super.clearCurrentRocketView();
        isStartScroll = false;
    }

}
