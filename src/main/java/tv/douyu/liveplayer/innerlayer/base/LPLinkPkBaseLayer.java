/*
 * Lazily builds and drives the PK bar view inside a player layer in response to bus events.
 * onEvent inflates the subclass's layout the first time a PK event arrives in a valid orientation,
 * or when a player status event finds link PK already enabled. dispatchPkEvent then routes each PK
 * event to a show or update method that makes the layer visible, binds both sides through
 * bindPkUsers and forwards the values to the bar. refreshPkBar instead rebuilds the bar from the
 * state kept by the user manager, which checkLinkUserManager looks up once and caches. A room
 * change resets that manager, restores the bar and hides the layer.
 */
package tv.douyu.liveplayer.innerlayer.base;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;

import tv.douyu.liveplayer.event.linkpk.LPLinkExceptionStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkMicStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkExceptionStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkInterruptEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkPrepareCountdownEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkResultCloseEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkResultShowEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkStartEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkUpdateContributionEvent;
import tv.douyu.liveplayer.manager.LPLinkPkUserManager;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.view.linkpk.LinkPKBar;

/**
 * 连麦PK控件所在层的基类
 */
public abstract class LPLinkPkBaseLayer extends DYRtmpAbsLayer {
    /**
     * Looked up lazily by checkLinkUserManager and null until that lookup succeeds, so read it
     * only after that method returns true.
     */
    protected LPLinkPkUserManager mLinkPkUserManager;
    /**
     * Found by id in the inflated layout through checkLinkPkBar; it stays null before inflation or
     * if the layout has no rl_linkpk view.
     */
    protected LinkPKBar mLinkPkBar;

    /**
     * Stops the layout from being inflated twice. It is set only in onEvent and never cleared, so
     * a room change hides the views but keeps them inflated.
     */
    private boolean inflated = false;

    public LPLinkPkBaseLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRoomChange() {
        if (checkLinkUserManager()) {
            mLinkPkUserManager.reset();
        }
        hidePkBar();
    }

