/*
 * Picks one bottom view at a time for the landscape player from a priority list of show cases: the
 * vivo and brand ad layouts, the treasure box and any room ad layers. showFirstReadyCase walks the
 * list, keeps the first view whose show() returns true and hides the one shown before it. The
 * layout is inflated lazily on the first event that needs it, which also puts the two ad layouts
 * at the front of the list. Ad managers are built on room connect and their callbacks update the
 * ad layouts and rerun the selection, while the treasure box moves in on LPMoveBoxToLandsEvent and
 * is handed back when the screen leaves landscape.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.liveplayer.event.LPCodeLayerEvent;
import tv.douyu.liveplayer.event.LPMoveBoxToHalfEvent;
import tv.douyu.liveplayer.event.LPMoveBoxToLandsEvent;
import tv.douyu.liveplayer.event.LPRoomAdToChatFloatEvent;
import tv.douyu.liveplayer.lpinterface.IShowCaseView;
import tv.douyu.liveplayer.lpinterface.IShowCompleteListener;
import tv.douyu.liveplayer.manager.LPBrandAdManager;
import tv.douyu.liveplayer.manager.LPVivoAdManager;
import tv.douyu.liveplayer.outlayer.LPChatFloatBottomLayer;
import tv.douyu.liveplayer.outlayer.LPTreasureBoxHalfScreenLayout;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPChatFloatBottomFullScreenLayer extends DYRtmpAbsLayer implements IShowCompleteListener, LPTreasureBoxHalfScreenLayout.NeedUpdateViewListener {
    /**
     * Priority order, highest first: after inflation it starts with the vivo ad and then the brand
     * ad, the treasure box is inserted at index 2 and room ad layers are appended. Example: a room
     * ad added first sits at index 2 and moves to 3 when the box is inserted, so the box outranks
     * it.
     */
    private List<IShowCaseView> showCases = new ArrayList<IShowCaseView>();
    /**
     * Only showFirstReadyCase assigns this.
     */
    private IShowCaseView currentShowCase; //当前显示的View
    private LPVivoAdManager vivoAdManager = null;
    private LPBrandAdManager brandAdManager = null;
    @InjectView(R.id.dy_vivoad_landscape)
    LPLandVivoAdLayout mLPLandVivoAdLayer;

    @InjectView(R.id.dy_brandad_landscape)
    LPLandBrandAdLayout mLPLandBrandAdLayer;

    @InjectView(R.id.fl_mainlayout)
    FrameLayout mFlMainlayout;  // 容器

    private LPTreasureBoxHalfScreenLayout treasureBoxLayout;

    private LPLandRoomAdLayer roomAdLayer;

    /**
     * Guards inflateLayoutOnce so the layout and the two ad entries in showCases are added only
     * once.
     */
    private boolean viewInflated;

    public LPChatFloatBottomFullScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRoomChange() {
        for (IShowCaseView view : showCases) {
            view.hide();
        }
        if (vivoAdManager != null) {
            vivoAdManager.cancelShow();
        }

        if (mLPLandVivoAdLayer != null) {
            mLPLandVivoAdLayer.onRoomChange();
        }
        if (brandAdManager != null) {
            brandAdManager.release();
        }

        if (mLPLandBrandAdLayer != null) {
            mLPLandBrandAdLayer.onRoomChange();
        }
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        // Ads are requested only when room info is available; the request methods build their
        // managers on first use and reuse them after that.
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean != null) {
            requestVivoAd(roomInfoBean);
            requestBrandAd(roomInfoBean);
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onActivityFinish() {
        // Same manager cleanup as onRoomChange, but without hiding the views or resetting the ad
        // layouts.
        super.onActivityFinish();
        if (vivoAdManager != null) {
            vivoAdManager.cancelShow();
        }
        if (brandAdManager != null) {
            brandAdManager.release();
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof LPRoomAdToChatFloatEvent) {
            LPRoomAdToChatFloatEvent adToChatFloatEvent = (LPRoomAdToChatFloatEvent) event;
            // Inflating before adding the room ad keeps vivo and brand ahead of it in showCases;
            // an event without an ad layer only reruns the selection.
            if (adToChatFloatEvent.adLayer != null) {
                inflateLayoutOnce();
                roomAdLayer = adToChatFloatEvent.adLayer;
                showCases.add(roomAdLayer);
            }

            showFirstReadyCase();
        } else if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent playerEvent = (DYPlayerStatusEvent) event;
            // For player status 6401, each ad manager is told the player is ready unless its ad is
            // already shown or its layout reports it need not show. Example: a null vivoAdManager
            // leaves isNeedShowNetVivoAd true, but the call is then skipped by the null check.
            if (playerEvent.status == 6401) {
                inflateLayoutOnce();
                boolean isNeedShowNetVivoAd = !(vivoAdManager != null && vivoAdManager.isAdShown());
                if (isNeedShowNetVivoAd && mLPLandVivoAdLayer != null && mLPLandVivoAdLayer.isNotNeedShow()) {
                    isNeedShowNetVivoAd = false;
                }

                if (isNeedShowNetVivoAd && vivoAdManager != null) {
                    vivoAdManager.onPlayerReady(true);
                }

                boolean isNeedShowBrandAd = !(brandAdManager != null && brandAdManager.isAdShown());
                if (isNeedShowBrandAd && mLPLandBrandAdLayer != null && mLPLandBrandAdLayer.isNotNeedShow()) {
                    isNeedShowBrandAd = false;
                }
                if (isNeedShowBrandAd && brandAdManager != null) {
                    brandAdManager.onPlayerReady();
                }
            }
        } else if (event instanceof LPMoveBoxToLandsEvent) {
            if (treasureBoxLayout == null) {
                // Only the first box received is kept; the boxLayout of later events is ignored.
                treasureBoxLayout = ((LPMoveBoxToLandsEvent) event).boxLayout;
            }
            inflateLayoutOnce();
            // A view can have only one parent, so the box is added only on first arrival or after
            // onOrientationChange has removed it from this container.
            if (treasureBoxLayout.getParent() == null) {
                mFlMainlayout.addView(treasureBoxLayout, getFullScreenBoxlayoutParams());  //只生成一个view
            }
            if (!showCases.contains(treasureBoxLayout)) {
                // Index 2 is valid because inflateLayoutOnce above has put the two ad layouts at 0
                // and 1, so the box ranks just below them and above any room ad.
                showCases.add(2, treasureBoxLayout);
            }
            // Listeners are set again on every move-in because moving out to half screen clears
            // them.
            treasureBoxLayout.setShowCompleteListener(this);
            treasureBoxLayout.setOnCheckLoginCallback(this);
            showFirstReadyCase();
        } else if (event instanceof LPCodeLayerEvent && ((LPCodeLayerEvent) event).getCode() == 6) {
            // Code 6 only reruns the selection.
            showFirstReadyCase();
        }
    }

    @NonNull
    private FrameLayout.LayoutParams getFullScreenBoxlayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, DYDensityUtils.dip2px(47.0F));
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        return params;
    }

    @Override
    public void onOrientationChange(boolean isLandscape) {
        super.onOrientationChange(isLandscape);
        // When isLandscape is false, the box is detached and its listeners cleared so it stops
        // calling back here. The same instance is then sent to LPChatFloatBottomLayer. It stays in
        // showCases, so a later move-in does not add it twice.
        if (!isLandscape && treasureBoxLayout != null) {
            mFlMainlayout.removeView(treasureBoxLayout);  //归还treasureBoxLayout
            treasureBoxLayout.setShowCompleteListener(null);
            treasureBoxLayout.setOnCheckLoginCallback(null);
            sendLayerEvent(LPChatFloatBottomLayer.class, new LPMoveBoxToHalfEvent(treasureBoxLayout));
        }
    }

    /**
     * ButterKnife.inject must run before addAdLayers, otherwise the two ad fields are still null
     * when they are put into showCases.
     */
    private void inflateLayoutOnce() {
        if (!viewInflated) {
            inflate(getContext(), R.layout.lp_chat_float_bottom_layer_l, this);
            ButterKnife.inject(this);
            viewInflated = true;
            addAdLayers();
        }
    }

    private void addAdLayers() {
        showCases.add(mLPLandVivoAdLayer);
        showCases.add(mLPLandBrandAdLayer); //添加广告类型的showCase
    }

    @Override
    public void complete(final IShowCaseView showCaseView) {
        getPlayer().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCaseView.hide();
                showFirstReadyCase();
            }
        });
    }

    /**
     * Calls show() down the list and stops at the first true, hiding the old view only when the
     * winner differs from currentShowCase. Example: with [vivo, brand, box] and brand current,
     * vivo.show() false and brand.show() true keep brand current and hide nothing; if no view
     * returns true, currentShowCase stays as it was.
     */
    private void showFirstReadyCase() {
        for (IShowCaseView view : showCases) {
            if (view.show()) {
                if (view != currentShowCase) {  //当前不是正在显示的View才需要隐藏
                    if (currentShowCase != null) {
                        currentShowCase.hide();
                    }
                    currentShowCase = view;
                }
                break;
            }
        }
    }


    protected void requestVivoAd(RoomInfoBean roomInfoBean) {
        // The manager and its listener are made once; every call then requests an ad for the
        // room's cid1 and cid2.
        if (vivoAdManager == null) {
            vivoAdManager = new LPVivoAdManager(getContext());
            vivoAdManager.setStateListener(new LPVivoAdManager.IVivoAdState() {
                @Override
                public void onAdShown(AdvertiseBean advertiseBean) {
                    // Before inflation the layout field is null, so shown and hidden callbacks are
                    // dropped.
                    if (mLPLandVivoAdLayer != null) {
                        mLPLandVivoAdLayer.setNeedShow(true, advertiseBean);
                        showFirstReadyCase();
                    }
                }

                @Override
                public void onAdHidden() {
                    if (mLPLandVivoAdLayer != null) {
                        // Clears the flag and hides the layout before reselecting, so another case
                        // can take its place.
                        mLPLandVivoAdLayer.setNeedShow(false);
                        mLPLandVivoAdLayer.hide();
                        showFirstReadyCase();
                    }
                }
            });
        }
        vivoAdManager.requestAd(roomInfoBean.getCid1(), roomInfoBean.getCid2());
    }

    protected void requestBrandAd(RoomInfoBean roomInfoBean) {
        // Same pattern as requestVivoAd, for the brand ad manager and layout.
        if (brandAdManager == null) {
            brandAdManager = new LPBrandAdManager(getContext());
            brandAdManager.setAdStateListener(new LPBrandAdManager.IBrandAdState() {
                @Override
                public void onAdShown(AdvertiseBean advertiseBean) {
                    if (mLPLandBrandAdLayer != null) {
                        mLPLandBrandAdLayer.setNeedShow(true, advertiseBean);
                        showFirstReadyCase();
                    }
                }

                @Override
                public void onAdHidden() {
                    if (mLPLandBrandAdLayer != null) {
                        mLPLandBrandAdLayer.setNeedShow(false);
                        mLPLandBrandAdLayer.hide();
                        showFirstReadyCase();
                    }
                }
            });
        }
        brandAdManager.requestAd(roomInfoBean.getCid1(), roomInfoBean.getCid2());
    }

    @Override
    public void onNeedUpdateViewCallback() {
        showFirstReadyCase(); //需要更新当前view
    }
}
