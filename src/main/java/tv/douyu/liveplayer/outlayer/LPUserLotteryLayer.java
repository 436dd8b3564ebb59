/*
 * Drives the viewer-side lottery UI of a live room as a player layer. Lottery messages arrive
 * through the AbsLotUserView callback registered with LotController in onCreate. Start and
 * member-info messages inflate the layout lazily and hand the bean to LPUserLotteryManager with
 * either userLotView (the V1 flow) or userEllotStartView (the V2 flow). The manager reports back
 * through UserLotteryListener for loading, danmu sending, results, gift toasts, follow state and
 * share dialogs. onRoomConnect wires the gift cache and a gift-sent listener, reset undoes that on
 * room change, and onDetachedFromWindow releases the toast and manager and unregisters the
 * callback.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.LotteryBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryJointBean;
import com.evmeto.lib.xdanmuku.bean.LotteryRaffUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.components.view.UserEllotstartView;
import com.evmeto.module.lottery.components.view.UserLotView;
import com.evmeto.module.lottery.interfaces.AbsLotUserView;
import com.evmeto.module.lottery.util.CustomToast;
import com.dy.live.utils.DialogUtil;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.LotController;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpFollowStateEvent;
import tv.douyu.liveplayer.event.LPLotteryDanmuSendEvent;
import tv.douyu.liveplayer.event.LPRcvGbiEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.manager.LPUserLotteryManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.LotteryResultEvent;
import tv.douyu.view.eventbus.LotteryShareDialogEvent;
import tv.douyu.view.fragment.LotScreenShareFragment;

public class LPUserLotteryLayer extends DYRtmpAbsLayer {

    private static final String TAG = LPUserLotteryLayer.class.getSimpleName();


    /**
     * Created once in onCreate; every start, join, result and end call goes through it, and
     * onRoomConnect uses it without a null check, so onCreate must run first.
     */
    private LPUserLotteryManager lotteryManager;

    /**
     * V1 lottery view; stays null until initViews inflates the layout on the first start or
     * member-info message.
     */
    private UserLotView userLotView;

    /**
     * V2 view, also null until initViews; both boom notifications drive its progress.
     */
    private UserEllotstartView userEllotStartView;

    private LoadingDialog loadingDialog;

    /**
     * Written from DYRtmpFollowStateEvent in onEvent and read by the manager through isFollowed().
     */
    private boolean isFollowing;

    /**
     * Records which view was clicked last, so showAlreadyFans updates the same view the user
     * joined from.
     */
    private boolean isBurstMode;

    /**
     * Non-null from onRoomConnect until reset; that null check keeps the gift listener from being
     * added twice.
     */
    private LPGiftManager giftManager;

    /**
     * Kept so reset can remove the same listener instance it added.
     */
    private LPGiftManager.IGiftListener giftListener;

    /**
     * For type-3 gift toasts the name waits here until onLotteryRaffUserInfo supplies the count.
     */
    private String pendingGiftName;

    /**
     * Guards initViews so the layout is inflated into this layer only once; reset hides the views
     * but leaves this true.
     */
    private boolean isViewInflated;


    protected CustomToast mCustomToast;


    public LPUserLotteryLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onRoomChange() {
        //房间切换的时候解绑,禮物緩存
        reset();

    }

    /**
     * Hides and stops both views and detaches the gift listener, so the next onRoomConnect sets
     * the gift manager up again; the lottery manager and the LotController registration are kept.
     */
    private void reset() {
        //房间切换的时候解绑
        dismissLoading();
        if (giftManager != null) {
            giftManager.removeGiftListener(giftListener);
            giftManager = null;
        }
        if (userEllotStartView != null) {
            userEllotStartView.stopAll();
            userEllotStartView.setVisibility(GONE);
        }
        if (userLotView != null) {
            userLotView.stopAll();
            userLotView.setVisibility(GONE);
        }

    }

    @Override
    public void onCreate() {

        mCustomToast = CustomToast.getInstance(getPlayer().getActivity());


        // The null checks let onCreate run again without replacing the dialog or the manager.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }

        if (lotteryManager == null) {
            lotteryManager = new LPUserLotteryManager(new LPUserLotteryManager.UserLotteryListener() {
                @Override
                public void onShowLoading() {
                    showLoading();
                }

                @Override
                public void onDismissLoading() {
                    dismissLoading();
                }

                @Override
                public void onShowLotteryDanmuInput(String toastMsg) {// 直接发送弹幕
                    // The text is not sent from here; it goes as a layer event to the portrait
                    // chat room layer, which does the sending.
                    sendLayerEvent(LPPortraitChatRoomLayer.class, new LPLotteryDanmuSendEvent(toastMsg));
                }

                @Override
                public void onLotteryResult(String endJson) {
                    // Posted before the checks below, so EventBus subscribers get the result even
                    // when this layer draws nothing.
                    EventBus.getDefault().post(new LotteryResultEvent(JSON.parseObject(endJson, LotteryEndBean_V2.class)));
                    // Drawn only in landscape and while the activity is not finishing; if the
                    // context is not a PlayerActivity, only the orientation check applies.
                    if ((getContext() instanceof PlayerActivity && ((PlayerActivity) getContext()).isFinishing())
                            || !DYWindowUtils.isLandscape()) {
                        return;
                    }

                    lotteryManager.showLotteryResult(getContext(), userLotView, endJson, "");
                }

                @Override
                public void onBoomLotteryResult(String endJson) {
                    EventBus.getDefault().post(new LotteryResultEvent(JSON.parseObject(endJson, LotteryEndBean_V2.class)));
                    if ((getContext() instanceof PlayerActivity && ((PlayerActivity) getContext()).isFinishing())
                            || !DYWindowUtils.isLandscape()) {
                        return;
                    }
                    // Boom results are shown on the V2 view, unlike onLotteryResult, which uses
                    // userLotView.
                    lotteryManager.showLotteryResult(getContext(), userEllotStartView, endJson, "");
                }

                @Override
                public void onShowGiftToast(String giftName, int giftNums, int type) {
                    // Type 3 is deferred until the count arrives; other types are shown now, and
                    // sendGiftToast anchors type 2 on userLotView and all others on
                    // userEllotStartView.
                    if (type == 3) {
                        //烽火模式Toast
                        pendingGiftName = giftName;
                    } else {
                        sendGiftToast(giftName, giftNums, type);
                    }
                }

                @Override
                public void onFollow() {
                    // The follow request is forwarded to the player as a base event with code 0.
                    sendPlayerEvent(new DYRtmpBaseEvent(0));
                }

                @Override
                public boolean isFollowed() {
                    return isFollowing;
                }

                @Override
                public void onBalanceNotEnough() {
                    // Uses the framework fragment manager of the player activity, with an empty
                    // title and a fixed message.
                    DialogUtil.showAlertDialog(getPlayer().getActivity().getFragmentManager(),
                            "", "\u5f53\u524d\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c\u540e\u518d\u8fdb\u884c\u64cd\u4f5c\u3002", true, true);
                }

                @Override
                public void onShowShareDialog(String shareContent) {
                    // Same share path and land type 3 as the LotteryShareDialogEvent branch in
                    // onEvent.
                    showShareDialog(shareContent, 3);
                }

            });
        }

        // Registered only after the manager exists, so incoming messages can reach it; paired with
        // unregister in onDetachedFromWindow.
        LotController.getInstance().register(lotUserView);
    }

    /**
     * Field-initialized at construction, so the same instance is registered in onCreate and
     * unregistered on detach.
     */
    AbsLotUserView lotUserView = new AbsLotUserView() {
        @Override
        public void onLotteryStart(LotteryStartBean bean) {
            // Runs the start flow first, then uses the joint condition's gift id to set the
            // special-gift flag through checkLotType.
            handleLotteryStart(bean);
            if (bean != null) {
                LotteryJointBean jointBean = bean.getJoint_condition();
                if (jointBean != null) {
                    String giftId = jointBean.getGift_id();
                    checkLotType(giftId);
                }
            }
        }

        @Override
        public void onLotteryStartV2(LotteryStartBean_V2 bean) {
            handleLotteryStartV2(bean);
            if (bean != null) {
                LotteryJointBean jointBean = bean.getJoint_condition();
                if (jointBean != null) {
                    String giftId = jointBean.getGift_id();
                    checkLotType(giftId);
                }
            }
        }

        @Override
        public void onLotteryUserBoomNotify(LotteryUserBoomNotifyBean bean) {
            if (userEllotStartView == null || null == bean) {
                return;
            }
            // Both user and room boom notifications parse agc into the same progress on the V2
            // view.
            userEllotStartView.setProgress(DYNumberUtils.parseInt(bean.getAgc()));
        }

        @Override
        public void onLotteryBoomNotify(LotteryBoomNotifyBean bean) {
            if (userEllotStartView == null || null == bean) {
                return;
            }
            userEllotStartView.setProgress(DYNumberUtils.parseInt(bean.getAgc()));
        }

        @Override
        public void onLotteryRaffUserInfo(LotteryRaffUserInfoBean bean) {
            // Completes a type-3 toast that onShowGiftToast deferred, using dgc as the count; it
            // does nothing if no name is pending.
            if (null != bean && pendingGiftName != null) {
                sendGiftToast(pendingGiftName, DYNumberUtils.parseInt(bean.getDgc()), 3);
            }
        }

        @Override
        public void onLotteryEnd(LotteryEndBean bean) {
            // V1 ends render on userLotView; the V2 end below goes to userEllotStartView and also
            // passes the current orientation.
            lotteryManager.showLotteryEnd(getContext(), userLotView, bean);
        }

        @Override
        public void onLotteryEndV2(LotteryEndBean_V2 bean) {
            lotteryManager.showLotteryEnd(getContext(), userEllotStartView, bean, DYWindowUtils.isLandscape());
        }

        @Override
        public void onMemberInfo(MemberInfoResBean bean) {
            handleMemberInfo(bean);
            // Sets roomType to 2 on every member-info message, before checking the gift type named
            // by rafgid.
            LotBoxManager.roomType = 2;
            if (bean != null) {
                checkLotType(bean.getRafgid());
            }
        }
    };


    /**
     * Chooses the flow from rafst, rafst_v2 and raft. For example rafst 1 with raft 2 starts V1 at
     * once, rafst 1 with raft 1 starts V1 after a delay, and rafst 0, rafst_v2 1 with raft 3
     * starts V2. When rafst is 1 the V2 branch is never checked.
     */
    private void handleMemberInfo(final MemberInfoResBean memberInfoResBean) {
        initViews();
        final int rafst = DYNumberUtils.parseInt(memberInfoResBean.getRafst());
        final int rafst_v2 = DYNumberUtils.parseInt(memberInfoResBean.getRafst_v2());
        final int raft = DYNumberUtils.parseInt(memberInfoResBean.getRaft());
        // The raffle id is stored in LotBoxManager instance 1 when either status is 1, even if no
        // start branch below matches.
        if (rafst_v2 == 1 || rafst == 1) {
            LotBoxManager.getInstance(1).setRafId(memberInfoResBean.getRafid());
        }

        if (rafst == 1) {
            if (raft == 2) {
                //显示抽奖
                lotteryManager.startLottery(memberInfoResBean, userLotView, 0, "");
            }
            if (raft == 1) {
                //延迟抽奖
                final int delay = (int) (Math.random() * 3);
                CommonHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lotteryManager.startLottery(memberInfoResBean, userLotView, delay, "");
                    }
                }, delay * 1000);
            }
        } else {
            if ((rafst_v2 == 1) && raft == 3) {
                lotteryManager.startLottery(memberInfoResBean, userEllotStartView, "");
            }
        }
    }

    /**
     * Fetches the gift list and sets the special-gift flag on LotBoxManager instance 1: true for a
     * gift of type "2" whose id matches, false for any other match. With a null list or no
     * matching id the flag keeps its previous value.
     */
    private void checkLotType(final String lotGiftId) {
        LPGiftManager.getInstance(getContext()).requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> resBean) {
                handleGiftList(resBean);
            }

            public void handleGiftList(List<GiftBean> sceneGiftBeen) {
                // Called from this helper rather than from onSuccess, so the base callback still
                // sees the list before it is scanned.
                super.onSuccess(sceneGiftBeen);
                if (sceneGiftBeen != null) {
                    for (GiftBean bean : sceneGiftBeen) {
                        if (TextUtils.equals(bean.getId(), lotGiftId)) {
                            MasterLog.debug("LPGiftManager", "checkLotType:" + bean.getType());
                            if (TextUtils.equals(bean.getType(), "2")) {
                                LotBoxManager.getInstance(1).setSpecialGift(true);
                            } else {
                                LotBoxManager.getInstance(1).setSpecialGift(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
            }
        });
    }

    private void handleLotteryStart(final LotteryStartBean bean) {
        initViews();
        // Join type 1 starts after a random 0–2 s delay and type 2 starts at once; any other value
        // starts nothing.
        int joinType = DYNumberUtils.parseInt(bean.getJoin_type());
        if (joinType == 1) {
            //延迟抽奖
            final int delay = (int) (Math.random() * 3);
            CommonHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lotteryManager != null) {
                        lotteryManager.startLottery(bean, userLotView, delay, "");
                    }
                }
            }, delay * 1000);
        }

        if (joinType == 2) {
            if (lotteryManager != null) {
                lotteryManager.startLottery(bean, userLotView, 0, "");
            }
        }
    }

    private void handleLotteryStartV2(final LotteryStartBean_V2 bean) {
        initViews();
        int joinType = DYNumberUtils.parseInt(bean.getJoin_type());
        // Only join type 3 starts the V2 flow on userEllotStartView.
        if (joinType == 3) {
            lotteryManager.startLottery(bean, userEllotStartView, "");
        }
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        RoomInfoManager.getInstance().getRoomInfoBean();
        // Runs once per connection cycle, because reset nulls giftManager on room change.
        if (giftManager == null) {
            giftManager = LPGiftManager.getInstance(getContext());
            giftManager.requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
                @Override
                public void onSuccess(List<GiftBean> resBean) {
                    cacheGifts(resBean);
                }

                public void cacheGifts(List<GiftBean> sceneGiftBeen) {
                    super.onSuccess(sceneGiftBeen);
                    // If Gift2KEffectController already holds gifts they are copied into the
                    // manager's cache; otherwise a fetch is started whose result is cached by
                    // getPropGiftCallback.
                    List<GiftBean> propBeanList = Gift2KEffectController.getAllGifts();
                    if (propBeanList.size() > 0) {
                        if (giftManager != null) {
                            giftManager.updateCachedGifts(propBeanList);
                        }
                    } else {
                        new Gift2KEffectController().fetchGifts(0L, false, getPropGiftCallback());
                    }
                }
            });
            // Handed to the lottery manager right after the request is issued, before any response
            // arrives.
            lotteryManager.setGiftManager(giftManager);
            if (giftManager != null) {
                giftManager.addGiftListener(giftListener = new LPGiftManager.IGiftListener() {
                    @Override
                    public void OnSendYuWan(String s) {

                    }

                    @Override
                    public void onSendYuChi(String giftId, String expGiftId) {
                        // A sent gift counts toward the lottery only in landscape and only when
                        // its exp gift id equals the lottery gift id held by LotBoxManager.
                        if (DYWindowUtils.isLandscape() && TextUtils.equals(LotBoxManager.getInstance(1).getGiftId(), expGiftId)) {
                            LotBoxManager.getInstance(1).onGiftSent();
                        }
                    }

                    @Override
                    public void onShowFaceEffectToast() {

                    }
                });
            }
        }
    }

    /**
     * Caches the fetched list only while giftManager is still set; a reset in between causes the
     * list to be dropped, and onError does nothing.
     */
    private DefaultListCallback<GiftBean> getPropGiftCallback() {
        return new DefaultListCallback<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> resBean) {
                if (resBean != null) {
                    if (giftManager != null) {
                        giftManager.updateCachedGifts(resBean);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        };
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // Events are ignored until onCreate has created the lottery manager, so a follow state
        // sent earlier is not recorded.
        if (lotteryManager != null) {
            if (event instanceof DYRtmpFollowStateEvent) {
                isFollowing = ((DYRtmpFollowStateEvent) event).getFollowed();
            } else if (event instanceof LPRcvGbiEvent) {
                // A gbi event is taken to mean the user has joined the fan group; the view chosen
                // by isBurstMode shows that state.
                showAlreadyFans();
            } else if (event instanceof LotteryShareDialogEvent) {
                showShareDialog(((LotteryShareDialogEvent) event).getMsg(), 3);
            }
        }
    }

    /**
     * Inflates the layout into this layer and binds both views' clicks; each click checks login
     * and then calls joinLottery with 12, or opens the login dialog.
     */
    private void initViews() {
        if (!isViewInflated) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.lp_layer_user_lottery, this);
            userLotView = (UserLotView) view.findViewById(R.id.rl_userlotview);
            userEllotStartView = (UserEllotstartView) view.findViewById(R.id.rl_ellotstartview);
            userLotView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the fast-click check comes before isBurstMode is set; the V2 handler
                    // sets the mode first, so a throttled V2 click still switches the mode.
                    if (DYViewUtils.isFastClick()) {
                        return;
                    }
                    PointManager.getInstance().dot("click_lottery_word|page_studio_l", DYDotUtils.buildParams("s_type", "3"));
                    isBurstMode = false;
                    if (UserInfoManger.getInstance().isLogin()) {
                        lotteryManager.joinLottery(getPlayer().getActivity(), userLotView, 12, "", "");
                    } else {
                        LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(),
                                getPlayer().getActivity().getClass().getName());
                    }


                }
            });
            userEllotStartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBurstMode = true;
                    if (DYViewUtils.isFastClick()) {
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("s_type", "3");
                    PointManager.getInstance().dot("click_lottery_burst|page_studio_l", DotUtil
                            .mapToJson(map));
                    if (UserInfoManger.getInstance().isLogin()) {
                        lotteryManager.joinLottery(getPlayer().getActivity(), userEllotStartView, 12, "", "");
                    } else {
                        LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(),
                                getPlayer().getActivity().getClass().getName());
                    }
                }
            });
            // Set only after both views are bound, so later calls skip inflation.
            isViewInflated = true;
        }

    }

    /**
     * Dismisses only a showing dialog, so this is a no-op when nothing is shown.
     */
    private void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
    }

    /**
     * Shown only while the network is available, anchored at the screen position of the chosen
     * view's apply icon. The text is the count followed by the name, so 5 and a name N give "5N".
     * It expects initViews to have run, since the views are read without null checks.
     */
    protected void sendGiftToast(String giftName, final int giftNums, final int alotType) {
        if (DYNetUtils.isNetworkAvailable()) {
            MasterLog.debug("giftName:" + giftName + "giftNums:" + giftNums);
            final ImageView apply;
            if (alotType == 2) {
                apply = userLotView.getIvApply();
            } else {
                apply = userEllotStartView.getIvApply();
            }
            if (apply != null && mCustomToast != null) {
                int[] local = new int[2];
                apply.getLocationOnScreen(local);
                int x = local[0];
                int y = local[1];
                mCustomToast.showToast(new StringBuilder().append(giftNums).append("").append(giftName).toString(), R.layout.lot_gift_toast, R.id.ll_gifttoast, getPlayer().getActivity(), x, y);
            }
        }
    }

    private void showAlreadyFans() {
        MasterLog.debug(TAG, "LPUserLotteryLayer event: already become fans");
        // Both views must exist, which holds only after initViews has run.
        if (null == userEllotStartView || null == userLotView) {
            return;
        }
        if (isBurstMode) {
            userEllotStartView.showJoinFasDis();
        } else {
            userLotView.showJoinFasDis();
        }
    }

    /**
     * 显示抽奖分享
     */
    private void showShareDialog(String shareContent, int landType) {
        // Returns early without an activity; the cast assumes the player activity is a
        // FragmentActivity.
        FragmentActivity activity = (FragmentActivity) getPlayer().getActivity();
        if (activity == null) {
            return;
        }
        // The share fragment receives the current room info, the prize text and the land type
        // under fixed bundle keys.
        RoomInfoBean roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
        Bundle bundle = new Bundle();
        bundle.putSerializable("lot_share_room_data", roomInfo);
        bundle.putString("lot_share_prize_name", shareContent);
        bundle.putInt("lot_share_land", landType);
        LotScreenShareFragment shareFragment = new LotScreenShareFragment();
        shareFragment.setArguments(bundle);
        shareFragment.show(activity.getSupportFragmentManager(), LotScreenShareFragment.class.getSimpleName());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the toast and the manager, then unregisters from LotController so no more
        // lottery messages reach this detached layer.
        if (mCustomToast != null) {
            mCustomToast.release();
        }
        if (lotteryManager != null) {
            lotteryManager.release();

        }
        LotController.getInstance().unregister(lotUserView);

    }
}
