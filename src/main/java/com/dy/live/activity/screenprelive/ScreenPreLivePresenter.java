/*
 * Prepares a screen-capture stream before it starts, acting between an attached IScreenPreLiveView
 * and the network models. fetchRoomInfo either loads the room from the server or builds names
 * locally. In the server case it stores the room in the UserRoomInfoManager singleton, pushes the
 * names to the view, and then fetches the category's extra info (package name and orientation).
 * startLiveWithCate reads that stored room and sends a category change only when the bundle's
 * categories differ from the stored ones. autoApplyRoom applies for a room and then re-enters
 * fetchRoomInfo with auto start. Every network callback checks mView again, because the view may
 * be detached before a response arrives.
 */
package com.dy.live.activity.screenprelive;

import air.tv.douyu.comics.R;

import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.changeroomtitle.ChangeRoomModel;
import com.dy.live.activity.changeroomtitle.IChangeRoomTitleModel;
import com.dy.live.activity.livehomepage.ILiveHomePageModel;
import com.dy.live.activity.livehomepage.LiveHomePageModel;
import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.RoomTitleStatusBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;

class ScreenPreLivePresenter extends BasePresenter<IScreenPreLiveView> {
    private ILiveHomePageModel liveHomePageModel;
    /**
     * Created lazily on the first changeRoomTitle call, so it stays null until then.
     */
    private IChangeRoomTitleModel changeRoomTitleModel;

    /**
     * The view is attached first so mView is set for every later call. Building the presenter also
     * starts a rank info refresh.
     */
    ScreenPreLivePresenter(IScreenPreLiveView view) {
        attachView(view);
        liveHomePageModel = new LiveHomePageModel();
        liveHomePageModel.refreshRankInfo();
    }

    /**
     * isAutoApply picks the server path or the local path, and autoStartLive only matters on the
     * server path. Nothing happens at all while no view is attached.
     */
    public void fetchRoomInfo(final boolean isAutoApply, final boolean autoStartLive,
                              final MobileGameLiveLauncher.LiveBundle bundle) {
        if (mView != null) {
            if (isAutoApply) {
                MasterLog.verbose("prelive-", "\n请求房间信息，是否自动申请直播间的流程: " + autoStartLive);
                liveHomePageModel.loadRoomInfo(new HttpCallback<RoomBean>() {
                    @Override
                    public void onSuccess(RoomBean bean, String msg) {
                        // A null room bean goes down the failure path with code -2 and an empty
                        // message, so the view shows the room error dialog with no text.
                        if (bean == null) {
                            onFailure(-2, "");
                            return;
                        }
                        //设置房间信息
                        UserRoomInfoManager.getInstance().setRoomBean(bean);
                        //设置封面
                        UserRoomInfoManager.getInstance().setRoomTitle(bean.getCover());
                        //更新房间信息并刷新标题
                        if (mView != null) {
                            // The bean is stored in the manager before the view is told, and
                            // startLiveWithCate refuses to start while the manager holds no room
                            // bean.
                            mView.onRoomInfoFetched(bean);
                            GiftInfoManager.getInstance().loadGiftInfo(bean);
                            mView.setRoomName(UserRoomInfoManager.getInstance().getRoomName());
                            // Without a bundle, both the category name and the extra info come
                            // from the fetched room. With a bundle, only the extra info is
                            // fetched, using the bundle's cid2, and the category name is left
                            // unchanged here.
                            if (bundle == null) {
                                mView.setCateName(UserRoomInfoManager.getInstance().getCateDisplayName());
                                //获取分类额外数据，包文件名，方向等
                                fetchCateExtraInfo(bean.getGameName(), bean.getCateID());
                            } else {
                                //获取分类额外数据，包文件名，方向等
                                fetchCateExtraInfo(bundle.getCateName2(), bundle.getCid2());
                            }

                            // Live starts only after the room and category names are set.
                            // autoApplyRoom reaches this with autoStartLive set to true.
                            if (autoStartLive) {
                                mView.startLive();
                            }
                        }
                        // This sits outside the mView check, so the danmu config still loads after
                        // the view is detached.
                        liveHomePageModel.loadDanmuConfig(bean.getId());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure nothing is stored in the manager, so a later
                        // startLiveWithCate will still see no room bean.
                        if (mView != null) {
                            mView.showRoomErrorDialog(msg);
                        }
                    }
                });
            } else {
                // The local path makes no room request and builds the room name from the user's
                // nickname.
                showLiveInfo(bundle);
            }
        }
    }

