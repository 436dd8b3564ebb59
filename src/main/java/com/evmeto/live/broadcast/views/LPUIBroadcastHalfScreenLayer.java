/*
 * Turns gift, super danmu, noble, energy task, platform super danmu and rank-up events into
 * LPBroadcastInfo banners for the portrait half-screen broadcast layer. onEvent checks the shield
 * and broadcast settings and the orientation, then hands each event's bean to a matching
 * onEventReceive overload. That overload builds the info, sets its priority and often a title or
 * content, and passes it to the base class addBroadcast. Queuing and display are left to the base
 * class, since this class overrides neither addBroadcast nor next.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.events.EnergyAnchorTaskBroadcastEvent;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.broadcast.utils.AllBroadcastStyleUtils;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.events.GiftGlobalEvent;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.LPPlatSuperDanmuEvent;
import com.evmeto.live.common.events.LPRcvAnbcEvent;
import com.evmeto.live.common.events.RbceSerialEvent;
import com.evmeto.live.common.events.SuperDanmuEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;

import tv.douyu.control.api.Config;

/**
 * 图形广播台
 */
public class LPUIBroadcastHalfScreenLayer extends LPUIBroadcastLayer {

    public LPUIBroadcastHalfScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // As in the other layer, a shield-all setting clears current banners and stops here; when
        // it is off, isShieldGift becomes false and dispatch goes on.
        if (event instanceof LPLiveShieldGiftEvent) {
            isShieldGift = Config.getInstance(mContext).getShieldEffect().isShieldAll();
            if (isShieldGift) {
                clearRocketBroadcast();
                return;
            }
        }
        // Events are handled only when broadcasts are enabled and the screen is in portrait;
        // otherwise they are dropped.
        if (Config.getInstance(mContext).getShieldEffect().isShowBroadcast()) {
            if (!DYWindowUtils.isLandscape()) {
                if (event instanceof GiftGlobalEvent) {
                    onEventReceive(((GiftGlobalEvent) event).getGiftGlobalBean());
                } else if (event instanceof RbceSerialEvent) {
                    onEventReceive(((RbceSerialEvent) event).getRbceSerialBean());
                } else if (event instanceof SuperDanmuEvent) {
                    onEventReceive(((SuperDanmuEvent) event).getSuperDanmuBean());
                } else if (event instanceof LPRcvAnbcEvent) {
                    onEventReceive(((LPRcvAnbcEvent) event).getAnbcBean());
                } else if (event instanceof EnergyAnchorTaskBroadcastEvent) {
                    onEventReceive(((EnergyAnchorTaskBroadcastEvent) event).getBean());
                } else if (event instanceof LPPlatSuperDanmuEvent) {
                    //平台超弹消息，可以多个同时并存展示
                    onEventReceive((LPPlatSuperDanmuEvent) event);
                } else if (event instanceof LPLiveCateRankUpEvent) {
                    onEventReceive(((LPLiveCateRankUpEvent) event).getBean());
                }
            }
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
        super.onGlobalEvent(event);
    }

    public void onEventReceive(EnergyAnchorTaskBroadcastBean bean) {
        if (bean != null) {
            SpannableStringBuilder spanText = new SpannableStringBuilder();
            LPBroadcastInfo info = new LPBroadcastInfo(spanText);
            Resources resources = getResources();
            // The icon is chosen by the current orientation. Then the name from getDn() is added
            // in orange, and the unlocked message, formatted with getTn(), is appended to
            // spanText.
            info.appendImage(getContext(), " ", DYWindowUtils.isLandscape() ? R.drawable.energy_ic_broadcast_horizontal : R.drawable.energy_ic_broadcast_vertical);
            info.appendText(bean.getDn(), resources.getColor(R.color.lib_text_color_orange));
            spanText.append(resources.getString(R.string.energy_task_unlocked_broadcast, bean.getTn()));
            info.setTitle(bean.getDRid());
            // No code is set here; priority 14 and the title from getDRid() are all this banner
            // carries besides its text.
            info.setPriority(14);
            addBroadcast(info);
        }
    }

