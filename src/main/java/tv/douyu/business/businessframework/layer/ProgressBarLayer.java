/*
 * Live-player layer that hosts a container for long-running activity views and hands it to
 * BaseBusinessMgr, which is initialised as portrait at creation and again on every orientation
 * event, with room type 1 for landscape and 0 otherwise. Layer events arrive through
 * LiveAgentHelper after onCreate. A full-screen control-panel event slides the container right
 * when a progress bar is shown and back to 0 when it is not. Live status 0 shows the layer and a
 * live-end event hides it. The click, global-event and room-change callbacks do nothing.
 */
package tv.douyu.business.businessframework.layer;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;

import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.LPCfgOrientationEvent;
import tv.douyu.liveplayer.event.LPLiveEndEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * 长频类活动
 */
public class ProgressBarLayer extends DYRtmpAbsLayer implements View.OnClickListener, LAEventDelegate {

    /**
     * The view moved by animateTranslation.
     */
    private FrameLayout actionsContainer;

    /**
     * The values only serve as switch labels in animateTranslation.
     */
    private static final int STATE_SHIFTED = 2;
    private static final int STATE_NORMAL = 3;

    public ProgressBarLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public void onCreate() {
        // Events are delivered only after this registration, so none arrive between construction
        // and onCreate.
        LiveAgentHelper.registerDelegate(getContext(), this);
    }

    /**
     * 纯事件委托，不实现除event外的成员函数
     */
    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {
        if (dyAbsLayerEvent instanceof LPCfgOrientationEvent) {
            // 横屏切换竖屏时，重置transition
            if (!((LPCfgOrientationEvent) dyAbsLayerEvent).landscape) {
                animateTranslation(STATE_NORMAL);
            }
            initBusinessMgr(((LPCfgOrientationEvent) dyAbsLayerEvent).landscape);
        } else if (dyAbsLayerEvent instanceof ControlPanelShowingEvent) {
            ControlPanelShowingEvent controlPanelShowingEvent = (ControlPanelShowingEvent) dyAbsLayerEvent;
            // Events that are not full screen leave the container where it is.
            if (controlPanelShowingEvent.showFullScreen) {
                if (controlPanelShowingEvent.showProgressBar) {
                    animateTranslation(STATE_SHIFTED);
                } else {
                    animateTranslation(STATE_NORMAL);
                }
            }
        } else if (dyAbsLayerEvent instanceof DYRtmpLiveStatusEvent) {
            onLiveStatusChanged((DYRtmpLiveStatusEvent) dyAbsLayerEvent);
        } else if (dyAbsLayerEvent instanceof LPLiveEndEvent) {
            setVisibility(GONE);
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent dyGlobalMsgEvent) {
        //donothing
    }

    @Override
    public void onClick(View v) {
        //donothing
    }

    @Override
    public void onRoomChange() {
        //donothing
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lp_progressbar_layout, this);
        actionsContainer = (FrameLayout) findViewById(R.id.long_live_actions);
        // The first initialisation always uses portrait, room type 0.
        initBusinessMgr(false);
    }

    private void initBusinessMgr(boolean isLandscape) {
        // Looks up the same long_live_actions view that actionsContainer holds.
        BaseBusinessMgr.getInstance(getContext()).initRoom(new InitParam()
                .setContext(getContext())
                .setLongViewGroup((ViewGroup) findViewById(R.id.long_live_actions))
                .setRoomType(isLandscape ? 1 : 0));
    }

    /**
     * 处理动画
     */
    private void animateTranslation(int state) {
        // Skips the animation when the container exists but is hidden.
        if (actionsContainer != null && actionsContainer.getVisibility() != VISIBLE) {
            return;
        }
        String propName = null;
        // -1 acts as a marker so that an unrecognised state starts no animation. For
        // STATE_SHIFTED, 56.5dp is roughly 113px at density 2.0.
        int destValue = -1;
        switch (state) {
            case STATE_SHIFTED:
                propName = "translationX";
                destValue = DYDensityUtils.dip2px(56.5f);
                break;
            case STATE_NORMAL:
                propName = "translationX";
                destValue = 0;
                break;
        }
        if (!TextUtils.isEmpty(propName) && destValue != -1) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(actionsContainer, propName, destValue);
            if (objectAnimator != null) {
                // The duration comes from the resource shared with the landscape edge toggle.
                objectAnimator.setDuration(getResources().getInteger(R.integer.lp_landscape_edge_toggle_duration));
                objectAnimator.start();
            }
        }
    }

    private void onLiveStatusChanged(DYRtmpLiveStatusEvent event) {
        // Only status 0 is handled; any other status leaves visibility unchanged.
        switch (event.getStatus()) {
            case 0:
                setVisibility(VISIBLE);
                break;
        }
    }
}