    /**
     * Seeds the room title with the user's cover before any room fetch, then loads both kinds of
     * share content.
     */
    public void loadUserRoomData() {
        //首次拉取房间封面
        UserRoomInfoManager.getInstance().setRoomTitle(UserInfoManger.getInstance().getRoomCover());
        liveHomePageModel.loadShareContent();
        liveHomePageModel.loadLiveShareContent();

    }

    /**
     * A successful result is ignored; only a failure reaches the user, as a toast with the server
     * message.
     */
    public void changeRoomTitle(String title) {
        if (changeRoomTitleModel == null) {
            changeRoomTitleModel = new ChangeRoomModel();
        }
        changeRoomTitleModel.changeRoomTitle(title, new HttpCallback<RoomTitleStatusBean>() {
            @Override
            public void onSuccess(RoomTitleStatusBean bean, String msg) {

            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * The bean is built with the caller's name and id up front, and both callbacks set them again.
     * That way the view always receives the caller's name and id, and on success also the server's
     * package name and orientation.
     */
    private void fetchCateExtraInfo(final String cateName, final String cateId) {
        final SecondCateGoryBean cateInfo = new SecondCateGoryBean();
        cateInfo.setTag_name(cateName);
        cateInfo.setTagId(cateId);
        if (mView != null) {
            MasterLog.verbose("prelive-", "\n请求分类额外信息: " + cateId + "---" + cateName);
            APIHelper.getInstance().requestCateExtraInfo(cateId, new DefaultCallback<SecondCateGoryBean>() {

                @Override
                public void onFailure(String code, String msg) {
                    // The base failure handling runs before the fallback, which refreshes the view
                    // with only the name and id.
                    super.onFailure(code, msg);
                    MasterLog.verbose("prelive-", "\n请求分类额外信息: onFailure\n" + code + msg);
                    if (mView != null) {
                        cateInfo.setTag_name(cateName);
                        cateInfo.setTagId(cateId);
                        mView.refreshCateInfo(cateInfo);
                    }
                }

                @Override
                public void onSuccess(SecondCateGoryBean data) {
                    handleCateInfo(data);
                }

                public void handleCateInfo(SecondCateGoryBean cateBean) {
                    super.onSuccess(cateBean);
                    MasterLog.verbose("prelive-", "\n请求分类额外信息: onSuccess");
                    // If the server answers with a null bean, the view gets no category refresh at
                    // all.
                    if (mView != null && cateBean != null) {
                        cateInfo.setTag_name(cateName);
                        cateInfo.setTagId(cateId);
                        cateInfo.setPackgeName(cateBean.getPackgeName());
                        cateInfo.setScreenOrientation(cateBean.getScreenOrientation());
                        mView.refreshCateInfo(cateInfo);
                    }
                }
            });
            // The banner is shown as soon as the request is sent, without waiting for its
            // response.
            mView.showBanner(cateId);
        }
    }

    public void showLiveInfo(final MobileGameLiveLauncher.LiveBundle bundle) {
        // The room name is the nickname followed by a fixed suffix. With no bundle, no extra info
        // is fetched.
        String roomName = UserInfoManger.getInstance().getNickname() + "的直播间";
        mView.setRoomName(roomName);
        if (bundle == null) {
            mView.setCateName(UserRoomInfoManager.getInstance().getCateDisplayName());
        } else {
            mView.setCateName(bundle.buildFullCateName());
            //获取分类额外数据，包文件名，方向等
            fetchCateExtraInfo(bundle.getCateName2(), bundle.getCid2());
        }
    }

    /**
     * Precondition: a room bean must already be stored, otherwise the user gets a toast and
     * nothing starts. An explicitly selected child category overrides the bundle's cid3.
     */
    public void startLiveWithCate(final MobileGameLiveLauncher.LiveBundle bundle, String selectCateId) {
        if (UserRoomInfoManager.getInstance().getRoomBean() == null) {
            ToastUtils.show("房间信息获取失败，请重试");
            return;
        }
        if (mView != null) {
            String packedId;
            if (bundle != null) {
                //确定包ID
                packedId = bundle.getType() == 1
                        ? ((MobileGameLiveLauncher.SDKLiveBundle) bundle).getAppId() : "";
                //确定cateId
                String cateId = bundle.getCid2();
                //确定分类ID：手动选择的为最高优先级
                final String cateID = TextUtils.isEmpty(selectCateId) ? bundle.getCid3() : selectCateId;
                //若当前分类ID不同，则设置新的分类
                if (!TextUtils.equals(cateId, UserRoomInfoManager.getInstance().getCateId()) ||
                        !TextUtils.equals(cateID, UserRoomInfoManager.getInstance().getChildId())) {
                    //显示加载框
                    mView.showLoading("请稍候");
                    //设置分类
                    DYApiManager.getInstance().sendRoomRequest(packedId, cateId, cateID, new HttpCallback<ModifyCateCmtBean>() {
                        @Override
                        public void onSuccess(ModifyCateCmtBean bean, String msg) {
                            if (mView == null) {
                                return;
                            }
                            mView.dismissLoading();
                            mView.startLive(bean);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            if (mView == null) {
                                return;
                            }
                            mView.dismissLoading();
                            //无分类权限
                            if (code == 10) {
                                mView.showNeedCertifyDialog();
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    });
                    // The early return stops startLive() from also running before the category
                    // change answers.
                    return;
                }
            }
            mView.startLive();
        }
    }

    /**
     * The bundle must not be null, because it is read at once. packgeName stays null unless the
     * bundle is type 1.
     */
    public void autoApplyRoom(MobileGameLiveLauncher.LiveBundle bundle) {
        final String cateId = bundle.getCid2();
        final String childId = bundle.getCid3();
        String packgeName = null;
        if (bundle.getType() == 1) {
            packgeName = ((MobileGameLiveLauncher.SDKLiveBundle) bundle).getAppId();
        }

        MasterLog.info("prelive-", "\n自动申请直播间: " + cateId + "---" + childId);
        if (mView != null) {
            mView.showLoading("请稍候");
            DYApiManager.getInstance().requestLiveRoomAuthNullable(packgeName, cateId, "0", childId, new HttpCallback() {
                @Override
                public void onSuccess(Object bean, String msg) {
                    // The success toast shows even if the view is already detached.
                    ToastUtils.show(CommonUtils.getString(R.string.toast_apply_lroom_success));
                    if (mView != null) {
                        mView.dismissLoading();
                    }
                    MasterLog.info("prelive-", "\n自动申请直播间成功");
                    // The has_room preference is marked before the room is reloaded.
                    // fetchRoomInfo(true, true, null) then loads the new room and starts live by
                    // itself.
                    UserInfoManger.getInstance().putStringPref("has_room", "1");
                    fetchRoomInfo(true, true, null);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (mView == null) {
                        return;
                    }
                    mView.dismissLoading();
                    // Here the certification dialog is tied to code 12, not code 10 as in
                    // startLiveWithCate; any other failure hands the message to autoApplyRoomFail.
                    if (code == 12) {
                        mView.showNeedCertifyDialog();
                    } else {
                        mView.autoApplyRoomFail(msg);
                    }
                }
            });
        }
    }
}
