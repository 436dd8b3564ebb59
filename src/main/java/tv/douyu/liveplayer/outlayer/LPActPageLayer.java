/*
 * Shows the current room's H5 event page in a web view inside this player layer, with an optional
 * 26 dp spacer view above it. Room connect and one player status read the URL from the current
 * room info. A non-empty URL loads the page, sizes the container to 0.288 of the screen width
 * (plus the spacer when shown), and broadcasts a state change to other layers and the broadcast
 * module. An empty URL or a room change releases the web view and broadcasts the hidden state. The
 * web view reports expand and collapse through stateChange, which animates the container between
 * its collapsed height and the parent's height; hasUrl, divShown and isExpanded decide every
 * height computed here.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.LPLiveActPageStateChangeEvent;
import com.evmeto.live.common.events.LPUIBroadToActPageEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import tv.douyu.liveplayer.event.LPActPageStateChangeEvent;
import tv.douyu.liveplayer.event.LPPortiaitClick;
import tv.douyu.liveplayer.widget.LPActPageWebView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * 直播间网页活动
 */
public class LPActPageLayer extends DYRtmpAbsLayer implements LPActPageWebView.IPageStateListener {

    /**
     * On every load after the first, this is replaced by a newly inflated instance.
     */
    @InjectView(R.id.act_page_wv)
    LPActPageWebView mActPageWv;
    @InjectView(R.id.act_page_wv_layout)
    LinearLayout mActPageWvLayout;
    @InjectView(R.id.act_page_div_layout)
    View mActPageDivLayout;


    /**
     * Set by updateActPage from the room info. While false, spacer show requests are ignored and
     * the spacer stays hidden.
     */
    private boolean hasUrl = false;//是否有网页url
    /**
     * When true, the collapsed container height grows by 26 dp and the expanded web view height
     * shrinks by 26 dp.
     */
    private boolean divShown = false;
    /**
     * Becomes true after the first inflate, so initViews can tell the first load from later
     * reloads.
     */
    private boolean inited;
    /**
     * Set by expandOrCollapse. Spacer toggles resize the container while collapsed and resize the
     * web view inside the full-height parent while expanded.
     */
    private boolean isExpanded = false;

    /**
     * Kept so that animateHeight can cancel the running animation before it starts a new one.
     */
    private ValueAnimator heightAnimator;

