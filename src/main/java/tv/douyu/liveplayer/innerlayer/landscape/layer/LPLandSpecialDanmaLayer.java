/*
 * Shows landscape special danmu (ChaoGuanZQ, noble, colored, fans and box-reward messages) on
 * overlay layouts that are inflated only on the first switch to landscape. Layer events reach
 * onEvent and are routed by type to handlers. Those handlers check danmuEnabled and layerInited
 * before adding to the fans, noble or 6Yuchi layout. Box messages are converted to DanmukuBean and
 * either kept on the fans layout here or forwarded to LPLandNormalDanmaLayer. The flags are set by
 * events and orientation changes and reset on room change. Clicks on noble danmu become a
 * player-level VIP dialog event.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.LPLiveShieldGiftEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.Config;
import tv.douyu.liveplayer.event.LPDanmuEnableStateEvent;
import tv.douyu.liveplayer.event.LPFansDayStateEvent;
import tv.douyu.liveplayer.event.LPGiftNewBroadcastEvent;
import tv.douyu.liveplayer.event.LPLandDanmaPositionChangeEvent;
import tv.douyu.liveplayer.event.LPLandRcvDanmaEvent;
import tv.douyu.liveplayer.event.LPRcvGetBoxPropEvent;
import tv.douyu.liveplayer.event.LPRcvGetBoxYuWanGiftEvent;
import tv.douyu.liveplayer.event.LPVipDialogEvent;
import tv.douyu.liveplayer.innerlayer.landscape.danma.LP6YuchiDanmuLayout;
import tv.douyu.liveplayer.innerlayer.landscape.danma.LPIClickDanmuListener;
import tv.douyu.liveplayer.innerlayer.landscape.danma.LPSpecialDanmuLayout;
import tv.douyu.liveplayer.manager.LPChatMsgHelper;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPLandSpecialDanmaLayer extends DYRtmpAbsLayer implements LAEventDelegate, LPIClickDanmuListener {

    @InjectView(R.id.fans_danmu_layout)
    LPSpecialDanmuLayout mFansDanmuLayout;
    @InjectView(R.id.noble_danmu_layout)
    LPSpecialDanmuLayout mNobleDanmuLayout;
    /**
     * Not injected: initLayer assigns it with findViewById, so it stays null until the first
     * landscape switch, and every use checks it for null.
     */
    LP6YuchiDanmuLayout m6YuchiDanmuLayout;

    /**
     * Set from LPDanmuEnableStateEvent; while false, no new special, lucky or box danmu is added.
     * Reset to true on room change.
     */
    private boolean danmuEnabled = true;
    /**
     * While false, showSpecialDanmu overwrites each incoming danmaku's rev with "0". Recomputed
     * from room info on a landscape switch and from LPFansDayStateEvent.
     */
    private boolean revDanmuEnabled = false;
    private Context context;


    public LPLandSpecialDanmaLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onRoomChange() {
        // The new room starts enabled with rev off until the next landscape switch or fans-day
        // event sets rev again.
        danmuEnabled = true;
        revDanmuEnabled = false;
        // Null checks are needed because the layouts exist only after initLayer has run in
        // landscape.
        if (mFansDanmuLayout != null) {
            mFansDanmuLayout.clear();
        }
        if (mNobleDanmuLayout != null) {
            mNobleDanmuLayout.clear();
        }
        if (m6YuchiDanmuLayout != null) {
            m6YuchiDanmuLayout.clear();
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LiveAgentHelper.registerDelegate(getContext(), this);
    }

    @Override
    public void onOrientationChange(boolean isLandscape) {
        super.onOrientationChange(isLandscape);

        if (isLandscape) {
            // initLayer returns at once after the first run, so repeated landscape switches
            // inflate only once.
            initLayer();

            RoomInfoBean roomInfoBeanTemp = RoomInfoManager.getInstance().getRoomInfoBean();
            // Missing room info counts as rev disabled.
            revDanmuEnabled = roomInfoBeanTemp != null && roomInfoBeanTemp.isRevDanmuEnable();
        }
    }

    /******************** Event ********************/

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);

        // Types are matched by instanceof in this order, only one branch runs per event, and
        // unmatched types are ignored.
        if (event instanceof LPLandRcvDanmaEvent) {
            handleRcvDanma((LPLandRcvDanmaEvent) event);
        } else if (event instanceof LPLandDanmaPositionChangeEvent) {
            int position = ((LPLandDanmaPositionChangeEvent) event).getPosition();
            applyDanmuPosition(position);
        } else if (event instanceof LPDanmuEnableStateEvent) {
            handleDanmuEnableState((LPDanmuEnableStateEvent) event);
        } else if (event instanceof LPFansDayStateEvent) {
            LPFansDayStateEvent lpFansDayStateEvent = (LPFansDayStateEvent) event;
            revDanmuEnabled = lpFansDayStateEvent.getRoomInfo().isRevDanmuEnable();
        } else if (event instanceof LPRcvGetBoxPropEvent) {     // 获得大宝箱道具
            // In portrait, box and broadcast events are dropped, not queued for a later landscape
            // switch.
            if (DYWindowUtils.isLandscape()) {
                handleGrabBoxProp((LPRcvGetBoxPropEvent) event);
            }
        } else if (event instanceof LPRcvGetBoxYuWanGiftEvent) { // 获得鱼丸宝箱
            if (DYWindowUtils.isLandscape()) {
                handleGrabBoxYuWanGift((LPRcvGetBoxYuWanGiftEvent) event);
                // The same event feeds two paths: a lucky danmu when gt is not "0", and a
                // converted ordinary danmu when df passes isTypeOneOrTwo.
                handleGrabBoxYuWanGiftDanmu((LPRcvGetBoxYuWanGiftEvent) event);
            }
        } else if (event instanceof LPGiftNewBroadcastEvent) { // 新礼物广播弹幕
            if (DYWindowUtils.isLandscape()) {
                handleGiftNewBroadcast((LPGiftNewBroadcastEvent) event);
            }
        } else if (event instanceof LPLiveShieldGiftEvent) {    //屏蔽礼物
            // Only shield-all clears the 6Yuchi layout. Partial shielding leaves what is shown but
            // blocks new broadcasts in handleGiftNewBroadcast.
            if (Config.getInstance(context).getShieldEffect().isShieldAll()) {
                if (m6YuchiDanmuLayout != null) {
                    m6YuchiDanmuLayout.clear();
                }
            }
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    /****************** Event End ********************/

    private void handleGiftNewBroadcast(LPGiftNewBroadcastEvent event) {
        GiftNewBroadcastBean giftNewBroadcastBean = event.getGiftNewBroadcast();
        // Both shield-all and shield-part block gift broadcasts, while showSpecialDanmu checks no
        // shield setting.
        if (danmuEnabled
                && layerInited
                && giftNewBroadcastBean != null
                && !Config.getInstance(getContext()).getShieldEffect().isShieldAll()
                && !Config.getInstance(getContext()).getShieldEffect().isShieldPart()) {
            if (m6YuchiDanmuLayout != null) {
                m6YuchiDanmuLayout.addGiftNewBroadcastDanmu(giftNewBroadcastBean);
            }
        }
    }

    private void handleDanmuEnableState(LPDanmuEnableStateEvent event) {
        danmuEnabled = event.getEnabled();
        // Disabling clears the fans and noble layouts but not the 6Yuchi layout; re-enabling does
        // not bring cleared items back. Before inflation only the flag changes.
        if (!danmuEnabled && layerInited) {
            mFansDanmuLayout.clear();
            mNobleDanmuLayout.clear();
        }
    }

    private void handleRcvDanma(final LPLandRcvDanmaEvent event) {
        // Posting queues the work on the view's UI thread to run after onEvent returns, so the
        // flags are read at that later time.
        post(new Runnable() {
            @Override
            public void run() {
                DanmukuBean danmaku = event.getDanmaku();
                // Order matters: a danmaku that is both ChaoGuanZQ and noble takes the first
                // branch. getColor(-1) returning its -1 fallback means no color, and such a plain
                // danmaku is not shown by this layer.
                if (danmaku.isChaoGuanZQ()) {  // 超管
                    showSpecialDanmu(danmaku, false);
                } else if (danmaku.isNobleDanma()) { // 贵族
                    showSpecialDanmu(danmaku, true);
                } else if (danmaku.getColor(-1) != -1) { // 有颜色的弹幕
                    showSpecialDanmu(danmaku, false);
                }
            }
        });
    }

    private void handleGrabBoxYuWanGift(LPRcvGetBoxYuWanGiftEvent event) {
        GrabBoxBean grabBoxBean = event.getGrabBoxBean();
        // A gt of "0" skips the lucky danmu; addLuckyDanmu then applies the enabled and inflated
        // checks.
        if (!TextUtils.equals("0", grabBoxBean.getGt())) {
            addLuckyDanmu(grabBoxBean);
        }
    }

    private void handleGrabBoxProp(LPRcvGetBoxPropEvent event) {
        if (danmuEnabled && layerInited) {
            GrabBoxDanmuBean grabBoxDanmuBean = event.getBoxProp();
            if (grabBoxDanmuBean != null
                    && LPChatMsgHelper.isTypeOneOrTwo(grabBoxDanmuBean.getDf())) {
                dispatchDanmu(toDanmukuBean(grabBoxDanmuBean));
            }
        }
    }

    private void handleGrabBoxYuWanGiftDanmu(LPRcvGetBoxYuWanGiftEvent event) {
        if (danmuEnabled && layerInited) {
            GrabBoxBean grabBoxBean = event.getGrabBoxBean();
            if (grabBoxBean != null
                    && LPChatMsgHelper.isTypeOneOrTwo(grabBoxBean.getDf())) {
                dispatchDanmu(toDanmukuBean(grabBoxBean));
            }
        }
    }

    /**
     * Null input is ignored. Colorful or fans danmu stay on this layer's fans layout; anything
     * else is wrapped in a new LPLandRcvDanmaEvent and sent to LPLandNormalDanmaLayer.
     */
    private void dispatchDanmu(DanmukuBean danmaku) {
        if (danmaku != null) {
            if (danmaku.isColorfulDanma() || danmaku.isFansDanmu()) { // 粉丝弹幕层
                if (mFansDanmuLayout != null) {
                    mFansDanmuLayout.addSpecialDanmu(danmaku);
                }
            } else {                    // 普通弹幕层
                sendLayerEvent(LPLandNormalDanmaLayer.class, new LPLandRcvDanmaEvent(danmaku));
            }
        }
    }

    /**
     * Set once by initLayer and never cleared, not even on room change. It guards every path that
     * touches the injected layouts.
     */
    private boolean layerInited = false;

    private void initLayer() {
        if (!layerInited) {
            MasterLog.debug("wangwu-", "init danmaLayer...");
            // Inflates into this layer itself, and ButterKnife.inject then fills the fans and
            // noble fields from that tree.
            LayoutInflater.from(context).inflate(R.layout.lp_view_window_danma_landscape_layout, this);
            ButterKnife.inject(this);
            m6YuchiDanmuLayout = (LP6YuchiDanmuLayout) findViewById(R.id.yuchi_danmu_layout);
            // Only the noble layout reports clicks to clickDanmu.
            mNobleDanmuLayout.setClickDanmuListener(this);
            // Must be set before applyDanmuPosition, which returns early while it is false.
            layerInited = true;

            // 初始化布局后，需要应用一下弹幕位置选择的设置
            applyDanmuPosition(Config.getInstance(context).getDanmakuPosition());
        }
    }

    /**
     * Maps the setting to a layout position for both fans and noble layouts: 8 gives 1, 9 gives 2,
     * 10 gives 0. Any other value leaves current positions unchanged, and the 6Yuchi layout is
     * never moved. Calls before inflation are dropped, and initLayer then applies the saved
     * setting.
     */
    private void applyDanmuPosition(int position) {
        if (!layerInited) return;
        // 将设置中的弹幕位置映射到布局位置
        switch (position) {
            case 8:
                mFansDanmuLayout.changeDanmuPos(1);
                mNobleDanmuLayout.changeDanmuPos(1);
                break;
            case 9:
                mFansDanmuLayout.changeDanmuPos(2);
                mNobleDanmuLayout.changeDanmuPos(2);
                break;
            case 10:
                mFansDanmuLayout.changeDanmuPos(0);
                mNobleDanmuLayout.changeDanmuPos(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void clickDanmu(RankBean rank, UserInfoBean userInfo) {
        // Argument order differs: the dialog event takes user info first, then rank.
        sendPlayerEvent(new LPVipDialogEvent(userInfo, rank));
    }

    @Override
    public void jumpToNoblePurchase() {

    }

    @Override
    public void showMomentPrev(String url) {

    }

    private void showSpecialDanmu(DanmukuBean danmaku, boolean isNobleDanma) {
        // The bean is changed before the enabled check, so rev becomes "0" even for a danmaku that
        // is not shown.
        if (!revDanmuEnabled) {
            danmaku.setRev("0");
        }
        if (danmuEnabled && layerInited) {
            // ChaoGuanZQ is checked again here because handleRcvDanma passes isNobleDanma false
            // for it; it still goes to the noble layout.
            if (mNobleDanmuLayout != null && danmaku.isChaoGuanZQ()) { // 超管
                mNobleDanmuLayout.addSpecialDanmu(danmaku);
                MasterLog.debug("wangwu-", "显示超管增强弹幕...");
            } else if (mNobleDanmuLayout != null && isNobleDanma) {   // 贵族
                mNobleDanmuLayout.addSpecialDanmu(danmaku);
                MasterLog.debug("wangwu-", "显示贵族弹幕...");
            } else if (mFansDanmuLayout != null && !isNobleDanma) {   // 粉丝
                mFansDanmuLayout.addSpecialDanmu(danmaku);
                MasterLog.debug("wangwu-", "显示粉丝弹幕");
            }
        }
    }

    private void addLuckyDanmu(GrabBoxBean grabBoxBean) {
        if (danmuEnabled && layerInited) {
            if (mFansDanmuLayout != null) {
                mFansDanmuLayout.addLuckyDanmu(grabBoxBean);
            }
        }
    }

    /**
     * 将宝箱消息转换为弹幕，参数为 null 时返回 null
     */
    private static DanmukuBean toDanmukuBean(GrabBoxBean grabBoxBean) {
        if (grabBoxBean == null) return null;

        DanmukuBean danmukuBean = new DanmukuBean();
        danmukuBean.setCol(grabBoxBean.getDcl());
        danmukuBean.setContent(grabBoxBean.getDct());
        danmukuBean.setNc("0");
        danmukuBean.setHl("0");
        // Example: dcl "0" gives ifs "0" whatever df is; dcl "3" with df "1" gives ifs "1". A
        // non-"0" dcl with df "0" leaves ifs at DanmukuBean's own default. A null dcl is not equal
        // to "0" under TextUtils.equals, so it takes the else branch.
        if (TextUtils.equals("0", danmukuBean.getCol())) {
            danmukuBean.setIfs("0");
        } else {
            if (!"0".equals(grabBoxBean.getDf())) {
                danmukuBean.setIfs("1");
            }
        }
        // The attached user info is a new, empty bean from the danmaku library, not the
        // live-common UserInfoBean imported above.
        danmukuBean.setUserInfo(new com.evmeto.lib.xdanmuku.bean.UserInfoBean());

        MasterLog.info("bod", "danmukuBean: " + danmukuBean.toString());

        return danmukuBean;
    }

    private static DanmukuBean toDanmukuBean(GrabBoxDanmuBean grabBoxDanmuBean) {
        // Same field-for-field conversion as the GrabBoxBean overload, applied to the prop-box
        // bean.
        if (grabBoxDanmuBean == null) return null;

        DanmukuBean danmukuBean = new DanmukuBean();
        danmukuBean.setCol(grabBoxDanmuBean.getDcl());
        danmukuBean.setContent(grabBoxDanmuBean.getDct());
        danmukuBean.setNc("0");
        danmukuBean.setHl("0");
        if (TextUtils.equals("0", danmukuBean.getCol())) {
            danmukuBean.setIfs("0");
        } else {
            if (!"0".equals(grabBoxDanmuBean.getDf())) {
                danmukuBean.setIfs("1");
            }
        }
        danmukuBean.setUserInfo(new com.evmeto.lib.xdanmuku.bean.UserInfoBean());

        MasterLog.info("bod", "danmukuBean: " + danmukuBean.toString());

        return danmukuBean;
    }
}