    public void onEventReceive(GiftGlobalBean giftGlobalBean) {
        // A null result from the builder means no banner; otherwise the code comes from getEs()
        // and the color from getGb() of the bean.
        LPBroadcastInfo info = AllBroadcastStyleUtils.buildGiftGlobal(giftGlobalBean);
        if (info != null) {
            info.setPriority(1);
            info.setCode(giftGlobalBean.getEs());
            info.setTitle(giftGlobalBean.getDrid());
            info.setColor(giftGlobalBean.getGb());
            addBroadcast(info);
        }
    }

    public void onEventReceive(RbceSerialBean rbceSerialBean) {
        // The built info is passed on unchanged, with no priority or title set here.
        addBroadcast(AllBroadcastStyleUtils.buildRbceSerial(rbceSerialBean));
    }

    public void onEventReceive(AnbcBean anbcBean) {
        if (anbcBean != null) {
            // The builder also receives the layer state from the base class. The info is marked
            // ready before it is queued, and no priority is set here.
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildNobleBroadcast(state, anbcBean);
            if (info != null) {
                info.setReady(true);
                addBroadcast(info);
            }
        }
    }

    public void onEventReceive(SuperDanmuBean bean) {
        LPBroadcastInfo info = AllBroadcastStyleUtils.buildSuperDanmu(bean);
        info.setPriority(2);
        // jmptp "0" stores the url as content and "1" stores getTrid() as title; any other value
        // leaves both unset.
        String jmptp = bean.getJmptp();
        if (TextUtils.equals(jmptp, "0")) {
            info.setContent(bean.getUrl());
        } else if (TextUtils.equals(jmptp, "1")) {
            info.setTitle(bean.getTrid());
        }
        addBroadcast(info);
    }

    public void onEventReceive(LPPlatSuperDanmuEvent lpPlatSuperDanmuEvent) {
        // Each bean in the event becomes its own banner, so several can be queued from one event.
        // Beans remarked KEY_REVERSE get priority 21 and the others get 20.
        for (PlatSuperDanmuBean danmuBean : lpPlatSuperDanmuEvent.getPlatSuperDanmuBeans()) {
            LPBroadcastInfo info = AllBroadcastStyleUtils.buildPlatSuperDanmu(danmuBean);
            //判断广播放置的优先级
            if (TextUtils.equals(danmuBean.getRemark(), PlatSuperDanmuBean.KEY_REVERSE)) {
                info.setPriority(21);
            } else {
                info.setPriority(20);
            }
            info.setPlatSuperDanmu(danmuBean);
            addBroadcast(info);
        }
    }

    public void onEventReceive(CateRankUpBean bean) {
        if (bean != null) {
            // Only the pgbc type is shown, and other rank-up beans are ignored by this layer. The
            // banner has the energy icon, the name in orange and a fixed activity text, with
            // priority 41.
            if (TextUtils.equals(bean.getType(), "pgbc")) {
                SpannableStringBuilder spanText = new SpannableStringBuilder();
                LPBroadcastInfo info = new LPBroadcastInfo(spanText);
                Resources resources = getResources();
                if (TextUtils.equals(bean.getType(), "pgbc")) {
                    info.appendImage(getContext(), " ", DYWindowUtils.isLandscape() ? R.drawable.energy_ic_broadcast_horizontal : R.drawable.energy_ic_broadcast_vertical);
                    info.appendText(bean.getDn(), resources.getColor(R.color.lib_text_color_orange));
                    spanText.append(resources.getString(R.string.energy_penpen_activity_broadcast));
                    info.setTitle(bean.getDrid());
                    info.setPriority(41);
                }
                addBroadcast(info);
            }
        }
    }

}
