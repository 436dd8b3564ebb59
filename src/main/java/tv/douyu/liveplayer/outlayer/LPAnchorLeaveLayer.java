/*
 * Overlays the live player with an anchor-away indicator, driven by layer events. A plain leave
 * event shows or hides one animated image and a divider. While a link PK session is running, that
 * event is ignored and separate PK events toggle home and guest markers instead. The layout is
 * inflated when first needed, and both paths share this container's visibility. The container is
 * hidden on a zero live status, on a room change, or once neither PK marker is visible.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;

import tv.douyu.liveplayer.event.AnchorLeaveEvent;
import tv.douyu.liveplayer.event.DYRtmpLiveStatusEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkAnchorBackEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkAnchorLeaveEvent;
import tv.douyu.liveplayer.manager.LPLinkPkUserManager;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * 主播暂离处理
 */
public class LPAnchorLeaveLayer extends DYRtmpAbsLayer {
    private boolean inflated;
    private ImageView divImageH;
    private ImageView leaveViewH;
    /**
     * Taken from the drawable of the plain leave image; it is started when that image shows and
     * stopped when it hides.
     */
    private AnimationDrawable leaveAnimation;
    private ImageView homeLeaveView;
    private ImageView guestLeaveView;

    public LPAnchorLeaveLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRoomChange() {
        setVisibility(View.GONE);
        // These views stay null until some event inflates the layout; the home and guest views are
        // assigned together, so one check covers both.
        if (leaveAnimation != null) {
            leaveAnimation.stop();
        }
        if (homeLeaveView != null) {
            homeLeaveView.setVisibility(View.INVISIBLE);
            guestLeaveView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate() {
        setVisibility(GONE);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYRtmpLiveStatusEvent) {
            onLiveStatusEvent((DYRtmpLiveStatusEvent) event);
        } else if (event instanceof AnchorLeaveEvent) {
            onAnchorLeave((AnchorLeaveEvent) event);
            // ---连麦PK事件---
        } else if (event instanceof LPLinkPkAnchorLeaveEvent) {
            // 主播暂离
            onLinkPkAnchorLeave((LPLinkPkAnchorLeaveEvent) event);
        } else if (event instanceof LPLinkPkAnchorBackEvent) {
            // 主播退回
            onLinkPkAnchorBack((LPLinkPkAnchorBackEvent) event);
        }
    }

    /**
     * 直播状态事件
     */
    private void onLiveStatusEvent(DYRtmpLiveStatusEvent event) {
        // A zero status hides the overlay, whichever leave indicator was showing.
        if (event.getStatus() == 0) {
            setVisibility(GONE);
        }
    }

    /**
     * 主播暂离事件
     */
    private void onAnchorLeave(AnchorLeaveEvent event) {
        LPLinkPkUserManager pkManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
        // A null manager is treated as no PK running, so the plain leave event is handled.
        if (pkManager != null && pkManager.isLinkPkRunning()) {
            // 连麦PK过程中, 暂离事件由PK事件控制
            return;
        }

        // Status 0 shows the leave indicator; any other value, such as 1, hides it.
        if (event.getStatus() == 0) {
            showLeaveView();
        } else {
            hideLeaveView();
        }
    }

    /**
     * 连麦PK 主播暂离事件
     */
    private void onLinkPkAnchorLeave(LPLinkPkAnchorLeaveEvent event) {
        if (event != null) {
            showLinkPkLeave(event.isHome());
        }
    }

    /**
     * 连麦PK 主播回来事件
     */
    private void onLinkPkAnchorBack(LPLinkPkAnchorBackEvent event) {
        if (event != null) {
            hideLinkPkLeave(event.isHome());
        }
    }

    private void showLeaveView() {
        ensureViewsInflated();
        leaveAnimation.start();
        setVisibility(View.VISIBLE);
        leaveViewH.setVisibility(View.VISIBLE);
        divImageH.setVisibility(View.VISIBLE);
    }

    private void hideLeaveView() {
        ensureViewsInflated();
        setVisibility(View.GONE);
        leaveViewH.setVisibility(View.GONE);
        divImageH.setVisibility(View.GONE);
        leaveAnimation.stop();
    }

    /**
     * 连麦PK主播暂离
     *
     * @param isHome true: 主队  false: 客队
     */
    private void showLinkPkLeave(boolean isHome) {
        // 普通的暂离布局
        ensureViewsInflated();

        // The container is shared with the plain leave view, so it is made visible and that view's
        // images are hidden before the chosen side marker appears.
        if (getVisibility() != VISIBLE) {
            setVisibility(View.VISIBLE);
        }

        // 普通布局隐藏
        leaveViewH.setVisibility(View.GONE);
        divImageH.setVisibility(View.GONE);

        // 主队暂离
        if (isHome) {
            homeLeaveView.setVisibility(View.VISIBLE);
        } else {
            guestLeaveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 连麦PK主播返回
     *
     * @param isHome true: 主队  false: 客队
     */
    private void hideLinkPkLeave(boolean isHome) {
        ensureViewsInflated();

        // 主队
        if (isHome) {
            // INVISIBLE keeps the marker's space in the layout, and the check below counts it as
            // not shown.
            homeLeaveView.setVisibility(View.INVISIBLE);
        } else {
            guestLeaveView.setVisibility(View.INVISIBLE);
        }

        // 主播都回来了，那么可以隐藏这个布局了
        if (homeLeaveView.getVisibility() != View.VISIBLE && guestLeaveView.getVisibility() != View.VISIBLE) {
            // Example: if home returns while guest is still away, guest stays VISIBLE and the
            // container stays up; when guest returns too, both are INVISIBLE and the container
            // collapses.
            setVisibility(View.GONE);
        }
    }

    // 首次使用时加载布局
    private void ensureViewsInflated() {
        if (!inflated) {
            inflated = true;
            LayoutInflater.from(getContext()).inflate(R.layout.lp_anchor_leave_layout, this);
            leaveViewH = (ImageView) findViewById(R.id.leave_view_h);
            divImageH = (ImageView) findViewById(R.id.div_image_h);
            homeLeaveView = (ImageView) findViewById(R.id.linkpk_home_leave);
            guestLeaveView = (ImageView) findViewById(R.id.linkpk_guest_leave);
            // The cast requires the plain leave image to hold an animation drawable; showLeaveView
            // and hideLeaveView use this field without a null check.
            leaveAnimation = (AnimationDrawable) leaveViewH.getDrawable();
        }
    }

    public boolean isShowing() {
        // Checks the container itself, so it is true for both the plain and the PK leave displays.
        return getVisibility() == View.VISIBLE;
    }

}
