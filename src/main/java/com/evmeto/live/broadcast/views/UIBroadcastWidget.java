/*
 * Shows a queue of scrolling banner bars built from many kinds of incoming events. Event handlers
 * and public add methods turn each bean into an LPBroadcastInfo, which carries styled text, a
 * priority and link data, and queue it through addBroadcast or addBroadcastList. Those methods
 * post to mHandler, which either slides the widget in with fadeIn, whose end starts scrolling, or
 * starts scrolling directly, depending on needAnimation. starScroll and next then poll one entry
 * at a time, wrap it in a UIScrollText or UIMobileScrollText, style it by priority and add it as a
 * child. stopScroll either advances to the next entry or, once the queue is empty, clears
 * isStartScroll and slides the widget out.
 */
package com.evmeto.live.broadcast.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.live.broadcast.R;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.beans.PrivilegeBrcConfigBean;
import com.evmeto.live.broadcast.dynamicbroadcast.AddBroadcastDelegate;
import com.evmeto.live.broadcast.dynamicbroadcast.BroadcastImageObserver;
import com.evmeto.live.broadcast.dynamicbroadcast.BroadcastImageUtil;
import com.evmeto.live.broadcast.dynamicbroadcast.DynamicBroadcastManager;
import com.evmeto.live.broadcast.events.EnergyAnchorTaskBroadcastEvent;
import com.evmeto.live.broadcast.events.LPDynamicBroadcastEvent;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.broadcast.managers.BroadcastRelativeManager;
import com.evmeto.live.broadcast.utils.AllBroadcastStyleUtils;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.events.AnbcEvent;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.PlatSuperDanmuEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.inferfaces.IDYLiveProvider;
import com.evmeto.live.common.manager.GiftEffectManager;
import com.evmeto.live.common.views.MyImageSpan;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.module.base.model.WelcomeEffectBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.ImageCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * Implements AddBroadcastDelegate, which is the type it is handed to BroadcastImageObserver as.
 * Implements LAEventDelegate, which is how LiveAgentHelper registers it so that layer events
 * arrive in onEvent and onGlobalEvent.
 */
