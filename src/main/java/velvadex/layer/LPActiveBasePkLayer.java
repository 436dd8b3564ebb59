/*
 * Hosts a PK bar widget that is inflated lazily, and drives it from player status, PK events and
 * link-mic events. onEvent records whether link-mic PK is on and keeps the latest ActivePkEvent.
 * An ActivePkEvent triggers tryInit, which inflates the subclass layout, replays the recorded
 * state to the bar, and then shows or dismisses the bar according to LPLinkPkUserManager. Player
 * status codes 6401 and 6402 set the layer's visibility through the subclass's orientationValid. A
 * room change or the end of the activity dismisses the bar, and onCreate registers the layer with
 * LiveAgentHelper.
 */
package velvadex.layer;

import velvadex.VelvaDexWidget;
import velvadex.ActivePkEvent;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveagent.interfaces.base.LARtmpCommonDelegate;

import tv.douyu.control.manager.LinkPkUserManager;
import tv.douyu.liveplayer.event.linkpk.LPLinkExceptionStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkMicStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkStartEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkExceptionStopEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkInterruptEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkPrepareCountdownEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkResultCloseEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkUpdateContributionEvent;
import tv.douyu.liveplayer.manager.LPLinkPkUserManager;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * @description: pk 角标腾贺类，横竖屏可自己控制动画
 */
public abstract class LPActiveBasePkLayer extends DYRtmpAbsLayer implements LAEventDelegate, LARtmpCommonDelegate {

    /**
     * Stays false until tryInit inflates the layout. updateVisibility shows nothing before that,
     * and the landscape subclass checks it before animating.
     */
    protected boolean mInited = false;
    /**
     * 按照代码习惯关键词应该为参与人pk
     * 此处语义是连麦pk
     */
    private boolean linkMicOn = false;
    /**
     * Looked up lazily in tryInit. While it stays null, the show/dismiss sync is skipped.
     */
    private LPLinkPkUserManager linkPkUserManager;
    /**
     * Kept so the first tryInit can forward it to the freshly inflated bar.
     */
    private ActivePkEvent activePkEvent;
    /**
     * Null until tryInit finds it in the inflated layout, which is why every use outside tryInit
     * checks for null.
     */
    protected VelvaDexWidget mPkBar;

    public LPActiveBasePkLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        LiveAgentHelper.registerDelegate(getContext(), this);
    }

    @Override
    public void onEvent(DYAbsLayerEvent e) {
        if (e instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent p = (DYPlayerStatusEvent) e;
            // Only these two codes change visibility, and 6401 counts as playing. For example,
            // status 6402 calls updateVisibility(false).
            if (p.status == 6402 || p.status == 6401) {
                updateVisibility(p.status == 6401);
            }
        } else if (e instanceof LPPkEvent) {
            if (e instanceof LPLinkPkStartEvent || e instanceof LPPkPrepareCountdownEvent
                    || e instanceof LPPkUpdateContributionEvent) {
                // The flag is set even before the bar exists, so tryInit can apply it when the bar
                // is inflated later.
                this.linkMicOn = true;
                //显示pk条
                if (mPkBar != null) {
                    mPkBar.onEvent(new LinkPkUserManager.LinkPkBarShowEvent());
                }
            } else if (e instanceof LPPkExceptionStopEvent || e instanceof LPPkInterruptEvent
                    || e instanceof LPPkResultCloseEvent) {
                this.linkMicOn = false;
                //隐藏
                if (mPkBar != null) {
                    mPkBar.onEvent(new LinkPkUserManager.LinkPkBarDismissEvent());
                }
            }
        } else if (e instanceof LPLinkMicStopEvent || e instanceof LPLinkExceptionStopEvent) {
            this.linkMicOn = false;
            //隐藏
            if (mPkBar != null) {
                mPkBar.onEvent(new LinkPkUserManager.LinkPkBarDismissEvent());
            }
        }else if (e instanceof ActivePkEvent){
            this.activePkEvent = (ActivePkEvent) e;
            // tryInit runs on every ActivePkEvent. Inflation happens only the first time, but the
            // manager sync repeats each time.
            tryInit();
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent e) {
    }

    private void updateVisibility(boolean playing) {
        // A true result hides the layer with INVISIBLE. Otherwise the layer is made visible only
        // once it is inflated, and until then its visibility is left unchanged.
        if (orientationValid(playing)) {
            setVisibility(View.INVISIBLE);
        } else {
            if (mInited) {
                if (mPkBar != null) {
                    // The bar itself decides whether it should be shown or hidden each time the
                    // layer becomes visible.
                    if (mPkBar.shouldShow()) {
                        mPkBar.show();
                    } else {
                        mPkBar.hide();
                    }
                }
                setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when the layer should be hidden for the given playing flag.
     */
    protected abstract boolean orientationValid(boolean playing);

    protected void tryInit() {
        if (!mInited) {
            // The layout is inflated with this layer as its parent, and the cast expects cl_pkbar
            // to be a VelvaDexWidget.
            LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
            mPkBar = (VelvaDexWidget) findViewById(R.id.cl_pkbar);
            mInited = true;
            //连麦已经开启
            if (linkMicOn){
                mPkBar.setLinkMic(linkMicOn);
            }
            if (activePkEvent != null){
                mPkBar.onEvent(activePkEvent);
            }
        }
        if (linkPkUserManager == null) {
            linkPkUserManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
        }
        // The manager's isLinkPkRunning decides the event. For example, if it returns false, the
        // bar receives a dismiss event even after a start event arrived.
        if (linkPkUserManager != null) {
            DYAbsMsgEvent e = linkPkUserManager.isLinkPkRunning() ? new LinkPkUserManager.LinkPkBarShowEvent()
                    : new LinkPkUserManager.LinkPkBarDismissEvent();
            mPkBar.onEvent(e);
        }
    }

    @Override
    public void onRoomInfoSuccess() {

    }

    @Override
    public void onRoomInfoFailed(String roomId, String message) {

    }

    @Override
    public void onRoomChange() {//切换房间的时候直接把pk条移掉
        // Does nothing before inflation, because mPkBar is still null.
        dismissPkBar();
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        dismissPkBar();
    }

    protected abstract int getLayoutResId();

    private void dismissPkBar() {
        if (mPkBar != null) {
            mPkBar.dismiss();
        }
    }
}
