/*
 * Chat float overlay for the live player. onCreate inflates its layout once, then hands two action
 * containers to the business managers. Room callbacks and layer events then show or hide a
 * half-screen ad image, a fans reward image switcher, a "play together" icon with its spacer, and
 * a weekly rank view. Whether the rank view shows depends on a per-category switch state
 * (permanent, hidden or timed) that is computed from the current time. In the timed state, a
 * one-second Timer clears the rank view once the window closes. onRoomChange resets the views, and
 * window detach and attach cancel and restart that timer.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.live.common.beans.FansAwardBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import douyu.domain.extension.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.RankCateSwitchInfoManager;
import tv.douyu.liveplayer.event.DYRtmpFollowStateEvent;
import tv.douyu.liveplayer.event.LPBizSuptEvent;
import tv.douyu.liveplayer.event.LPCfgOrientationEvent;
import tv.douyu.liveplayer.event.LPMGameSubPkgEvent;
import tv.douyu.liveplayer.event.LPMGameSubToBizEvent;
import tv.douyu.liveplayer.event.MemberRankInfoEvent;
import tv.douyu.liveplayer.widget.LPMobileWeekRankView;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RankCateSwitchInfoBean;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.dialog.FansAttackRankDialog;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ImageSwitchView;

/**
 * 聊天浮层 - liveplayer
 */

public class LPChatFloatLayer extends DYRtmpAbsLayer {



    /**
     * Guards onCreate so inflation and view lookup run once; setSwSpaceShow also returns early
     * until this is set.
     */
    private boolean viewCreated;
    /**
     * 一起玩入口
     */
    private ImageView playTogetherIcon;

    /**
     * Last follow state reported by a DYRtmpFollowStateEvent.
     */
    private boolean followed;
    /**
     * 占位view
     */
    private Space swSpace;
    /**
     * 半身直播广告位
     */
    private CustomImageView bizSuptImage;
    /**
     * Filled by refreshFansReward from the room's fans award image list, and hidden when there is
     * none.
     */
    private ImageSwitchView fansRewardView;
    /**
     * Inflated on the first rank update only; a ViewStub cannot be inflated twice, so
     * weeklyRankView is reused afterwards.
     */
    private ViewStub weeklyRankStub;
    private LPMobileWeekRankView weeklyRankView;
    /**
     * Latest rank data from a MemberRankInfoEvent; showWeeklyRankView does nothing while this is
     * null.
     */
    private MemberRankInfoBean memberRankInfo;
    /**
     * Non-null only while a timed window is being polled; cancelRankTimer sets it back to null.
     */
    private Timer rankTimer;//周榜限时显示的计时器


    /**
     * Dismissed and released on room change when it is showing.
     */
    private FansAttackRankDialog fansAttackRankDialog;

    /**
     * Values returned by getRankCateState; STATE_HIDDEN is the result whenever switch info or room
     * info is missing.
     */
    private static final int STATE_PERMANENT = 1;//永久开启
    private static final int STATE_HIDDEN = 2;//永久隐藏
    private static final int STATE_TIMED = 3;//限时开启


    public LPChatFloatLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onCreate() {
        // Repeat calls skip this block, so the layout is inflated into this layer at most once and
        // listeners are attached once.
        if (!viewCreated) {
            viewCreated = true;
            LayoutInflater.from(getContext()).inflate(R.layout.lp_layer_chat_float, this);
            weeklyRankStub = (ViewStub) ButterKnife.findById(this, R.id.vs_weekly_rank);
            //半身直播广告
            bizSuptImage = (CustomImageView) ButterKnife.findById(this, R.id.imgb_biz_supt_half);
            fansRewardView = (ImageSwitchView) ButterKnife.findById(this, R.id.fans_reward_view);
            playTogetherIcon = (ImageView) ButterKnife.findById(this, R.id.play_together);
            swSpace = (Space) ButterKnife.findById(this, R.id.sw_space);

            playTogetherIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records a click analytics point, then opens the web page with the current
                    // room id appended as the rid query parameter.
                    PointManager.getInstance().dot("click_wzpeer_icon|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "3"}));
                    AdWebActivity.start(getContext(), APIHelper.BASE_WEB_URL + "/h5/wzpw/download?rid=" + RoomInfoManager.getInstance().getRoomId(),
                            "王者上分");
                }
            });