public class UIBroadcastWidget extends FrameLayout implements AddBroadcastDelegate,
        LAEventDelegate {
    private static final String TAG = UIBroadcastWidget.class.getSimpleName();
    /**
     * STYLE_NOMAL, STYLE_DUKE and STYLE_SYSTEM_BROADCAST are values for the first argument of
     * setTextViewStyle. Only STYLE_DUKE changes anything there.
     */
    public static final int STYLE_NOMAL = 0;
    public static final int STYLE_DUKE = 1;
    public static final int STYLE_SYSTEM_BROADCAST = 2;
    protected Context context;
    /**
     * FIFO queue of pending bars. offer and addAll append at the tail and next polls from the
     * head, so entries are shown in arrival order; the priority value is never used to reorder
     * them. Adds, polls, clears and the head read in fadeIn hold the list's own lock.
     */
    protected LinkedList<LPBroadcastInfo> broadcastInfoList = new LinkedList<>();
    /**
     * Optional listener told each time the widget is made visible or hidden. It may be null; every
     * call site checks it first.
     */
    public BroadcastWdgViewChgDeledate mDeledate;
    /**
     * inAnimation and outAnimation are recreated on each fadeIn and fadeOut. outAnimation also
     * acts as a flag: null or ended means no slide-out is running, which is what isOutAnimationEnd
     * reports.
     */
    protected Animation inAnimation;
    protected Animation outAnimation;
    /**
     * True from the start of the slide-in animation until the slide-out ends, or until a new entry
     * interrupts a slide-out. addBroadcast reads it to decide whether to slide in again.
     */
    protected boolean isVisible;
    /**
     * Cleared by the constructor for the MOBILE, HORN and FULL_SCREEN_HORN states. In those states
     * the widget never slides in or out, and new entries go straight to starScroll.
     */
    protected boolean needAnimation = true;
    /**
     * Values of the broadcast_state attribute, kept in state. COMMON is the default and is the
     * only state in which the AnbcBean style adds images. MOBILE selects UIMobileScrollText and
     * the per-priority styling in next. FULL_SCREEN_HORN makes the scroll text use the full screen
     * width.
     */
    public static final int COMMON = 1;
    public static final int MOBILE = 2;
    public static final int HORN = 3;
    public static final int FULL_SCREEN_HORN = 4;
    /**
     * Digit images indexed by digit value, so comboNumberDrawables[7] is live_combo_7.
     * appendComboDigits picks one entry for each character of a combo count.
     */
    private final int[] comboNumberDrawables = new int[]{
            R.drawable.live_combo_0,
            R.drawable.live_combo_1,
            R.drawable.live_combo_2,
            R.drawable.live_combo_3,
            R.drawable.live_combo_4,
            R.drawable.live_combo_5,
            R.drawable.live_combo_6,
            R.drawable.live_combo_7,
            R.drawable.live_combo_8,
            R.drawable.live_combo_9,
    };
    //滚动广播条所处的位置
    private int broadcastPosition = 1;
    //广播条是否正在滚动
    protected boolean isStartScroll;
    /**
     * Bound to the looper of the thread that constructs the view. addBroadcast, addBroadcastList
     * and next post their view work here, so queueing can happen first while child views and
     * visibility are changed later on that thread.
     */
    protected Handler mHandler = new Handler();

    /**
     * Reads broadcast_state, defaulting to 1 (COMMON), and switches off the slide animation for
     * the three other named states. padding is 5dp in pixels, for example 10px at density 2. It is
     * the unit for the extra widths in next and the bar height in setTextViewStyle.
     */
    public UIBroadcastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dynamicBroadcastManager = DynamicBroadcastManager.getInstance();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIBroadcastWidget);
        /**
         * 广播条样式，暂定1为普通样式，用于直播使用
         * 2为手机直播那种样式，用于手机直播使用
         * */
        state = typedArray.getInt(R.styleable.UIBroadcastWidget_broadcast_state, 1);
        if (state == MOBILE) {
            needAnimation = false;
        } else if (state == HORN) {
            needAnimation = false;
        } else if (state == FULL_SCREEN_HORN) {
            needAnimation = false;
        }
        padding = DYDensityUtils.dip2px(5.0F);
    }

    protected int state;
    protected int padding;

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 清空所有广播条
     */
    public void clearRocketBroadcast() {
        // Views and this view's animation go first, then the queue is emptied under its lock.
        // Because of that order, the stopScroll call below always finds an empty queue, resets
        // isStartScroll and, when animation is enabled, slides the widget out.
        clearCurrentRocketView();
        synchronized (broadcastInfoList) {
            broadcastInfoList.clear();
        }
        stopScroll();
    }

    /**
     * 重置横幅的页面信息
     */
    protected void clearCurrentRocketView() {
        // clearAnimation stops only this view's own slide animation. Child scroll views are then
        // removed as they are.
        clearAnimation();
        removeAllViews();
    }

    /**
     * Returns the live queue, not a copy. Code that changes it should hold its lock, as every
     * change in this class does.
     */
    public LinkedList<LPBroadcastInfo> getBroadcastInfoList() {
        return broadcastInfoList;
    }

    @Override
    protected void onAttachedToWindow() {
        // Both registrations happen on attach, so EventBus handlers and LiveAgentHelper layer
        // events reach the widget only once it is in a window.
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        LiveAgentHelper.registerDelegate(getContext(), this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // On detach only the queue is emptied and the EventBus registration dropped. Child views
        // that are already showing stay in place.
        super.onDetachedFromWindow();
        if (broadcastInfoList != null) {
            synchronized (broadcastInfoList) {
                broadcastInfoList.clear();
            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent layerEvent) {
        if (layerEvent != null) {
            if (layerEvent instanceof LPLiveShieldGiftEvent) {
                onEventReceive((LPLiveShieldGiftEvent) layerEvent);
            } else if (layerEvent instanceof LPLiveCateRankUpEvent) {
                onEventReceive((LPLiveCateRankUpEvent) layerEvent);
            } else if (layerEvent instanceof LPDynamicBroadcastEvent) {
                onEventReceive(((LPDynamicBroadcastEvent) layerEvent).getBean());
            }
        }
    }

    /**
     * Global messages are accepted but not handled.
     */
    @Override
    public void onGlobalEvent(DYGlobalMsgEvent globalEvent) {
    }

    /**
     * 接收屏蔽通知
     */
    private void onEventReceive(LPLiveShieldGiftEvent liveShieldGiftEvent) {
        // Only the shield-all setting clears the bars. Narrower shield settings leave queued and
        // visible entries untouched.
        if (Config.getInstance(context).getShieldEffect().isShieldAll()) {
            clearRocketBroadcast();
        }
    }

    /**
     * For type 17 the handler wipes the queue and every child view, after clearing each child's
     * animation. The widget is hidden and the delegate told only when animations are enabled. In
     * the other states the widget stays visible but empty. isStartScroll is reset so the next
     * added entry starts a new scroll chain. Every other type is ignored.
     */
    public void onEventMainThread(BaseEvent event) {
        int type = event.getType();
        switch (type) {
            case 17:
                synchronized (broadcastInfoList) {
                    broadcastInfoList.clear();
                }
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).clearAnimation();
                }
                removeAllViews();
                if (needAnimation) {
                    setVisibility(GONE);
                    isVisible = false;
                    if (mDeledate != null) {
                        mDeledate.onVisibilityChanged(false);
                    }
                }
                isStartScroll = false;
                break;
            default:
                break;
        }
    }

    /**
     * 能量任务表点亮事件
     *
     * @param energyAnchorTaskBroadcastEvent
     */
    public final void onEventMainThread(EnergyAnchorTaskBroadcastEvent energyAnchorTaskBroadcastEvent) {
        // A null bean adds nothing. Otherwise the text is an icon chosen by orientation, the
        // orange getDn name and the unlock string formatted with getTn. getDRid is stored as the
        // title and the priority is 14.
        EnergyAnchorTaskBroadcastBean energyAnchorTaskBroadcastBean = energyAnchorTaskBroadcastEvent.getBean();
        if (energyAnchorTaskBroadcastBean != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(ssb);
            Resources resources = getResources();
            broadcastInfo.appendImage(getContext(), " ", DYWindowUtils.isLandscape() ?
                    R.drawable.energy_ic_broadcast_horizontal : R.drawable.energy_ic_broadcast_vertical);
            broadcastInfo.appendText(energyAnchorTaskBroadcastBean.getDn(),
                    resources.getColor(R.color.lib_text_color_orange));
            String unlockInfo = resources.getString(R.string.energy_task_unlocked_broadcast,
                    energyAnchorTaskBroadcastBean.getTn());
            // Text appended straight to the builder, after the orange name, carries no color span
            // of its own.
            ssb.append(unlockInfo);
            broadcastInfo.setTitle(energyAnchorTaskBroadcastBean.getDRid());
            broadcastInfo.setPriority(14);
            addBroadcast(broadcastInfo);
        }

    }

    /**
     * Returns null for a null bean. A room role of "2" or "4", or of "5", picks a label and icon.
     * A platform role of "5" is checked afterwards and overrides either one. The label text is
     * then covered by an image span, so the bar starts with the badge followed by two spaces.
     * Without a matching role the bar starts with the nickname.
     */
    private LPBroadcastInfo createDanmukuBroadcastInfo(DanmukuBean bean) {
        if (bean == null) {
            return null;
        }
        String senderInfo = bean.getNickName();
        String role = bean.getUserInfo().getRoomRole();
        String type = bean.getUserInfo().getPlatformRole();
        String mph = "";
        int id = -1;
        if ("2".equals(role) || "4".equals(role)) {
            mph = "房管";
            id = R.drawable.icon_fg;
        } else if ("5".equals(role)) {
            mph = "主播";
            id = R.drawable.icon_zb;
        }

        if ("5".equals(type)) {
            mph = "超管";
            id = R.drawable.icon_cg;
        }

        // Color.BLACK is passed to the bean's getColor, and the result is used for the content
        // span below.
        int color = bean.getColor(Color.BLACK);
        SpannableStringBuilder ssb = new SpannableStringBuilder(mph);
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(ssb);
        if (!TextUtils.isEmpty(mph)) {
            ssb.setSpan(new MyImageSpan(context, id), 0, mph.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append("  ");
        }
        // The nickname and the ": " after it are colored as one span starting senderInfo.length()
        // + 2 characters before the end. Example: a two-character label, two spaces and the
        // nickname "Ann" give 9 characters, and the span covers 4 to 9, which is "Ann: ".
        ssb.append(senderInfo).append(": ");
        IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        String account = moduleUserProvider != null ? moduleUserProvider.getNickName() : null;
        if (account == null) {
            account = "";
        }
        // The name is orange when it equals the current user's nickname, and a fixed parsed color
        // otherwise. A missing provider or nickname is treated as the empty string.
        if (account.equals(bean.getNickName())) {
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lib_text_color_orange)),
                    ssb.length() - senderInfo.length() - 2, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2b92ff")),
                    ssb.length() - senderInfo.length() - 2, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The content span covers exactly the last content-length characters, which is the text
        // just appended.
        ssb.append(bean.getContent());
        ssb.setSpan(new ForegroundColorSpan(color), ssb.length() - bean.getContent().length(),
                ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return broadcastInfo;
    }

    public boolean isRunningSystemBroadcast() {
        // Scans the queue in order and decides on the first priority-3 entry only. It returns true
        // when that entry has no advertise attached, as with entries from addRoomSuperMessage. It
        // returns false when the entry is an advertisement or when no priority-3 entry is queued.
        for (LPBroadcastInfo lpBroadcastInfo : getBroadcastInfoList()) {
            if (lpBroadcastInfo.getPriority() == 3) {
                return lpBroadcastInfo.advertise == null;
            }
        }
        return false;
    }

    /**
     * 超级弹幕
     *
     * @param superDanmuBean 超级弹幕的实体
     */
    public void addSuperBroadcast(SuperDanmuBean superDanmuBean) {
        // Priority 2 is given to every super danmu bar. Jump type "0" stores getUrl as the content
        // and "1" stores getTrid as the title. Any other type leaves both unset.
        LPBroadcastInfo broadcastInfo = getStyleBroadcastInfo(superDanmuBean);

        broadcastInfo.setPriority(2);

        String jmpTp = superDanmuBean.getJmptp();
        if (TextUtils.equals(jmpTp, "0")) {
            broadcastInfo.setContent(superDanmuBean.getUrl());
        } else if (TextUtils.equals(jmpTp, "1")) {
            broadcastInfo.setTitle(superDanmuBean.getTrid());
        }

        addBroadcast(broadcastInfo);
    }

    private DynamicBroadcastManager dynamicBroadcastManager;
    private boolean pendingLayerUpdate;

    public void addRoomSuperMessage(RoomSuperMessageBean roomSuperMessageBean) {
        // getStyleBroadcastInfo returns null for an unknown getmType, and then nothing is queued.
        LPBroadcastInfo broadcastInfo = getStyleBroadcastInfo(roomSuperMessageBean);
        if (broadcastInfo == null) {
            return;
        }

        // getId is kept in the url field. next later sends it as radio_id in the show dot for
        // priority-3 bars.
        broadcastInfo.setUrl(roomSuperMessageBean.getId());

        // 根据展示时长计算需要重复播放的条数
        int textWidth = measureTextWidth(broadcastInfo.getSpannable().toString()) + DYDensityUtils.dip2px(20.0F);
        int screen = DYWindowUtils.getScreenWidth();
        int moveDis = screen / 4 + textWidth;
        // needTime is (textWidth + screen) * 1000 / 150 in milliseconds. The repeat count applies
        // the same rate to the requested showTime, less screen minus a quarter screen, and divides
        // by moveDis, the text width plus a quarter screen.
        long needTime = (textWidth + screen) * 1000 / 150;
        long showTime = DYNumberUtils.parseInt(roomSuperMessageBean.getDistm()) * 1000L;
        int time;
        // Example: textWidth 300 and screen 1080 give moveDis 570 and needTime 9200 ms. getDistm
        // "30" gives showTime 30000, so time = (4500 + 270 - 1080) / 570 = 6 copies. getDistm "5"
        // gives 5000 ms, below 9200, so time is 0.
        if (showTime > needTime) {
            time = (int) ((150L * showTime / 1000L + screen / 4 - screen) / moveDis);
        } else {
            time = 0;
        }
        // With fewer than one computed copy, a single bar is queued with the same priority and
        // link fields the copies would get.
        if (time < 1) {
            broadcastInfo.setPriority(3);
            String jmpTp = roomSuperMessageBean.getJmptp();
            if (TextUtils.equals(jmpTp, "0")) {
                broadcastInfo.setContent(roomSuperMessageBean.getUrl());
            } else if (TextUtils.equals(jmpTp, "1")) {
                broadcastInfo.setTitle(roomSuperMessageBean.getUrl());
            }
            addBroadcast(broadcastInfo);
        } else {
            // Each copy is rebuilt from the bean instead of reusing one object, so every queued
            // entry owns its own spannable and fields. The batch is added under one lock, so
            // entries from other add calls cannot land between the copies.
            List<LPBroadcastInfo> list = new ArrayList<>();
            for (int i = 0; i < time; i++) {
                broadcastInfo = getStyleBroadcastInfo(roomSuperMessageBean);
                broadcastInfo.setUrl(roomSuperMessageBean.getId());
                broadcastInfo.setPriority(3);
                String jmpTp = roomSuperMessageBean.getJmptp();
                if (TextUtils.equals(jmpTp, "0")) {
                    broadcastInfo.setContent(roomSuperMessageBean.getUrl());
                } else if (TextUtils.equals(jmpTp, "1")) {
                    broadcastInfo.setTitle(roomSuperMessageBean.getUrl());
                }
                list.add(broadcastInfo);
            }
            addBroadcastList(list);
        }
    }

    public void addAdvertiseMessage(AdvertiseBean advertiseBean) {
        // A null bean is ignored. Otherwise the same repeat count as in addRoomSuperMessage is
        // derived from getShowtime. Every entry carries the bean in advertise, which next uses to
        // report the ad show, and takes the current room id as its title.
        if (advertiseBean != null) {
            LPBroadcastInfo broadcastInfo = getStyleBroadcastInfo(advertiseBean);
            if (broadcastInfo == null) {
                return;
            }

            broadcastInfo.setUrl(advertiseBean.getId());

            // 根据展示时长计算需要重复播放的条数
            int textWidth = measureTextWidth(broadcastInfo.getSpannable().toString()) + DYDensityUtils.dip2px(20.0F);
            int screen = DYWindowUtils.getScreenWidth();
            int moveDis = screen / 4 + textWidth;
            long needTime = (textWidth + screen) * 1000 / 150;
            long showTime = DYNumberUtils.parseInt(advertiseBean.getShowtime()) * 1000L;
            int time;
            if (showTime > needTime) {
                time = (int) ((150L * showTime / 1000L + screen / 4 - screen) / moveDis);
            } else {
                time = 0;
            }
            if (time < 1) {
                broadcastInfo.setPriority(3);
                broadcastInfo.advertise = advertiseBean;
                broadcastInfo.setTitle(RoomInfoManager.getInstance().getRoomId());
                addBroadcast(broadcastInfo);
            } else {
                List<LPBroadcastInfo> list = new ArrayList<>();
                for (int i = 0; i < time; i++) {
                    broadcastInfo = getStyleBroadcastInfo(advertiseBean);
                    broadcastInfo.setUrl(advertiseBean.getId());
                    broadcastInfo.setPriority(3);
                    broadcastInfo.advertise = advertiseBean;
                    broadcastInfo.setTitle(RoomInfoManager.getInstance().getRoomId());
                    list.add(broadcastInfo);
                }
                addBroadcastList(list);
            }
        }
    }

    /**
     * 全服广播信息
     *
     * @param giftGlobalBean
     */
    public void onEventMainThread(GiftGlobalBean giftGlobalBean) {
        // Beans whose shouldShowBroadcast is false yield null and are dropped. Otherwise the entry
        // gets priority 1, getEs as code, getDrid as title and getGb as color. This handler is
        // also called directly by the "spbc" branch of the category rank-up handler.
        LPBroadcastInfo broadcastInfo = getStyleBroadcastInfo(giftGlobalBean);
        if (broadcastInfo != null) {
            broadcastInfo.setPriority(1);
            broadcastInfo.setCode(giftGlobalBean.getEs());
            broadcastInfo.setTitle(giftGlobalBean.getDrid());
            broadcastInfo.setColor(giftGlobalBean.getGb());
            addBroadcast(broadcastInfo);
        }
    }

    /**
     * 连击广播信息
     *
     * @param rbceSerialBean
     */
    public void onEventMainThread(RbceSerialBean rbceSerialBean) {
        // No priority is set here, so the entry keeps the default LPBroadcastInfo gives it. The
        // style method never returns null.
        LPBroadcastInfo broadcastInfo = getStyleBroadcastInfo(rbceSerialBean);
        addBroadcast(broadcastInfo);
    }

    /**
     * 新贵族广播信息
     *
     * @param anbcEvent
     */
    public void onEventMainThread(AnbcEvent anbcEvent) {
        // setVisible(true) marks noble entries. fadeIn and the non-mobile branch of next use that
        // flag to take the background color from the welcome effect for the entry's index. An
        // AnbcBean with no matching noble symbol yields null and is skipped.
        if (anbcEvent.getAnbcBean() != null) {
            LPBroadcastInfo broadcastInfo = getStyleBroadcastInfo(anbcEvent.getAnbcBean());
            if (broadcastInfo != null) {
                broadcastInfo.setVisible(true);
                addBroadcast(broadcastInfo);
            }
        }
    }

    public void onEventMainThread(PlatSuperDanmuEvent event) {
        // In portrait the event is dropped before any bar is built. The KEY_REVERSE remark picks
        // priority 21, which next scrolls with startScrollReverse. Both 20 and 21 make next call
        // reportPlatSuperDanmu when the bar is shown.
        if (!DYWindowUtils.isLandscape()) {
            return;
        }
        PlatSuperDanmuBean danmulBean = event.getBean();
        LPBroadcastInfo broadcastInfo = getStyleBroadcastInfo(danmulBean);
        //判断是否是倒序
        if (TextUtils.equals(danmulBean.getRemark(), PlatSuperDanmuBean.KEY_REVERSE)) {
            broadcastInfo.setPriority(21);
        } else {
            broadcastInfo.setPriority(20);
        }
        broadcastInfo.setPlatSuperDanmu(danmulBean);
        addBroadcast(broadcastInfo);
    }

    /**
     * 根据BroadcastStyle的不同，获取对应的LPBroadcastInfo
     *
     * @param broadcast
     * @return
     */
    public LPBroadcastInfo getStyleBroadcastInfo(GiftGlobalBean broadcast) {

        LPBroadcastInfo broadcastInfo = null;

        // Returns null without building anything when the bean says it should not be shown. Both
        // event paths check for that null.
        if (!broadcast.shouldShowBroadcast()) {
            return broadcastInfo;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        broadcastInfo = new LPBroadcastInfo(ssb);

        // Eight spaces are passed as the text for the gift icon, which is looked up by getEid. The
        // last argument is the screen density divided by 6.
        broadcastInfo.appendImageUrl("        ", getGiftIconUrl(broadcast.getEid()), DYWindowUtils.getScreenDensity() / 6.0F);
        broadcastInfo.appendText(broadcast.getSn(), getResources().getColor(R.color.lib_text_color_orange));
        // When getDrid differs from the current room, the text names sender, recipient and gift
        // and ends with a suffix chosen by getGb. In the current room a shorter resource string
        // with the gift name is used instead.
        if (!TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), broadcast.getDrid())) {
            ssb.append("送给");
            broadcastInfo.appendText(broadcast.getDn(), getResources().getColor(
                    R.color.lib_text_color_orange));
            ssb.append("1个").append(broadcast.getGn());
            if (TextUtils.equals(broadcast.getGb(), "0")) {
                ssb.append("！");
                // substring(1) drops the leading exclamation mark, which was just appended without
                // color, so only the rest of the suffix is orange. A getGb other than "0" or "1"
                // gets neither the mark nor a suffix.
                broadcastInfo.appendText("！快来围观吧~".substring(1), getResources().getColor(R.color.lib_text_color_orange));
            } else if (TextUtils.equals(broadcast.getGb(), "1")) {
                ssb.append("！");
                broadcastInfo.appendText("！点击进入房间开启鱼丸宝箱~".substring(1), getResources().getColor(R.color.lib_text_color_orange));
            }

        } else {
            ssb.append(getResources().getString(R.string.gift_in_now_room)).append(broadcast
                    .getGn()).append("！");
        }
        broadcastInfo.setGiftGlobal(broadcast);
        return broadcastInfo;
    }

    public LPBroadcastInfo getStyleBroadcastInfo(RoomSuperMessageBean roomSuperMessageBean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(ssb);
        // setCount stores a drawable id here, not a number. Type "0" picks the notice icon and "1"
        // the ad icon, and any other type returns null. next later uses this id as the bar
        // background and to pick radio_type in its show dot.
        broadcastInfo.appendText(roomSuperMessageBean.getC(), getResources().getColor(R.color.lib_text_color_orange));
        if (TextUtils.equals(roomSuperMessageBean.getmType(), "0")) {
            broadcastInfo.setCount(R.drawable.ic_system_broadcast_noti);
        } else if (TextUtils.equals(roomSuperMessageBean.getmType(), "1")) {
            broadcastInfo.setCount(R.drawable.ic_system_broadcast_ad);
        } else {
            return null;
        }
        return broadcastInfo;
    }

    public LPBroadcastInfo getStyleBroadcastInfo(AdvertiseBean broadcast) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(ssb);
        // The text is the "text" field of the JSON held in ec. The ad icon is set whatever the
        // content is.
        broadcastInfo.appendText(extractJsonText(broadcast.ec), getResources().getColor(R.color.lib_text_color_orange));
        broadcastInfo.setCount(R.drawable.ic_system_broadcast_ad);
        return broadcastInfo;
    }

    private String extractJsonText(String jsonStr) {
        // An empty string returns "" without parsing, and JSON that parses to null also gives "".
        // A missing "text" key gives whatever fastjson returns for it.
        if (jsonStr.isEmpty()) {
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        return jsonObject == null ? "" : jsonObject.getString("text");
    }

    public LPBroadcastInfo getStyleBroadcastInfo(SuperDanmuBean broadcast) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(ssb);

        // Horn icon first, then the content in orange.
        broadcastInfo.appendImage(getContext(), "  ", R.drawable.horn_icon);


        broadcastInfo.appendText(broadcast.getContent(), getResources().getColor(R.color
                .lib_text_color_orange));
        return broadcastInfo;
    }

    public LPBroadcastInfo getStyleBroadcastInfo(AnbcBean broadcast) {
        // The noble symbol is looked up by getNl. Without a provider or a symbol the method logs
        // and returns null. Two layouts follow. An empty or null getDonk gives text without a room
        // name, and otherwise getDonk is named too. Within each layout, state COMMON adds the
        // rank-up image and the symbol picture at density / 3, while other states use text only.
        IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        NobleSymbolBean myDukeBean = moduleAppProvider != null ? moduleAppProvider.getNobleSymbol(
                broadcast.getNl()) : null;
        LPBroadcastInfo info = null;
        if (myDukeBean == null) {
            MasterLog.info("BroadcastInfo", "myDukeBean:空");
            return info;
        }
        // When getGvnk is non-empty, getGvnk is named first and getUnk follows after the handsel
        // string. Otherwise only getUnk is named.
        boolean isBroadcastNickNoble = !TextUtils.isEmpty(broadcast.getGvnk());
        if (broadcast.getDonk() == null || broadcast.getDonk().isEmpty()) {

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            info = new LPBroadcastInfo(ssb);
            info.setIcon(broadcast.getUid());
            info.setTag(broadcast.getTs());

            // The parsed getNl is stored as index, the key that fadeIn, next and setTextViewStyle
            // pass to getWelcomeEffect. Priority 4 makes next apply STYLE_DUKE in mobile state.
            info.setIndex(DYNumberUtils.parseInt(broadcast.getNl()));
            info.setTitle(broadcast.getDrid());
            info.setPriority(4);
            if (state == 1) {
                info.appendImage(context, "        ", R.drawable.icon_rank_up);

                info.appendText(" " + (isBroadcastNickNoble ? broadcast.getGvnk() : broadcast.getUnk()),
                        Color.parseColor("#ffff33"));

                if (isBroadcastNickNoble) {
                    info.appendText(getContext().getString(R.string.noble_handsel_part1), Color.WHITE);
                    info.appendText(broadcast.getUnk(), Color.parseColor("#ffff33"));
                }

                // isRnewbcBean picks the renewal wording; otherwise the buy wording is used.
                if (broadcast.isRnewbcBean())
                    info.appendText(getContext().getString(R.string.noble_renewal_part2), Color.WHITE);
                else
                    info.appendText(getContext().getString(R.string.noble_buy_part1), Color.WHITE);

                info.appendImageUrl("  ", myDukeBean.getSymbolPic3(), DYWindowUtils.getScreenDensity() / 3.0F);
                info.appendText(" " + myDukeBean.getSymbolName(), Color.parseColor("#ffff33"));
            } else {
                info.appendText(" " + (isBroadcastNickNoble ? broadcast.getGvnk() : broadcast.getUnk()), Color.parseColor("#ffff33"));
                if (isBroadcastNickNoble) {
                    info.appendText(getContext().getString(R.string.noble_handsel_part1), Color.WHITE);
                    info.appendText(broadcast.getUnk(), Color.parseColor("#ffff33"));
                }

                if (broadcast.isRnewbcBean())
                    info.appendText(getContext().getString(R.string.noble_renewal_part2), Color.WHITE);
                else
                    info.appendText(getContext().getString(R.string.noble_buy_part1), Color.WHITE);

                info.appendText(" " + myDukeBean.getSymbolName(), Color.parseColor("#ffff33"));
            }
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            info = new LPBroadcastInfo(ssb);
            info.setIcon(broadcast.getUid());
            info.setTitle(broadcast.getDrid());
            info.setTag(broadcast.getTs());
            info.setPriority(4);
            info.setIndex(DYNumberUtils.parseInt(broadcast.getNl()));
            if (state == 1) {
                info.appendImage(context, "        ", R.drawable.icon_rank_up);
                info.appendText(" " + (isBroadcastNickNoble ? broadcast.getGvnk() : broadcast.getUnk()), Color.parseColor
                        ("#ffff33"));
                info.appendText(" 在", Color.WHITE);
                info.appendText(" " + broadcast.getDonk(), Color.parseColor("#ffff33"));

                if (isBroadcastNickNoble)
                    info.appendText(getContext().getString(R.string.noble_handsel_romm), Color.WHITE);
                else
                    info.appendText(getContext().getString(R.string.noble_renewal_part1), Color.WHITE);

                if (isBroadcastNickNoble) {
                    info.appendText(getContext().getString(R.string.noble_handsel_part1), Color.WHITE);
                    info.appendText(broadcast.getUnk(), Color.parseColor("#ffff33"));
                }

                if (broadcast.isRnewbcBean())
                    info.appendText(getContext().getString(R.string.noble_renewal_part2), Color.WHITE);
                else
                    info.appendText(getContext().getString(R.string.noble_buy_part1), Color.WHITE);

                info.appendImageUrl("  ", myDukeBean.getSymbolPic3(), DYWindowUtils.getScreenDensity() / 3.0F);
                info.appendText(" " + myDukeBean.getSymbolName(), Color.parseColor("#ffff33"));
                // getHrp "0" adds a trailing suffix only when the bean is not a renewal. "1" adds
                // a different suffix in both cases, and any other value adds nothing.
                if (TextUtils.equals("0", broadcast.getHrp())) {
                    if (!broadcast.isRnewbcBean())
                        info.appendText("，快来围观吧~", Color.WHITE);
                } else if (TextUtils.equals("1", broadcast.getHrp())) {
                    info.appendText("，进入房间领取宝箱~", Color.WHITE);
                }
            } else {

                info.appendText(" " + (isBroadcastNickNoble ? broadcast.getGvnk() : broadcast.getUnk()), Color.parseColor("#ffff33"));
                info.appendText(" 在", Color.WHITE);
                info.appendText(" " + broadcast.getDonk(), Color.parseColor("#ffff33"));

                if (isBroadcastNickNoble)
                    info.appendText(getContext().getString(R.string.noble_handsel_romm), Color.WHITE);
                else
                    info.appendText(getContext().getString(R.string.noble_renewal_part1), Color.WHITE);

                if (isBroadcastNickNoble) {
                    info.appendText(getContext().getString(R.string.noble_handsel_part1), Color.WHITE);
                    info.appendText(broadcast.getUnk(), Color.parseColor("#ffff33"));
                }

                if (broadcast.isRnewbcBean())
                    info.appendText(getContext().getString(R.string.noble_renewal_part2), Color.WHITE);
                else
                    info.appendText(getContext().getString(R.string.noble_buy_part1), Color.WHITE);
                info.appendText(" " + myDukeBean.getSymbolName(), Color.parseColor("#ffff33"));
                // The same getHrp rule as in the COMMON layout applies here, without the images.
                if (TextUtils.equals("0", broadcast.getHrp())) {
                    if (!broadcast.isRnewbcBean())
                        info.appendText("，快来围观吧~", Color.WHITE);
                } else if (TextUtils.equals("1", broadcast.getHrp())) {
                    info.appendText("，进入房间领取宝箱~", Color.WHITE);
                }
            }

        }
        return info;
    }

    public LPBroadcastInfo getStyleBroadcastInfo(RbceSerialBean broadcast) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(ssb);

        // The gift image is fetched from getGiftUrl at density / 6, followed by the orange sender
        // and recipient names and the gift name.
        broadcastInfo.appendImageUrl("  ", broadcast.getGiftUrl(), DYWindowUtils.getScreenDensity() / 6.0F);
        broadcastInfo.appendText(" " + broadcast.getSn(), getResources().getColor(
                R.color.lib_text_color_orange));
        ssb.append("送给");
        broadcastInfo.appendText(broadcast.getDn(), getResources().getColor(R.color.lib_text_color_orange));
        ssb.append(broadcast.getGn());

        // The whole text built so far is taken as a snapshot and passed with the combo icon.
        // appendComboDigits passes the growing text the same way for each digit.
        String mContent = broadcastInfo.getSpannable().toString();

        broadcastInfo.appendImage(context, mContent, " ", R.drawable.live_combo_x, true);

        String comboCount = broadcast.getHc();
        appendComboDigits(broadcastInfo, comboCount);
        return broadcastInfo;
    }

    public LPBroadcastInfo getStyleBroadcastInfo(PlatSuperDanmuBean superDanmuBean) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(ssb);
        // The title resource is formatted with getTitle. For the reverse remark,
        // StringBuffer.reverse flips the character order, for example "abc" becomes "cba", and the
        // horn icon goes after the text instead of before it, matching the reversed scroll started
        // in next.
        StringBuffer title = new StringBuffer(context.getString(R.string.super_danmu_tail,
                superDanmuBean.getTitle()));
        if (TextUtils.equals(superDanmuBean.getRemark(), PlatSuperDanmuBean.KEY_REVERSE)) {
            String content = title.reverse().toString();
            broadcastInfo.appendText(content, getResources().getColor(
                    R.color.lib_text_color_orange));
            broadcastInfo.appendImage(getContext(), content, " ", R.drawable.horn_icon, true);
        } else {
            broadcastInfo.appendImage(getContext(), " ", R.drawable.horn_icon);
            broadcastInfo.appendText(title.toString(), getResources().getColor(R.color
                    .lib_text_color_orange));
        }

        return broadcastInfo;
    }

    private void appendComboDigits(LPBroadcastInfo broadcastInfo, String comboCount) {
        // A null or empty count adds nothing. Each character is parsed on its own and used as an
        // index into comboNumberDrawables, so every character is expected to be a digit from 0 to
        // 9. Example: "25" appends live_combo_2 with isFirstCharacter true, then live_combo_5 with
        // false.
        if (!TextUtils.isEmpty(comboCount)) {
            boolean isFirstCharacter = true;
            for (int i = 0, length = comboCount.length(); i < length; i++) {
                if (i > 0) {
                    isFirstCharacter = false;
                }
                int comboNumber = DYNumberUtils.parseInt("" + comboCount.charAt(i));
                broadcastInfo.appendImage(context, broadcastInfo.getSpannable().toString(), " ", comboNumberDrawables[comboNumber],
                        isFirstCharacter);
            }
        }
    }

    public void onEventMainThread(GiftTitleBean broadcast) {
        // The entry is built entirely by AllBroadcastStyleUtils; a null result is dropped by
        // addBroadcast.
        addBroadcast(AllBroadcastStyleUtils.buildGiftTitle(broadcast));
    }

    public void onEventMainThread(NotifyGapBean broadcast) {
        addBroadcast(createNotifyGapBroadcastInfo(broadcast));
    }

    private LPBroadcastInfo createNotifyGapBroadcastInfo(NotifyGapBean broadcast) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        LPBroadcastInfo info = new LPBroadcastInfo(ssb);

        // Up icon first. Uncolored text goes straight into ssb, and the orange segments hold getCg
        // with its unit and getNl inside the rank text, all appended in order.
        info.appendImage(getContext(), "  ", R.drawable.up_icon);

        ssb.append("继续赠送");
        info.appendText(broadcast.getCg() + "点", getResources().getColor(R.color.lib_text_color_orange));
        ssb.append("贡献值您就可以升到周榜");
        info.appendText("第" + broadcast.getNl() + "名",
                getResources().getColor(R.color.lib_text_color_orange));
        ssb.append("!");

        return info;
    }

    public void onEventMainThread(RankUpBean rankUpBean) {
        // The entry is built entirely by AllBroadcastStyleUtils; a null result is dropped by
        // addBroadcast.
        addBroadcast(AllBroadcastStyleUtils.buildRankUp(rankUpBean));
    }

    /**
     * 收到H5动态广播
     *
     * @param dynamicBroadcastBean
     */
    protected void onEventReceive(final DynamicBroadcastBean dynamicBroadcastBean) {
        //检测是否在属于自己的城区
        if (broadcastPosition != dynamicBroadcastBean.getChannel()) {
            return;
        }
        // broadcastPosition starts at 1, so dynamic broadcasts are shown only after
        // setBroadcastPosition sets another value and the bean's channel matches it. Channel 1
        // always ends here with a debug log.
        if (broadcastPosition == 1) {//非跑马灯不支持
            MasterLog.debug(TAG, "broadcast not supported");
            return;
        }

        final String image = dynamicBroadcastBean.getBackground();
        // fromHtml gets no image getter or tag handler. The result is cast to
        // SpannableStringBuilder and reused as the entry's text.
        SpannableStringBuilder ssb = (SpannableStringBuilder) Html.fromHtml
                (dynamicBroadcastBean.getHtml(), null, null);
        // Image spans across the whole text, together with the background URL, decide whether
        // images must be fetched before queueing.
        ImageSpan[] imageSpans = BroadcastImageUtil.getImageSpans(ssb, 0, ssb.length());

        //既无背景图又无HTML内图片标签，不需要图片异步等待，直接展示
        if (TextUtils.isEmpty(image) && imageSpans.length == 0) {
            LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(ssb);
            // Immediate path: code "1138" and priority 48. Priority 48 makes next apply the bean's
            // background, text size and text color. Link type 1 stores the link as title, 2 as
            // content, and other types store no link.
            broadcastInfo.setCode("1138");
            broadcastInfo.setPriority(48);
            if (dynamicBroadcastBean.getLinkType() == 1) {
                broadcastInfo.setTitle(dynamicBroadcastBean.getLink());
            } else if (dynamicBroadcastBean.getLinkType() == 2) {
                broadcastInfo.setContent(dynamicBroadcastBean.getLink());
            }
            broadcastInfo.setDynamic(dynamicBroadcastBean);
            addBroadcast(broadcastInfo);
        } else {
            //需等待背景图/HTML内图片加载后再展示
            BroadcastImageUtil.prefetchImages(image, imageSpans)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BroadcastImageObserver(this, dynamicBroadcastBean));
        }
    }

    /**
     * 设置广播条滚动的位置
     *
     * @param position
     */
    protected void setBroadcastPosition(int position) {
        // Sets the channel that onEventReceive(DynamicBroadcastBean) compares against.
        broadcastPosition = position;
    }

    /**
     * 添加一个广播条
     *
     * @param info
     */
    @Override
    public void addBroadcast(final LPBroadcastInfo info) {
        // A null entry is ignored. The entry is queued at once under the lock. Visibility and
        // scrolling are decided later in a runnable posted to mHandler, so several quick adds may
        // each post one, and later ones find the widget already visible or scrolling.
        if (info != null) {
            synchronized (broadcastInfoList) {
                getBroadcastInfoList().offer(info);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (needAnimation) {//需要动画
                        // A slide-out still running is abandoned by nulling outAnimation and
                        // clearing isVisible, so the widget slides back in. The end of fadeIn then
                        // calls starScroll.
                        if (!isOutAnimationEnd()) {
                            outAnimation = null;
                            isVisible = false;
                        }
                        if (!isVisible) {
                            setVisibility(VISIBLE);
                            if (mDeledate != null) {
                                mDeledate.onVisibilityChanged(true);
                            }
                            fadeIn();
                        }
                    } else {//不需要动画
                        // Without animation, scrolling is started only when no chain is running. A
                        // running chain keeps draining the queue through stopScroll and next.
                        if (!isStartScroll) {
                            starScroll();
                        }
                    }
                }
            });
        }
    }

    /**
     * 游戏业务排行榜上升广播条
     *
     * @param liveCateRankUpEvent
     */
    private void onEventReceive(LPLiveCateRankUpEvent liveCateRankUpEvent) {
        CateRankUpBean bean = liveCateRankUpEvent.getBean();
        // Only the types "spbc" and "pgbc" are handled. "spbc" is copied into a GiftGlobalBean
        // with every null field replaced by "", then shown through the gift-global handler with
        // priority 1. "pgbc" builds an energy-style bar with a fixed resource string and priority
        // 41.
        if (bean != null && (TextUtils.equals(bean.getType(), "spbc") || TextUtils.equals(bean.getType(), "pgbc"))) {
            if (TextUtils.equals(bean.getType(), "spbc")) {
                GiftGlobalBean giftBean = new GiftGlobalBean();
                giftBean.setBgl(bean.getBgl() == null ? "" : bean.getBgl());
                giftBean.setDn(bean.getDn() == null ? "" : bean.getDn());
                giftBean.setDrid(bean.getDrid() == null ? "" : bean.getDrid());
                giftBean.setEid(bean.getEid() == null ? "" : bean.getEid());
                giftBean.setEs(bean.getEs() == null ? "" : bean.getEs());
                giftBean.setGb(bean.getGb() == null ? "" : bean.getGb());
                giftBean.setGfid(bean.getGfid() == null ? "" : bean.getGfid());
                giftBean.setGiftUrl(bean.getGiftUrl() == null ? "" : bean.getGiftUrl());
                giftBean.setGn(bean.getGn() == null ? "" : bean.getGn());
                giftBean.setRid(bean.getRid() == null ? "" : bean.getRid());
                giftBean.setSn(bean.getSn() == null ? "" : bean.getSn());
                onEventMainThread(giftBean);
            } else if (TextUtils.equals(bean.getType(), "pgbc")) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                LPBroadcastInfo broadcastInfo = new LPBroadcastInfo(ssb);
                Resources resources = getResources();
                broadcastInfo.appendImage(getContext(), " ", DYWindowUtils.isLandscape() ?
                        R.drawable.energy_ic_broadcast_horizontal : R.drawable.energy_ic_broadcast_vertical);
                broadcastInfo.appendText(bean.getDn(),
                        resources.getColor(R.color.lib_text_color_orange));
                String unlockInfo = resources.getString(R.string.energy_penpen_activity_broadcast);
                ssb.append(unlockInfo);
                broadcastInfo.setTitle(bean.getDrid());
                broadcastInfo.setPriority(41);
                addBroadcast(broadcastInfo);
            }
        }
    }

    /**
     * 添加一组广播条
     *
     * @param infoList
     */
    private void addBroadcastList(List<LPBroadcastInfo> infoList) {
        // Batch version of addBroadcast: a null list is ignored, the whole list is appended under
        // one lock, and one runnable decides visibility and scrolling.
        if (infoList != null) {
            synchronized (broadcastInfoList) {
                getBroadcastInfoList().addAll(infoList);
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (needAnimation) {
                        if (!isOutAnimationEnd()) {
                            outAnimation = null;
                            isVisible = false;
                        }
                        if (!isVisible) {
                            setVisibility(VISIBLE);
                            if (mDeledate != null) {
                                mDeledate.onVisibilityChanged(true);
                            }
                            fadeIn();
                        }
                    } else {
                        if (!isStartScroll) {
                            starScroll();
                        }
                    }
                }
            });
        }
    }

    public void starScroll() {
        // The flag is set before next runs, so later addBroadcast runnables do not start a second
        // chain. It stays set until stopScroll finds the queue empty or a type 17 event resets it.
        isStartScroll = true;
        next();
    }

    public boolean next() {
        // Returns whether the queue was non-empty at call time. The poll happens later in the
        // posted runnable, so the entry may already be gone by then, and in that case the runnable
        // does nothing.
        boolean isHasInfo = !broadcastInfoList.isEmpty();
        if (isHasInfo) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    final LPBroadcastInfo info;
                    synchronized (broadcastInfoList) {
                        info = broadcastInfoList.poll();
                    }
                    if (info != null) {
                        UIScrollText scrollText;
                        // Mobile state styles the child by priority. Other priorities get a plain
                        // UIMobileScrollText.
                        if (state == MOBILE) {//手机直播
                            scrollText = new UIMobileScrollText(context);
                            // Priority 4 clears the widget background, widens the child by padding
                            // * 4 and applies STYLE_DUKE with the entry's index.
                            if (info != null && info.getPriority() == 4) {
                                setBackground(null);
                                scrollText.setNeedAddWidth(padding * 4);
                                setTextViewStyle(STYLE_DUKE, info.getIndex(), scrollText);
                            } else if (info.getPriority() == 3) {
                                // Priority 3 widens the child by padding * 12, which is 120px at
                                // density 2, and uses the drawable id in getCount as its
                                // background. Ads are reported through the provider. The notice
                                // icon sends radio_type "1", and any other icon sends "2", with
                                // getUrl as radio_id.
                                scrollText.setNeedAddWidth(padding * 12);
                                scrollText.setBackgroundResource(info.getCount());

                                if (info.advertise != null) {//是广告
                                    IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                                    if (provider != null) {
                                        provider.reportAdvertiseShow(getContext(), info.advertise,
                                                RoomInfoManager.getInstance().getRoomId());
                                    }
                                } else if (info.getCount() == R.drawable.ic_system_broadcast_noti) {//是通知
                                    PointManager.getInstance().addDot("show_msg_sysradio|page_studio_p", DYDotUtils.buildParams("radio_type", "1", "radio_id", info.getUrl()));
                                } else {//广告
                                    PointManager.getInstance().addDot("show_msg_sysradio|page_studio_p", DYDotUtils.buildParams("radio_type", "2", "radio_id", info.getUrl()));
                                }
                            } else if (info.getPriority() == 48) {
                                // Priority 48 uses the dynamic bean. The background is set only
                                // when one was loaded, the text size only when it is positive, and
                                // the color only when it parses; an unparsable color is ignored.
                                NinePatchDrawable background = info.getBackground();
                                if (background != null) {
                                    scrollText.setBackground(background);
                                }
                                int textSize = info.getDynamic().getTextSize();
                                if (textSize > 0) {
                                    scrollText.setTextSize(textSize);
                                }
                                String textColor = info.getDynamic().getTextColor();
                                if (!TextUtils.isEmpty(textColor)) {
                                    try {
                                        scrollText.setTextColor(Color.parseColor(textColor));
                                    } catch (Exception e) {

                                    }
                                }
                                // The dot carries the template id, the content as jurl and the
                                // title as rid, with nulls sent as empty strings.
                                PointManager.getInstance().addDot("show_activity_broadcast|page_studio_l", DYDotUtils.buildParams
                                        ("templateid", info
                                                .getDynamic().getTemplateId(), "jurl", DYStrUtils.nullToEmpty
                                                (info.getContent
                                                        ()), "rid", DYStrUtils.nullToEmpty(info.getTitle())));
                            }
                        } else {//非手机直播
                            // Outside mobile state the background color is set on the widget
                            // itself, not on the child.
                            scrollText = new UIScrollText(context);
                            if (info != null && info.isVisible()) {
                                scrollText.setNeedAddWidth(padding * 4);
                                try {
                                    IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                                    // Any exception, such as a missing provider or effect, is
                                    // swallowed and leaves the background as it was.
                                    WelcomeEffectBean bean = provider != null ? provider.getWelcomeEffect("" + info.getIndex()) : null;
                                    int color = Color.parseColor(bean.getOpenNotifyBgColor());
                                    setBackgroundColor(color);
                                } catch (Exception ignore) {
                                }
                            } else {
                                setBackgroundColor(Color.parseColor("#fee2ae"));
                            }
                        }
                        // The child gets the entry as its tag, and initView receives this widget
                        // as well.
                        scrollText.setTag(info);
                        scrollText.initView(info, UIBroadcastWidget.this);
                        addView(scrollText);
                        // FULL_SCREEN_HORN measures against the full screen width; every other
                        // state uses the normal screen width.
                        scrollText.setScreenWidth(state == FULL_SCREEN_HORN ?
                                DYWindowUtils.getFullScreenWidth() :
                                DYWindowUtils.getScreenWidth());
                        // Priority 21, the reversed platform super danmu, scrolls in the opposite
                        // direction.
                        if (info.getPriority() == 21) {
                            scrollText.startScrollReverse();
                        } else {
                            scrollText.startScroll();
                        }
                        if (info.getPriority() == 20 || info.getPriority() == 21) {
                            // Both platform super danmu priorities are reported at the moment
                            // their bar is shown.
                            reportPlatSuperDanmu(info.getPlatSuperDanmu());
                        }
                    }
                }
            });
        }
        return isHasInfo;
    }

    /**
     * 停止滚动
     */
    public void stopScroll() {
        // With entries left it shows the next one and keeps isStartScroll set. With none left it
        // clears the flag and, when animation is enabled, slides the widget out.
        boolean isEmpty = broadcastInfoList.isEmpty();
        if (!isEmpty) {
            next();
        } else {
            isStartScroll = false;
            if (needAnimation) {
                fadeOut();
            }
        }
    }


    /**
     * 淡入动画
     */
    protected void fadeIn() {
        // The background is chosen from the head of the queue, which is read under the lock but
        // not removed. With an empty queue the background is left unchanged.
        if (broadcastInfoList.size() > 0) {
            LPBroadcastInfo broadcastInfo;
            synchronized (broadcastInfoList) {
                broadcastInfo = broadcastInfoList.get(0);
            }
            if (broadcastInfo != null && broadcastInfo.isVisible()) {
                try {
                    IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                    WelcomeEffectBean bean = provider != null ? provider.getWelcomeEffect("" + broadcastInfo.getIndex()) : null;
                    int color = Color.parseColor(bean.getOpenNotifyBgColor());
                    setBackgroundColor(color);
                } catch (Exception ignore) {
                }
            } else {
                setBackgroundColor(Color.parseColor("#fee2ae"));
            }
        }
        // The Y offset runs from -1 to 0 of the widget's own height over 1000 ms, so the bar
        // enters from directly above. isVisible is set when the animation starts, and scrolling
        // begins when it ends.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation
                .RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
                0);
        inAnimation.setDuration(1000);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isVisible = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                starScroll();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        this.startAnimation(inAnimation);
    }

    public boolean isOutAnimationEnd() {
        // No slide-out yet counts as ended.
        return outAnimation != null ? outAnimation.hasEnded() : true;
    }

    /**
     * 淡出动画
     */
    protected void fadeOut() {
        // The reverse slide moves from 0 to -1 of its own height over 1000 ms. Only at the end is
        // the widget set GONE, isVisible cleared and the delegate told.
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation
                .RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1);
        outAnimation.setDuration(1000);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isVisible = false;
                setVisibility(GONE);
                if (mDeledate != null) {
                    mDeledate.onVisibilityChanged(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        this.startAnimation(outAnimation);
    }

    /**
     * 测量文字的宽度
     *
     * @param contentText
     * @return
     */
    private int measureTextWidth(String contentText) {
        // A new Paint at 12sp is used on each call. It measures the plain string only, so image
        // placeholders count as their space characters and span styles are ignored.
        Paint textPaint = new Paint();
        textPaint.setTextSize(DYDensityUtils.sp2px(12.0F));

        int textWidth = (int) textPaint.measureText(contentText);
        return textWidth;
    }

    public void setTextViewStyle(int state, int index, TextView textView) {
        // Only STYLE_DUKE does anything; the state parameter here is separate from the field. The
        // fallback drawable and a fixed 150px left padding are set first. The background is then
        // replaced by a nine-patch from the cached file, or from a download saved under the same
        // name. Bitmaps without a nine-patch chunk keep the fallback.
        if (state == STYLE_DUKE) {
            textView.setBackgroundResource(R.drawable.duke_broadcast_bg_temp);
            textView.setPadding(150, 0, padding * 2, 0);
            IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            WelcomeEffectBean item = provider != null ? provider.getWelcomeEffect("" + index) : null;
            if (item != null && item.getOpenNotifyBg() != null && !item.getOpenNotifyBg().isEmpty()) {
                // The cache name is the MD5 of the URL plus ".png" inside the effect dir, so each
                // distinct URL maps to one file, and a later call finds it on disk instead of
                // downloading.
                File file = new File(GiftEffectManager.getEffectDir() + File.separator +
                        DYMD5Utils.md5(item.getOpenNotifyBg()) + ".png");
                if (file.exists()) {
                    String path = file.getAbsolutePath();
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) {
                        byte[] chunk = bitmap.getNinePatchChunk();
                        if (chunk != null) {
                            textView.setBackground(new NinePatchDrawable(bitmap, chunk, new Rect(), null));
                        }
                    }
                } else if (item != null) {
                    // Download errors and progress are ignored. On response the saved File is
                    // decoded and applied to the captured textView.
                    OkHttpUtils.get()
                            .url(item.getOpenNotifyBg())
                            .build()
                            .execute(new ImageCallback(
                                    GiftEffectManager.getEffectDir(),
                                    DYMD5Utils.md5(item.getOpenNotifyBg()) + ".png"
                            ) {
                                @Override
                                public void onError(Call call, Exception e) {
                                }

                                @Override
                                public void onResponse(Object o) {
                                    applyBackground((File) o);
                                }

                                public void applyBackground(File o) {
                                    String path = o.getAbsolutePath();
                                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                                    if (bitmap != null) {
                                        byte[] chunk = bitmap.getNinePatchChunk();
                                        if (chunk != null) {
                                            final NinePatchDrawable drawable = new NinePatchDrawable(bitmap, chunk, new Rect(), null);
                                            textView.setBackground(drawable);
                                        }
                                    }
                                }

                                @Override
                                public void inProgress(float progress) {
                                }

                            });
                }
            }
            // Above density 2 the height is a fixed 147px. Otherwise it is padding * 12, for
            // example 120px at density 2.
            textView.setGravity(Gravity.CENTER_VERTICAL);
            if (DYWindowUtils.getScreenDensity() > 2f) {
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 147));
            } else {
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, padding * 12));
            }
        }
    }

    /**
     * Callback for show and hide transitions. It receives true when an add makes the widget
     * visible, and false at the end of the slide-out or on a type 17 clear.
     */
    public interface BroadcastWdgViewChgDeledate {
        void onVisibilityChanged(boolean isVisiable);
    }

    public void setDeledate(BroadcastWdgViewChgDeledate bWdgViewChgDeledate) {
        mDeledate = bWdgViewChgDeledate;
    }

    /**
     * 超级弹幕和逆序弹幕的展示上报
     *
     * @param platSuperDanmu
     */
    private void reportPlatSuperDanmu(PlatSuperDanmuBean platSuperDanmu) {
        // The remark picks the booth id and event name for reverse or common bars. The jump type
        // fills one of jumpUrl, jumpViod or jumpRoomId, and the other two stay "". The type string
        // is fixed at "1", and the engine is the ruleset id. The dot is sent first, then the booth
        // show report when a provider exists.
        String msgId = platSuperDanmu.getBid();
        String roomId = RoomInfoManager.getInstance().getRoomId();
        String conId = platSuperDanmu.getConId();
        String boothId = "";
        String event = "";
        String jumpUrl = "";
        String jumpRoomId = "";
        String jumpViod = "";
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_REVERSE, platSuperDanmu.getRemark())) {
            boothId = PlatSuperDanmuBean.DOT_BOOTH_ID_REVERSE;
            event = "show_athena_msg_reverse|page_studio_l";
        } else {
            boothId = PlatSuperDanmuBean.DOT_BOOTH_ID_COMMON;
            event = "show_athena_msg_supermsg|page_studio_l";
        }
        String stringType = "1";
        String engine = platSuperDanmu.getRulesetId();
        if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_URL, platSuperDanmu.getJumpType())) {
            jumpUrl = platSuperDanmu.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_VOD, platSuperDanmu.getJumpType())) {
            jumpViod = platSuperDanmu.getJumpTo();
        } else if (TextUtils.equals(PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM, platSuperDanmu.getJumpType())) {
            jumpRoomId = platSuperDanmu.getJumpTo();
        }
        String cid2 = RoomInfoManager.getInstance().getRoomInfoBean().getCid2();
        PointManager.getInstance().addDot(event, DYDotUtils.buildSuperDanmuParams(stringType, msgId, boothId, engine, conId, jumpUrl, jumpRoomId,
                jumpViod, cid2));
        IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (provider != null) {
            provider.reportBoothShow(msgId, boothId,
                    roomId, conId, new tv.douyu.control.api.DefaultStringCallback());
        }

    }

    /**
     * 获取跑马灯配置
     *
     * @param key
     * @return PrivilegeBrcConfigBean
     */
    public PrivilegeBrcConfigBean getBroadcastParam(String key) {
        // A null key returns null without asking the manager.
        return key == null ? null : BroadcastRelativeManager.getInstance().getPrivilegeConfig(key);
    }

    private String getGiftIconUrl(String eid) {
        // Returns "" when no live provider is available.
        IDYLiveProvider provider = LPManagerPolymer.getManager(context, IDYLiveProvider.class);
        return provider != null ? provider.getGiftIconUrl(eid) : "";
    }

    //region Layer消息处理
    private LayerHandler layerHandler;

    public LayerHandler getLayerHandler() {
        // Created lazily on the first call and reused after that.
        if (layerHandler == null) {
            layerHandler = new LayerHandler(this);
        }
        return layerHandler;
    }

    public void layerHandleMessage(Message msg) {
        // Only LPBroadcastInfo objects are queued. Messages with any other obj, or none, are
        // ignored whatever their what value.
        if (msg.obj != null) {
            if (msg.obj instanceof LPBroadcastInfo) {
                addBroadcast((LPBroadcastInfo) msg.obj);
            }
        }
    }

    // 自动弱引用，防止内存泄漏
    protected static class LayerHandler extends Handler {
        public LayerHandler(UIBroadcastWidget viewMainThread) {
            // Bound to the main looper whatever thread creates it, so messages sent from any
            // thread are handled on the main thread.
            super(Looper.getMainLooper());
            this.widgetRef = new WeakReference<>(viewMainThread);
        }

        WeakReference<UIBroadcastWidget> widgetRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the widget has already been collected, the message is dropped.
            if (widgetRef != null) {
                UIBroadcastWidget mainThread = widgetRef.get();
                if (mainThread != null) {
                    mainThread.layerHandleMessage(msg);
                }
            }
        }
    }
//endregion
}