    @Override
    public void onCreate() {   }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // PK events are dropped entirely while orientationValid is false, including the first
        // inflation; the other branches do not check orientation.
        if (event instanceof LPPkEvent && orientationValid()) {
            // 被动接收PK事件时开始加载控件
            if (!inflated) {
                // Inflation must come before initViews, because checkLinkPkBar finds the bar with
                // findViewById on this layer.
                inflate(getContext(), getLayoutResId(), this);
                initViews();
                initUserManager();
                inflated = true;
            }
            if (checkLinkUserManager()) {
                dispatchPkEvent((LPPkEvent) event);
            }
        } else if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent statusEvent = (DYPlayerStatusEvent) event;
            // Only player status 6402 or 6401 leads to a refresh; any other status value has no
            // effect here.
            if (statusEvent.status == 6402 || statusEvent.status == 6401) {
                // 正在连麦PK但控件尚未加载时先加载控件
                if (checkLinkUserManager() && mLinkPkUserManager.isLinkPkEnabled() && !inflated) {
                    inflate(getContext(), getLayoutResId(), this);
                    initViews();
                    inflated = true;
                }
                // Runs even when nothing was inflated; refreshPkBar then either guards on the bar
                // or dismisses it.
                refreshPkBar();
            }
        } else if (event instanceof LPLinkMicStopEvent
                || event instanceof LPLinkExceptionStopEvent) {
            // 当结束连麦的时候，刷新PK控件
            refreshPkBar();
        }
    }

    /**
     * Layout that is expected to contain the rl_linkpk view that checkLinkPkBar looks for.
     */
    protected abstract int getLayoutResId();
    /**
     * When this returns false, PK events are ignored before any inflation or dispatch.
     */
    protected abstract boolean orientationValid();

    /**
     * 获取最新的数据刷新PK控件
     */
    private void refreshPkBar() {
        // Rebuilds the display from the manager's stored state rather than from an event, so null
        // is passed for every image URL.
        if (checkLinkUserManager() && mLinkPkUserManager.isLinkPkEnabled()) {
            // bindPkUsers dereferences mLinkPkBar without a check, so it runs only once the bar
            // exists; a link-mic stop can arrive before the layout is inflated.
            if (checkLinkPkBar()) {
                bindPkUsers(mLinkPkUserManager.getAnchorAInfo(), mLinkPkUserManager.getAnchorBInfo(), null);
            }
            // State 2 goes to onStartPk, 3 to showPkCountdown and 4 to showPkEnd, and each of
            // these makes the layer visible. Any other state leaves the bar with only the user
            // binding above.
            switch (mLinkPkUserManager.getLinkPkState()) {
                case 2:
                    onStartPk(mLinkPkUserManager.getAnchorAInfo(), mLinkPkUserManager.getAnchorBInfo(), null, mLinkPkUserManager.getPkCountdown(),
                            mLinkPkUserManager.getAnchorAScore(), mLinkPkUserManager.getAnchorBScore());
                    break;
                case 3:
                    showPkCountdown(mLinkPkUserManager.getPrepareCountdown(), mLinkPkUserManager.getPkType(), mLinkPkUserManager.getAnchorAInfo(), mLinkPkUserManager.getAnchorBInfo(), null);
                    break;
                case 4:
                    showPkEnd(mLinkPkUserManager.getAnchorAInfo(), mLinkPkUserManager.getAnchorBInfo(), null, mLinkPkUserManager.getAnchorAScore(),
                            mLinkPkUserManager.getAnchorBScore(), mLinkPkUserManager.getPkResult());
                    break;
                default:
                    break;
            }
        } else {
            // With no manager, or with link PK disabled, the bar is dismissed but the layer's
            // visibility is left unchanged.
            if (mLinkPkBar != null) {
                mLinkPkBar.onDismiss();
            }
        }
    }

    /**
     * 事件分发
     */
    private void dispatchPkEvent(LPPkEvent event) {
        // Each event subtype goes to exactly one handler; interrupt and exception-stop events end
        // the PK the same way, and unknown subtypes are ignored.
        if (event instanceof LPPkPrepareCountdownEvent) {
            showPkCountdown(((LPPkPrepareCountdownEvent) event).getTime(),
                    ((LPPkPrepareCountdownEvent) event).getRid(),
                    ((LPPkPrepareCountdownEvent) event).getHomeInfo(),
                    ((LPPkPrepareCountdownEvent) event).getAwayInfo(),
                    ((LPPkPrepareCountdownEvent) event).getBanner());
        } else if (event instanceof LPPkUpdateContributionEvent) {
            onUpdateContribution(((LPPkUpdateContributionEvent) event).getHomeInfo(),
                    ((LPPkUpdateContributionEvent) event).getAwayInfo(),
                    ((LPPkUpdateContributionEvent) event).getBanner(),
                    ((LPPkUpdateContributionEvent) event).getHomeEnergy(),
                    ((LPPkUpdateContributionEvent) event).getAwayEnergy(),
                    ((LPPkUpdateContributionEvent) event).getHeadImgUrl());
        } else if (event instanceof LPPkResultShowEvent) {
            showPkEnd(((LPPkResultShowEvent) event).getHomeInfo(),
                    ((LPPkResultShowEvent) event).getAwayInfo(),
                    ((LPPkResultShowEvent) event).getBanner(),
                    ((LPPkResultShowEvent) event).getHomeEnergy(),
                    ((LPPkResultShowEvent) event).getAwayEnergy(),
                    ((LPPkResultShowEvent) event).getResult());
        } else if (event instanceof LPPkStartEvent) {
            onStartPk(((LPPkStartEvent) event).getHomeInfo(),
                    ((LPPkStartEvent) event).getAwayInfo(),
                    ((LPPkStartEvent) event).getBanner(),
                    ((LPPkStartEvent) event).getPkTime(),
                    ((LPPkStartEvent) event).getHomeEnergy(),
                    ((LPPkStartEvent) event).getAwayEnergy());
        } else if (event instanceof LPPkResultCloseEvent) {
            handlePkResultClose();
        } else if (event instanceof LPPkInterruptEvent) {
            handlePkStop();
        } else if (event instanceof LPPkExceptionStopEvent) {
            handlePkStop();
        }
    }

    /**
     * 隐藏PK结果
     */
    private void handlePkResultClose() {
        // Does nothing when the bar cannot be found, which is also the case before inflation.
        if (checkLinkPkBar()) {
            mLinkPkBar.onClosePkResult(null);
        }
    }

    /**
     * 立即停止展示PK
     */
    private void handlePkStop() {
        // Stops the PK display on the bar but leaves the layer's visibility unchanged.
        if (checkLinkPkBar()) {
            mLinkPkBar.onStopPk();
        }
    }

    /**
     * 展示PK准备倒计时
     */
    private void showPkCountdown(String timerStr, String rid, LinkPkUserInfo homeInfo, LinkPkUserInfo awayInfo, String imageUrl) {
        // Visibility is set before the bar check, so the layer shows even if the bar lookup fails.
        setVisibility(VISIBLE);
        if (checkLinkPkBar()) {
            bindPkUsers(homeInfo, awayInfo, imageUrl);
            // Both sides' scores start at "0" when the countdown begins.
            mLinkPkBar.onStartPkCountDown(timerStr, "0", "0", rid);
        }
    }

    /**
     * 更新PK贡献值
     */
    public void onUpdateContribution(LinkPkUserInfo headInfo,
                                      LinkPkUserInfo awayInfo, String imgUrl,
                                      String headEnergy, String awayEnergy,
                                      String headImgUrl) {
        // Uses the same order as the other show methods: make the layer visible, bind both sides,
        // then pass the two energies and the head image URL to the bar.
        setVisibility(VISIBLE);
        if (checkLinkPkBar()) {
            bindPkUsers(headInfo, awayInfo, imgUrl);
            mLinkPkBar.onUpdateContribution(headEnergy, awayEnergy, headImgUrl);
        }
    }

    /**
     * 展示PK结束结果
     */
    private void showPkEnd(LinkPkUserInfo headInfo, LinkPkUserInfo awayInfo,
                                String imgUrl, String headEnergy, String awayEnergy,
                                String pkResult) {
        setVisibility(VISIBLE);
        if (checkLinkPkBar()) {
            bindPkUsers(headInfo, awayInfo, imgUrl);
            mLinkPkBar.onEndPk(headEnergy, awayEnergy, pkResult);
        }
    }

    /**
     * 开始PK
     */
    public void onStartPk(LinkPkUserInfo headInfo, LinkPkUserInfo awayInfo,
                           String imgUrl, String pkTime, String headEnergy,
                           String awayEnergy) {
        setVisibility(VISIBLE);
        if (checkLinkPkBar()) {
            bindPkUsers(headInfo, awayInfo, imgUrl);
            mLinkPkBar.onStartPk(headEnergy, awayEnergy, pkTime);
        }
    }

    /**
     * 初始化PK控件
     */
    protected void initViews() {
        // The default only caches the bar. It runs after inflation, so an override can rely on
        // findViewById seeing the layout.
        checkLinkPkBar();
    }

    /**
     * A null bar is skipped, but the layer is always set to GONE.
     */
    private void hidePkBar() {
        if (mLinkPkBar != null) {
            mLinkPkBar.restore();
        }
        setVisibility(GONE);
    }

    /**
     * UserManager管理
     */
    private void initUserManager() {
        checkLinkUserManager();
    }

    /**
     * A failed lookup is not cached, so every later call retries it until a manager is found.
     */
    protected boolean checkLinkUserManager() {
        if (mLinkPkUserManager == null) {
            mLinkPkUserManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
            return mLinkPkUserManager != null;
        }
        return true;
    }

    /**
     * As with the manager, a failed findViewById is retried on the next call.
     */
    protected boolean checkLinkPkBar() {
        if (mLinkPkBar == null) {
            mLinkPkBar = (LinkPKBar) findViewById(R.id.rl_linkpk);
            return mLinkPkBar != null;
        }
        return true;
    }

    /**
     * 绑定双方数据
     */
    private void bindPkUsers(LinkPkUserInfo headInfo, LinkPkUserInfo awayInfo, String imgUrl) {
        // A null side sends nulls for its icon, uid and room id instead of failing; for example,
        // with no anchor B the call becomes checkAvatar(iconA, uidA, null, null).
        String headIcon = null;
        String headUid = null;
        String headRoomId = null;
        if (headInfo != null) {
            headIcon = headInfo.getIcon();
            headUid = headInfo.getUid();
            headRoomId = headInfo.getRoomId();
        }
        String awayIcon = null;
        String awayUid = null;
        String awayRoomId = null;
        if (awayInfo != null) {
            awayIcon = awayInfo.getIcon();
            awayUid = awayInfo.getUid();
            awayRoomId = awayInfo.getRoomId();
        }

        // mLinkPkBar must be non-null here; every caller checks checkLinkPkBar first.
        mLinkPkBar.checkAvatar(headIcon, headUid, awayIcon, awayUid);
        mLinkPkBar.checkHomeBanner(imgUrl, headRoomId, awayRoomId);
    }
}
