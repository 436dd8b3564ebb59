/*
 * Runs a portrait live-room layer that holds several promotional panels (treasure box, one-hour
 * anchor, room ad), a room task bar and a one-tap start-live button. onCreate inflates the layout,
 * injects the views and registers the listeners. Room lifecycle callbacks then reset or refresh
 * the panels, and onEvent routes player and layer events to them. updateViewsState walks
 * showCaseViews in registration order, keeps the first panel that agrees to show as currentView
 * and hides the one shown before. On a switch to landscape the treasure box view is detached and
 * handed to the full-screen layer, then reattached at its saved child index when it comes back.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.RoomTaskConfBean;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.dy.live.common.MobileGameLiveLauncher;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.LPCodeLayerEvent;
import tv.douyu.liveplayer.event.LPMoveBoxToHalfEvent;
import tv.douyu.liveplayer.event.LPMoveBoxToLandsEvent;
import tv.douyu.liveplayer.event.LPRcvOneHourAnchorEvent;
import tv.douyu.liveplayer.event.LPRoomAdverseEvent;
import tv.douyu.liveplayer.event.LPRoomTaskTipEvent;
import tv.douyu.liveplayer.event.LPShieldGiftEvent;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPChatFloatBottomFullScreenLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.lpinterface.IShowCaseView;
import tv.douyu.liveplayer.lpinterface.IShowCompleteListener;
import tv.douyu.liveplayer.manager.LPAliRedPackageManager;
import tv.douyu.liveplayer.widget.LPFastStartLiveView;
import tv.douyu.misc.helper.FastLiveHelper;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * 竖屏盘运营活动面板
 */
public class LPChatFloatBottomLayer extends DYRtmpAbsLayer implements IShowCompleteListener, LPTreasureBoxHalfScreenLayout.NeedUpdateViewListener {

    /**
     * Log tag built from the full class name.
     */
    private static final String TAG = LPChatFloatBottomLayer.class.getName();
    /**
     * Created lazily by requestRedPackage and released in onActivityFinish; null until the first
     * request.
     */
    private LPAliRedPackageManager redPackageManager;
    /**
     * Priority list filled in bindListeners: treasure box, then one-hour anchor, then room ad.
     * Earlier entries win in updateViewsState.
     */
    private List<IShowCaseView> showCaseViews = new ArrayList<>();
    /**
     * Child position of the treasure box inside mComplexArea, saved before it is removed so it can
     * go back into the same slot. It stays 0 until the first landscape switch.
     */
    private int treasureBoxIndex;

    /**
     * These injected fields are filled by the view injector in initViews and are null before
     * onCreate runs.
     */
    @InjectView(R.id.fast_start_live_view)
    LPFastStartLiveView mFastStartLiveView;
    @InjectView(R.id.one_hour_anchor_layer)
    LPOneHourAnchorLayout mLPOneHourAnchorLayout;
    @InjectView(R.id.dy_treasure_box_p)
    LPTreasureBoxHalfScreenLayout mTreasureBoxHalfScreenLayer;
    @InjectView(R.id.dy_roomadverse)
    LPRoomAdLayout mRoomAdLayer;
    @InjectView(R.id.room_task_view)
    LPRoomTaskLayer mRoomTaskLayer;
    @InjectView(R.id.complex_area)
    FrameLayout mComplexArea;
    /**
     * The panel last chosen by updateViewsState; it is hidden when another panel takes over.
     */
    private IShowCaseView currentView;