    public LPActPageLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        // Removes the web views from the container and destroys the page when the activity goes
        // away.
        releaseWebView();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof DYPlayerStatusEvent) {
            //播放器状态 6402 时刷新活动页
            if (((DYPlayerStatusEvent) event).status == 6402) {
                updateActPage(RoomInfoManager.getInstance().getRoomInfoBean());
            }
        } else if (event instanceof LPUIBroadToActPageEvent) {
            // A spacer request from another layer, honoured only when the current room has an
            // event URL.
            LPUIBroadToActPageEvent tAE = (LPUIBroadToActPageEvent) event;
            if (hasUrl) {
                divShown = tAE.visible;
                if (mActPageDivLayout != null) {
                    if (tAE.visible) {
                        if (!isExpanded) {
                            // In the collapsed state the container grows by the spacer height.
                            // Example: a width of 1080 px gives 311 px, and adding 26 dp (78 px at
                            // density 3) gives 389 px.
                            int wh = divShown ? (int) (DYWindowUtils.getScreenWidth() * 0.288) + DYDensityUtils.dip2px(26) : (int) (DYWindowUtils.getScreenWidth() * 0.288);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wh);
                            mActPageWvLayout.setLayoutParams(layoutParams);
                        } else {
                            // In the expanded state the container keeps its height, and the web
                            // view shrinks by the spacer height so both fit in the parent.
                            int parentH = getParentHeight();
                            if (mActPageWv != null) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, divShown ? parentH - DYDensityUtils.dip2px(26) : parentH);
                                mActPageWv.setLayoutParams(params);
                            }
                        }
                        mActPageDivLayout.setVisibility(View.VISIBLE);
                    } else {
                        mActPageDivLayout.setVisibility(View.GONE);
                        if (!isExpanded) {
                            // divShown was just set to false, so this always yields the plain
                            // 0.288-of-width height.
                            int wh = divShown ? (int) (DYWindowUtils.getScreenWidth() * 0.288) + DYDensityUtils.dip2px(26) : (int) (DYWindowUtils.getScreenWidth() * 0.288);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wh);
                            mActPageWvLayout.setLayoutParams(layoutParams);
                        } else {
                            int parentH = getParentHeight();
                            if (mActPageWv != null) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parentH);
                                mActPageWv.setLayoutParams(params);
                            }
                        }
                    }
                }
            } else {
                // Without a URL the spacer stays hidden, whatever the event asked for.
                if (mActPageDivLayout != null) mActPageDivLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        updateActPage(RoomInfoManager.getInstance().getRoomInfoBean());

    }

    @Override
    public void onRoomChange() {
        // The flags are reset before hideActPage, so the next room starts collapsed with no
        // spacer.
        hasUrl = false;
        divShown = false;
        isExpanded = false;
        hideActPage();
    }

    private void updateActPage(RoomInfoBean roomInfoBean) {
        if (roomInfoBean != null) {
            String actPageUrl = roomInfoBean.getH5EventUrl();
            // A null or empty URL counts as no page and takes the hide branch.
            hasUrl = !TextUtils.isEmpty(actPageUrl);

            if (hasUrl) {
                int wh = (int) (DYWindowUtils.getScreenWidth() * 0.288);

                //初始化
                if (!initViews()) {
                    //重新初始化
                    releaseWebView();
                    // Later loads rebuild by hand. The old views are removed and the page
                    // destroyed, then a new spacer and a newly inflated web view are added in that
                    // order, so the spacer sits above the page.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DYDensityUtils.dip2px(26));
                    mActPageDivLayout = new View(getContext());
                    mActPageDivLayout.setLayoutParams(params);
                    mActPageDivLayout.setFocusable(false);
                    mActPageDivLayout.setClickable(false);

                    mActPageWvLayout.addView(mActPageDivLayout);
                    if (divShown) {
                        mActPageDivLayout.setVisibility(View.VISIBLE);
                    } else {
                        mActPageDivLayout.setVisibility(View.GONE);
                    }

                    View acpageView = LayoutInflater.from(getContext()).inflate(R.layout.lp_layout_act_page_webview, mActPageWvLayout, false);
                    mActPageWv = (LPActPageWebView) acpageView.findViewById(R.id.act_page_wv);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wh);
                    mActPageWv.setLayoutParams(params2);
                    mActPageWvLayout.addView(mActPageWv);
                }

                // Set on whichever web view is current, so its expand and collapse callbacks reach
                // stateChange.
                mActPageWv.setStateListener(this);
                int whAll = divShown ? wh + DYDensityUtils.dip2px(26) : wh;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, whAll);
                mActPageWvLayout.setLayoutParams(layoutParams);
                //加载
                mActPageWv.loadActPageUrl(actPageUrl);
                // State 1 goes to all layers and to the broadcast module once loading starts.
                // hideActPage sends 2, and stateChange sends 3 when expanded.
                sendAllLayerGlobalEvent(new LPActPageStateChangeEvent(1));

                // If the module lookup returns null, only the layer event is sent.
                IBroadcastModuleApi mgr = LPManagerPolymer.getManager(getPlayer().getActivity(), IBroadcastModuleApi.class);
                if (mgr != null) {
                    mgr.dispatchEvent(new LPLiveActPageStateChangeEvent(1));
                }
                sendLayerEvent(LPGiftPanelPortraitLayer.class, new LPPortiaitClick());//派发竖屏点击事件
                MasterLog.debug("pengleigang-", "show actpage and sendEvent");//显示
            } else {
                hideActPage();

                MasterLog.debug("pengleigang-", "hide actpage and sendEvent");//隐藏
            }
        }
    }

    private void hideActPage() {
        releaseWebView();
        sendAllLayerGlobalEvent(new LPActPageStateChangeEvent(2));

        IBroadcastModuleApi mgr = LPManagerPolymer.getManager(getPlayer().getActivity(), IBroadcastModuleApi.class);
        if (mgr != null) {
            mgr.dispatchEvent(new LPLiveActPageStateChangeEvent(2));
        }


    }

    /**
     * Returns true only on the first call, after inflating the layout into this layer and binding
     * the injected views. Later calls return false and leave the views untouched.
     */
    private boolean initViews() {
        if (!inited) {
            inflate(getContext(), R.layout.lp_layout_act_page_wv, this);
            ButterKnife.inject(this);
            inited = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any exception while removing or destroying is caught and logged, so callers never see it.
     * The listener is cleared before destroy so a destroyed page cannot call back.
     */
    private void releaseWebView() {
        try {
            if (mActPageWvLayout != null) {
                mActPageWvLayout.removeAllViews();
            }

            if (mActPageWv != null) {
                mActPageWv.setStateListener(null);
                mActPageWv.destroy();
            }
        } catch (Exception e) {
            MasterLog.info("pengleigang-", "chatfragment release webview error : " + e.getMessage());
        }
    }

    @Override
    public void stateChange(boolean isExpand) {
        // Not expanded maps to 1 and expanded maps to 3, for both receivers.
        sendAllLayerGlobalEvent(new LPActPageStateChangeEvent(isExpand ? 3 : 1));
        IBroadcastModuleApi mgr = LPManagerPolymer.getManager(getPlayer().getActivity(), IBroadcastModuleApi.class);
        if (mgr != null) {
            mgr.dispatchEvent(new LPLiveActPageStateChangeEvent(!isExpand ? 1 : 3));
        }
        MasterLog.debug("pengleigang-", "actpage expand：" + isExpand + " and sendEvent");
        expandOrCollapse(isExpand);
    }

    @Override
    public void onLoadError() {
        releaseWebView();
    }

    /**
     * The collapsed height is full screen width times 0.288, plus the spacer when shown. The
     * expanded height is the parent's current height.
     */
    public void expandOrCollapse(boolean expand) {
        int whSmall = (int) (DYWindowUtils.getFullScreenWidth() * 0.288);
        whSmall = divShown ? whSmall + DYDensityUtils.dip2px(26) : whSmall;
        int wh = getParentHeight();
        isExpanded = expand;
        if (expand) {
            sendLayerEvent(LPGiftPanelPortraitLayer.class, new LPPortiaitClick());
            // The third argument is the web view's height after the animation: the parent height,
            // minus the spacer when it is shown.
            animateHeight(whSmall, wh, divShown ? wh - DYDensityUtils.dip2px(26) : wh);
        } else {
            animateHeight(wh, whSmall, (int) (DYWindowUtils.getFullScreenWidth() * 0.288));
        }
    }

    /**
     * Animates the container height from startHeight to endHeight over 150 ms. While it runs, the
     * web view wraps its content, and at the end it is set to finalHeight.
     */
    private void animateHeight(final int startHeight, final int endHeight, final int finalHeight) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator.addUpdateListener(null);
        }

        heightAnimator = ValueAnimator.ofFloat(startHeight, endHeight);
        heightAnimator.setTarget(this);
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, value.intValue());
                mActPageWvLayout.setLayoutParams(layoutParams);
            }
        });
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MasterLog.debug("pengleigang-", "onAnimationStart");
                if (mActPageWv != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mActPageWv.setLayoutParams(params);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MasterLog.debug("pengleigang-", "onAnimationEnd");
                if (mActPageWv != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight);
                    mActPageWv.setLayoutParams(params);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        heightAnimator.setDuration(150).start();
    }

    /**
     * Returns 0 when the container or its parent is missing, so an expand would then target a
     * height of 0.
     */
    private int getParentHeight() {
        if (mActPageWvLayout != null) {
            ViewGroup parent = (ViewGroup) mActPageWvLayout.getParent();
            if (parent != null) {
                return parent.getHeight();
            }
        }
        return 0;
    }
}