            // Room type 0 with the big and small action containers; handleOrientationEvent repeats
            // this same call on a portrait configuration.
            BaseBusinessMgr.getInstance(getContext()).initRoom(new InitParam().setContext(getContext())
                    .setBigViewGroup((ViewGroup) findViewById(R.id.big_live_actions))
                    .setSmallViewGroup((ViewGroup) findViewById(R.id.small_live_actions))
                    .setRoomType(0));
        }
    }

    @Override
    public void onRoomConnect() {
        // Both read the current RoomInfoBean, so they are refreshed when the room connects.
        refreshFansReward();
        updatePlayTogetherIcon();
    }

    /**
     * 刷新粉丝打赏
     */
    private void refreshFansReward() {
        // With no room info, the view is left in its previous state.
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean != null){
            FansAwardBean fansAwardBean = roomInfoBean.getFansAwardBean();//获取粉丝打赏动效内容
            if (fansAwardBean == null){//没有粉丝打赏就clean清除列表数据
                fansRewardView.clean();
                fansRewardView.setVisibility(GONE);
            }else {//有就从获取列表数据
                // A null or empty list is handled like no award: the list is cleared and the view
                // hidden.
                List<String> m3x = fansAwardBean.getM3x();
                if (m3x != null && m3x.size() != 0){//列表数据不为空时刷新，并显示
                    fansRewardView.loadImg(m3x);
                    fansRewardView.setVisibility(VISIBLE);
                }else {//列表数据为空，就不显示view也clean清除列表数据
                    fansRewardView.clean();
                    fansRewardView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onRoomChange() {
        // Hides the rank view and stops its timer, so a timed window from the previous room cannot
        // keep polling.
        clearRankViewState();
        // Null-checked because these fields are only assigned in onCreate.
        if (bizSuptImage != null) {
            bizSuptImage.setVisibility(GONE);
        }
        if (fansRewardView != null){
            fansRewardView.setVisibility(GONE);
        }
        if (fansAttackRankDialog != null && fansAttackRankDialog.isShowing()){
            fansAttackRankDialog.dismiss();
            fansAttackRankDialog = null;
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Dispatches by event type; events of any other type fall through with no effect.
        if (event instanceof DYRtmpFollowStateEvent) {
            final boolean isFollowed = ((DYRtmpFollowStateEvent) event).getFollowed();
            followed = isFollowed;

        } else if (event instanceof MemberRankInfoEvent) {
            final MemberRankInfoEvent rankInfoEvent = (MemberRankInfoEvent) event;
            memberRankInfo = rankInfoEvent.getRankInfo();
            // Each rank update re-evaluates the category state, so visibility and the timer follow
            // the latest switch info.
            showWeeklyRankView();

        } else if (event instanceof LPBizSuptEvent) {
            //半身直播广告的开启与关闭
            final LPBizSuptEvent bizSuptEvent = (LPBizSuptEvent) event;
            // The listener is replaced on every show event, so a click always uses this event's
            // advertise; getContext is cast to Activity here.
            if (bizSuptEvent.show) {
                bizSuptImage.setVisibility(VISIBLE);
                ImageLoader.getInstance().loadImage(bizSuptImage, bizSuptEvent.imageUrl);
                bizSuptImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击广告栏广告
                        AdvertiseManager.getInstance(getContext()).clickAdvertise((Activity) getContext(), RoomInfoManager.getInstance().getRoomId(), bizSuptEvent.advertise);
                    }
                });
            } else {
                bizSuptImage.setVisibility(GONE);
            }
        } else if (event instanceof LPMGameSubToBizEvent) {
            // Only toggles visibility; the image and click listener stay as set by the last
            // LPBizSuptEvent.
            if (((LPMGameSubToBizEvent) event).show) {
                bizSuptImage.setVisibility(VISIBLE);
            } else {
                bizSuptImage.setVisibility(GONE);
            }
        } else if (event instanceof LPMGameSubPkgEvent) {//此处不处理

        } else if (event instanceof LPCfgOrientationEvent) {//屏幕设置方向
            LPCfgOrientationEvent configurationEvent = (LPCfgOrientationEvent) event;
            handleOrientationEvent(configurationEvent);
        }
    }




    private void handleOrientationEvent(LPCfgOrientationEvent event) {
        LPCfgOrientationEvent configurationEvent = event;
        // Only a portrait configuration re-initialises; landscape events change nothing here.
        if (!configurationEvent.landscape) {
            //竖屏配置

            HegemonyMgr hegemonyMgr = LPManagerPolymer.getManager(getContext(), HegemonyMgr.class);
            if (hegemonyMgr != null) {
                // Rebinds the hegemony manager to the big action container before repeating the
                // initRoom call from onCreate.
                hegemonyMgr.init(getContext(), findViewById(R.id.big_live_actions), true, false);
            }

            BaseBusinessMgr.getInstance(getContext()).initRoom(new InitParam().setContext(getContext())
                    .setBigViewGroup((ViewGroup) findViewById(R.id.big_live_actions))
                    .setSmallViewGroup((ViewGroup) findViewById(R.id.small_live_actions))
                    .setRoomType(0));
        }

    }

    /**
     * 显示周榜视图
     */
    public void showWeeklyRankView() {
        // Needs both rank data and room info; if either is missing, the view is left untouched.
        if (memberRankInfo != null) {
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfoBean == null) return;
            if (weeklyRankView == null) {
                // The first call inflates the stub and renders the data; later calls update the
                // existing view in place.
                weeklyRankView = (LPMobileWeekRankView) weeklyRankStub.inflate();
                weeklyRankView.showWeeklyRankView(memberRankInfo);
                weeklyRankView.setRoomId(roomInfoBean.getRoomId());
            } else {
                weeklyRankView.setRoomId(roomInfoBean.getRoomId());
                weeklyRankView.updateRankView(memberRankInfo);
            }

            int rankCateState = getRankCateState();

            // Hidden stops the timer, closes the dialog and hides the view. Permanent shows the
            // view with no timer. Timed shows it and starts polling.
            if (rankCateState == STATE_HIDDEN) {
                cancelRankTimer();
                weeklyRankView.hideRankDialog();
                weeklyRankView.setVisibility(GONE);
            } else {
                //开启定时器
                if (rankCateState == STATE_TIMED) {
                    startRankTimer();
                }

                weeklyRankView.setVisibility(VISIBLE);
            }
        }
    }

    public void hideRankWeekDialog() {
        if (weeklyRankView != null) {
            weeklyRankView.hideRankDialog();
        }
    }

    /**
     * 获取当前频道的显示状态
     */
    private int getRankCateState() {
        // Example: endTime 0 gives permanent whatever startTime is. With start 1000 and end 2000
        // (seconds since epoch), now 1500 gives timed, and now 2500 or 500 keeps hidden.
        int limitState = STATE_HIDDEN;
        RankCateSwitchInfoManager cateInfoManager = RankCateSwitchInfoManager.getInstance();
        if (cateInfoManager != null) {
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfoBean != null) {
                // Switch info is keyed by the room's getCid1 value.
                RankCateSwitchInfoBean cateSwitchInfoBean = cateInfoManager.getSwitchInfo(roomInfoBean.getCid1());
                if (cateSwitchInfoBean != null) {
                    // Converted to seconds to match the bean's start and end times.
                    long now = System.currentTimeMillis() / 1000;
                    if (cateSwitchInfoBean.getEndTime() == 0 || (now <= cateSwitchInfoBean
                            .getEndTime() && now >= cateSwitchInfoBean.getStartTime())) {
                        limitState = cateSwitchInfoBean.getEndTime() == 0 ? STATE_PERMANENT : STATE_TIMED;
                    }

                }
            }
        }
        return limitState;
    }


    public void clearRankViewState() {
        hideRankWeekDialog();
        if (weeklyRankView != null) {
            weeklyRankView.setVisibility(GONE);
        }
        cancelRankTimer();
    }

    private void startRankTimer() {
        // Cancelling first means repeated calls replace the running timer instead of stacking
        // timers.
        cancelRankTimer();
        rankTimer = new Timer();
        // Runs immediately, then every 1000 ms on the Timer's own thread; the state check runs
        // there, and UI changes are posted to the view's thread.
        rankTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getRankCateState() == STATE_HIDDEN) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // clearRankViewState also cancels and nulls rankTimer, so polling
                            // stops once the window has ended.
                            clearRankViewState();
                            cancel();
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach cancels the timer, so it is restarted here when a timed rank view is still
        // visible on reattach.
        if (weeklyRankView != null && weeklyRankView.getVisibility() == VISIBLE
                && getRankCateState() == STATE_TIMED) {
            startRankTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling so the timer thread does not keep running while the view is off the
        // window.
        cancelRankTimer();
        super.onDetachedFromWindow();
    }


    /**
     * 更新玩一起的icon
     */
    private void updatePlayTogetherIcon() {
        if (playTogetherIcon != null) {
            // The icon shows only when that package is not installed and the room's getWzpws
            // equals "1"; the spacer is shown exactly when the icon is hidden.
            if (DYDeviceUtils.isAppInstalled("cn.v5.wzpwapp")) {
                playTogetherIcon.setVisibility(GONE);
                setSwSpaceShow(true);
            } else {
                if (RoomInfoManager.getInstance().getRoomInfoBean() != null && "1".equals(RoomInfoManager.getInstance().getRoomInfoBean().getWzpws())) {
                    playTogetherIcon.setVisibility(VISIBLE);
                    // Records a show analytics point each time the icon is made visible.
                    PointManager.getInstance().dot("show_wzpeer_icon|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "3"}));
                    setSwSpaceShow(false);
                } else {
                    playTogetherIcon.setVisibility(GONE);
                    setSwSpaceShow(true);
                }
            }
        }
    }

    private void cancelRankTimer() {
        // Does nothing when no timer runs, so callers invoke it unconditionally.
        if (rankTimer != null) {
            rankTimer.cancel();
            rankTimer = null;
        }
    }

    public void setSwSpaceShow(boolean show) {
        // Returns before onCreate has looked up the spacer.
        if (!viewCreated || swSpace == null) {
            return;
        }

        if (show) {
            swSpace.setVisibility(VISIBLE);
        } else {
            swSpace.setVisibility(GONE);
        }
    }
}