    public LPChatFloatBottomLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRoomChange() {
        // Hides every showcase panel first, then lets the ad layer, treasure box and task bar
        // reset for the new room.
        for (IShowCaseView item : showCaseViews) {
            item.hide();
        }
        if (mRoomAdLayer != null) {
            mRoomAdLayer.onRoomChange();
        }
        if (mTreasureBoxHalfScreenLayer != null) {
            mTreasureBoxHalfScreenLayer.onReceiveEvent(new LPCodeLayerEvent(5));
        }
        if (mRoomTaskLayer != null) {
            mRoomTaskLayer.hide();
        }
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        // The task config is fetched only when the room's second-level category is in the
        // configured active list. Its result arrives through the Callback set in bindListeners,
        // which then decides between the task bar and the fast-start button. In every other case
        // the task bar is hidden and the button is decided at once.
        if (roomInfoBean != null
                && mRoomTaskLayer != null && NewStartConfigInfoManager.getInstance().getActiveTwoCates().contains(roomInfoBean.getCid2())) {
            mRoomTaskLayer.getActConf(roomInfoBean.getRoomId());
        } else {
            if (mRoomTaskLayer != null) {
                mRoomTaskLayer.hide();
            }
            updateFastStartView(RoomInfoManager.getInstance().getRoomInfoBean());
        }
    }

    @Override
    public void onCreate() {
        // The views exist only after this runs; the event and room handlers use them.
        initViews();
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        if (redPackageManager != null) {
            redPackageManager.release();
        }
        if (mTreasureBoxHalfScreenLayer != null) {
            mTreasureBoxHalfScreenLayer.onExitRoom();
        }
        if (mRoomTaskLayer != null) {
            mRoomTaskLayer.hide();
        }
    }



    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // The treasure box sees every event before the type-specific branches below.
        mTreasureBoxHalfScreenLayer.handleEvent(event);

        if (event instanceof DYPlayerStatusEvent) {
            //播放器 状态变化事件， 横竖屏切换
            DYPlayerStatusEvent playerStatusEvent = (DYPlayerStatusEvent) event;
            if (playerStatusEvent.status == 6401) {
                //  如果切换到横屏
                int i = mComplexArea.indexOfChild(mTreasureBoxHalfScreenLayer);
                if (i != -1) {
                    treasureBoxIndex = i;
                }
                mComplexArea.removeView(mTreasureBoxHalfScreenLayer);
                // Clears the callbacks so the detached box no longer reports to this layer; the
                // LPMoveBoxToHalfEvent branch sets them again.
                mTreasureBoxHalfScreenLayer.setOnCheckLoginCallback(null);
                mTreasureBoxHalfScreenLayer.setShowCompleteListener(null);
                mRoomTaskLayer.cancelTaskGuide();
                //事件转发给 全屏 layer
                sendLayerEvent(LPChatFloatBottomFullScreenLayer.class, new LPMoveBoxToLandsEvent(mTreasureBoxHalfScreenLayer));
            }
        } else if (event instanceof LPMoveBoxToHalfEvent) {
            //事件转发 全屏到半屏
            mTreasureBoxHalfScreenLayer.setOnCheckLoginCallback(this);
            mTreasureBoxHalfScreenLayer.setShowCompleteListener(this);

            // The getParent check avoids adding a view that still has a parent, which
            // ViewGroup.addView rejects with an IllegalStateException.
            if (treasureBoxIndex != -1 && mTreasureBoxHalfScreenLayer.getParent() == null) {

                //先设置view的关联事件， 再添加进去
                mComplexArea.addView(mTreasureBoxHalfScreenLayer, treasureBoxIndex, getHalfScreenBoxlayoutParams());
            }
            // Re-runs panel selection now that the box is back in the portrait container.
            updateViewsState();
        } else if (event instanceof LPRcvOneHourAnchorEvent) {
            //一小时主播事件
            LPRcvOneHourAnchorEvent oneHourAnchorEvent = (LPRcvOneHourAnchorEvent) event;
            mLPOneHourAnchorLayout.dealAnchorEvent(oneHourAnchorEvent.getData());
            MasterLog.debug(TAG, "收到花魁");
            updateViewsState();
        }
        // A second, independent chain, checked whatever the first chain matched.
        if (event instanceof ControlPanelShowingEvent) {
            //控制面板是否显示, 状态更新, 宝箱是否显示状态更新
            mTreasureBoxHalfScreenLayer.isLockScreen = ((ControlPanelShowingEvent) event).showTools;
        }else if (event instanceof LPShieldGiftEvent) {
            //礼物特效屏蔽
            Config config = Config.getInstance(getContext());
            // When the shield-all effect setting is on, the box is hidden; otherwise it is made
            // visible, whatever its state before.
            boolean showGift = config.getShieldEffect().isShieldAll();
            if (showGift) {
                mTreasureBoxHalfScreenLayer.setVisibility(View.GONE);
            } else {
                mTreasureBoxHalfScreenLayer.setVisibility(View.VISIBLE);
            }
        } else if (event instanceof LPRoomAdverseEvent) {
            //广告弹窗
            mRoomAdLayer.dealRoomAdEvent((LPRoomAdverseEvent) event);
            MasterLog.debug(TAG, "广告显示");
            updateViewsState();
        }
    }

    /**
     * Wrap-content params with no margins, anchoring the reattached box to the bottom-right of
     * mComplexArea.
     */
    private FrameLayout.LayoutParams getHalfScreenBoxlayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        return layoutParams;
    }

    private void initViews() {
        // The layout is inflated into this layer first because injection can only find the ids
        // afterwards, and bindListeners needs the injected fields.
        inflate(getContext(), R.layout.lp_chat_float_bottom_layer, this);
        ButterKnife.inject(this);
        bindListeners();
    }

    private void bindListeners() {

        mFastStartLiveView.setListener(new LPFastStartLiveView.Listener() {
            @Override
            public void onStartClick() {
                // The click is reported before the launch starts.
                PointManager.getInstance().reportEvent("click_tab_stypelive|page_live");
                fastStartLive();
            }
        });
        //半屏宝箱showcase 处理
        showCaseViews.add(mTreasureBoxHalfScreenLayer);
        mTreasureBoxHalfScreenLayer.setOnCheckLoginCallback(this);
        mTreasureBoxHalfScreenLayer.setShowCompleteListener(this);

        //一小时主播
        showCaseViews.add(mLPOneHourAnchorLayout);
        mLPOneHourAnchorLayout.setOneHourAnchorListener(getOneHourAnchorListener());

        //广告处理
        showCaseViews.add(mRoomAdLayer);

        // 任务活动条件
        mRoomTaskLayer.setCallback(new LPRoomTaskLayer.Callback() {

            @Override
            public void onConfResult(RoomTaskConfBean confBean) {
                // A null config means no task: the bar is hidden and the fast-start button falls
                // back to the category check.
                if (confBean == null) {
                    if (mRoomTaskLayer != null) {
                        mRoomTaskLayer.hide();
                    }
                    updateFastStartView(RoomInfoManager.getInstance().getRoomInfoBean());
                } else {
                    // The tip goes to the portrait control layer only when the room really has a
                    // task.
                    if (mRoomTaskLayer != null && mRoomTaskLayer.hasRoomTask()) {
                        sendLayerEvent(LPPortraitControlLayer.class, new LPRoomTaskTipEvent(confBean));
                    }
                    if (mFastStartLiveView != null && mRoomTaskLayer != null) {
                        // The task bar and the fast-start button are exclusive: a task hides the
                        // button, and no task hands the button back to updateFastStartView.
                        if (mRoomTaskLayer.hasRoomTask()) {
                            mFastStartLiveView.setVisibility(View.GONE);
                            mRoomTaskLayer.show();
                        } else {
                            mRoomTaskLayer.hide();
                            updateFastStartView(RoomInfoManager.getInstance().getRoomInfoBean());
                        }
                    }
                }
            }
        });

    }

    private LPOneHourAnchorLayout.IOneHourAnchor getOneHourAnchorListener() {
        return new LPOneHourAnchorLayout.IOneHourAnchor() {
            @Override
            public void onAnchorClick(String roomId) {
                // A null or empty room id is ignored, so no jump event is sent.
                if (!TextUtils.isEmpty(roomId)) {
                    //跳转到指定房间
                    sendPlayerEvent(new LPJumpRoomEvent(roomId));
                }
            }

            @Override
            public void onShowComplete(IShowCaseView caseView) {
                complete(caseView);
            }
        };
    }

    private LPAliRedPackageLayout.IClickRedPackageListener getClickRedPackageListener() {
        return new LPAliRedPackageLayout.IClickRedPackageListener() {
            @Override
            public void onRedPackageClick() {
                if (redPackageManager != null) {
                    redPackageManager.handleClick();
                }
            }
        };
    }

    @Override
    public void complete(final IShowCaseView view) {
        //结束, 刷新UI
        getPlayer().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.hide();
                MasterLog.debug(TAG, "显示完成..." + view);
                updateViewsState();
            }
        });
    }

    private void updateViewsState() {
        // In landscape the full-screen layer is also told to refresh, but the portrait selection
        // below still runs.
        if (DYWindowUtils.isLandscape()) {
            //通知全屏 layer
            sendLayerEvent(LPChatFloatBottomFullScreenLayer.class, new LPCodeLayerEvent(6));
        }
        MasterLog.debug(TAG, "updateViewsState");
        //更新状态
        for (IShowCaseView item : showCaseViews) {
            // show() both tries to display the panel and reports whether it did; the first true
            // ends the loop. Example: if the treasure box returns false and the anchor returns
            // true while the ad was currentView, the ad is hidden and the anchor becomes
            // currentView. If no panel returns true, currentView is left unchanged.
            if (item.show()) {
                if (item != currentView) {
                    if (currentView != null) {
                        currentView.hide();
                    }
                    currentView = item;
                    MasterLog.debug(TAG, "当前显示的view 变化了... " + item);
                } else {
                    MasterLog.debug(TAG, "已经在显示了" + item);
                }
                break;
            }
        }
    }

    @Override
    public void onNeedUpdateViewCallback() {
        // Lets the treasure box ask for panel selection to run again.
        updateViewsState();
    }

    //-----------------------------红包相关-------------------------------------------------------

    protected void requestRedPackage() {
        // The manager and its state listener are set up once and reused by later requests.
        if (redPackageManager == null) {
            redPackageManager = new LPAliRedPackageManager(getContext());
            redPackageManager.setStateListener(getRedPackageListener());
        }
        redPackageManager.request();
    }

    private LPAliRedPackageManager.IRedPackageState getRedPackageListener() {
        return new LPAliRedPackageManager.IRedPackageState() {
            // Both the show and the dismiss of the red packet re-run panel selection.
            @Override
            public void onShow(String roomId) {
                MasterLog.debug(TAG, "红包需要显示");
                updateViewsState();
            }

            @Override
            public void onDismiss() {
                MasterLog.debug(TAG, "红包消失");
                updateViewsState();
            }
        };
    }


    private void updateFastStartView(RoomInfoBean roomInfoBean) {
        //判断此时直播间是否可开播，可开播即显示一键开播按钮，否则不显示
        if (roomInfoBean != null && mFastStartLiveView != null) {
            // The button is shown only when FastLiveHelper.isMgliveCategory accepts the room's
            // first- and second-level category ids and second-level name. A null room or view
            // leaves the visibility unchanged.
            if (FastLiveHelper.isMgliveCategory(roomInfoBean.getCid1(), roomInfoBean.getCid2(),
                    roomInfoBean.getCate2Name())) {
                mFastStartLiveView.setVisibility(View.VISIBLE);
                mFastStartLiveView.checkAndShowTip();
            } else {
                mFastStartLiveView.setVisibility(View.GONE);
            }
        }
    }

    public void fastStartLive() {
        // Does nothing when no room info is loaded yet.
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean != null) {
            final String cate2Id = roomInfoBean.getCid2();
            final String cate2Name = roomInfoBean.getCate2Name();
            // The bundle carries the current room's second-level category id and name, with "-1"
            // and "" as the remaining arguments. The log lines record that same "-1" as the
            // third-level category.
            MobileGameLiveLauncher.FastLiveBundle bundle = new MobileGameLiveLauncher.FastLiveBundle(
                    cate2Id, cate2Name, "-1", "");
            new MobileGameLiveLauncher(MobileGameLiveLauncher.FromType.COMMON, bundle).launch(true, getPlayer().getActivity());
            MasterLog.info("janedoe-", "\n【一键开播-横屏直播间】二级分类id：: "
                    + cate2Id);
            MasterLog.info("janedoe-", "\n【一键开播-横屏直播间】三级分类id：: "
                    + "-1");
        }
    }
}
