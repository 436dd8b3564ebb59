/*
 * Prepares a camera broadcast before it goes live. startPreLive resets the shared
 * UserRoomInfoManager singleton, then either loads the user's existing room or creates one and
 * calls startPreLive again. Loaded room data is stored in that singleton, and later steps read the
 * category id, display name and orientation back from it. The view receives title, category and
 * banner updates through IPreLiveView while a waiting dialog is shown. launchRecorder is the exit:
 * it sends the edited title, opens the portrait or landscape recorder and closes this screen.
 */
package com.dy.live.activity.prelive;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.activity.changeroomtitle.ChangeRoomModel;
import com.dy.live.activity.livehomepage.ILiveHomePageModel;
import com.dy.live.activity.livehomepage.LiveHomePageModel;
import com.dy.live.activity.modifycategory.IModifyCategoryModel;
import com.dy.live.activity.modifycategory.ModifyCategoryModel;
import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.RoomTitleStatusBean;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.common.RankInfoManager;
import com.dy.live.utils.GIftEffectDownloadUtil;
import com.dy.live.utils.SpecificCateChecker;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;

/***
 * 摄像头预开播处理业务逻辑
 */
class CameraPreLivePresenter extends BasePresenter<IPreLiveView> {

    /**
     * Set to true only when createRoom succeeds, and passed to the recorder as the "isNewlyApply"
     * extra; it stays false for users who already had a room.
     */
    private boolean newlyApplied;
    /**
     * One model instance is shared by refreshRoomInfo and fetchRoomInfo for room, share and danmu
     * config loads.
     */
    private ILiveHomePageModel homePageModel = new LiveHomePageModel();

    /**
     * Both branches call mView directly without a null check, so a view must be attached before
     * this is called.
     */
    public void startPreLive(SpecificCateChecker.Bundle data) {
        RankInfoManager.getInstance().preloadMedals();
        UserRoomInfoManager.getInstance().reset();
        if (UserInfoManger.getInstance().hasOwnRoom()) {
            fetchRoomInfo(data);
            refreshRoomInfo();
        } else {
            createRoom(data);
        }
    }

    /***
     * 启动录制
     */
    public void launchRecorder(boolean isPortrait, boolean isPreview, Activity activity) {
        // Uploads are paused before the recorder activity is started.
        PluginVideoRecorder.pauseAllUploads();
        // The title request is fired without waiting for it, so launching continues whether or not
        // it succeeds.
        syncRoomTitle();
        Intent intent = new Intent();
        intent.putExtra("isNewlyApply", newlyApplied);
        intent.putExtra("isPreview", isPreview);
        // 设置直播参数，传给直播页面
        if (isPortrait) {
            // Face effects are downloaded only for the portrait recorder; the landscape branch
            // skips them.
            GIftEffectDownloadUtil.getInstance().downloadFaceEffects(activity, null);
            intent.setClass(activity, RecorderCameraPortraitActivity.class);
        }else {
            intent.setClass(activity, RecorderCameraLandActivity.class);
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in_200, R.anim.hold);
        // Finishing here removes the pre-live screen, so backing out of the recorder does not
        // return to it.
        activity.finish();
    }

    /**
     * 同步房间标题
     */
    private void syncRoomTitle() {
        // With no view attached, no title is sent at all.
        if (mView != null) {
            String roomTitle = mView.getRoomTitle();
            // The request runs on its own, so a failed title change does not stop the launch; its
            // error is shown.
            new ChangeRoomModel().changeRoomTitle(roomTitle, new HttpCallback<RoomTitleStatusBean>() {
                @Override
                public void onSuccess(RoomTitleStatusBean result, String msg) {

                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.show(msg);
                }
            });
        }
    }

    /***
     * 刷新房间信息
     */
    private void refreshRoomInfo() {
        homePageModel.loadShareContent();
        homePageModel.loadLiveShareContent();
        UserRoomInfoManager.getInstance().setRoomTitle(UserInfoManger.getInstance().getAvatar());
    }

    /**
     * Shows the waiting dialog, then loads the room. On success it stores the bean, loads gift
     * info and danmu config by room id, and shows the title. It then runs the category check; the
     * dialog is closed either in onResult or at the end of autoModifyCategory.
     */
    private void fetchRoomInfo(final SpecificCateChecker.Bundle data) {
        mView.showWaitingDialog();
        homePageModel.loadRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean bean, String msg) {
                if (bean != null) {
                    UserRoomInfoManager.getInstance().setRoomBean(bean);
                    GiftInfoManager.getInstance().loadGiftInfo(bean);

                    homePageModel.loadDanmuConfig(bean.getId());

                    if (mView != null) {
                        mView.updateRoomTitle(bean.getName());
                    }
                    // 检查标签是否有效
                    SpecificCateChecker cateChecker = new SpecificCateChecker(data);
                    // onResult shows the checked category name and banner. onFinished then decides
                    // whether to restore the previous category.
                    cateChecker.checkCategory(new SpecificCateChecker.Listener() {
                        @Override
                        public void onResult(String cateName) {
                            if (mView != null) {
                                mView.updateRoomCate(cateName);
                                mView.dismissDialog();
                                mView.showBannerView(UserRoomInfoManager.getInstance().getCateId());
                            }
                        }

                        @Override
                        public void onFinished() {
                            autoModifyCategory();
                        }
                    });

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.dismissDialog();
                    mView.showFatalErrorDialog(msg);
                }
            }

            // When the token had expired, the whole fetch is repeated with the same data, which
            // shows the waiting dialog again.
            @Override
            protected void onTokenRefresh(boolean tokenExpired, String msg) {
                super.onTokenRefresh(tokenExpired, msg);
                if (tokenExpired) {
                    fetchRoomInfo(data);
                }
            }
        });
    }

    /**
     * If restoreLastCate returns true, the restored category and child ids are submitted to the
     * server. Every path ends by showing the current category name and banner and closing the
     * dialog.
     */
    private void autoModifyCategory() {
        // 自动修改分类为上次的分类
        if (UserRoomInfoManager.getInstance().restoreLastCate()) {
            MasterLog.info("dev-", "自动修改成上次的分类");
            IModifyCategoryModel categoryModel = new ModifyCategoryModel();
            ModifyCategoryModel.CategoryCallback.CommitCateChange commitCallback = new ModifyCategoryModel.CategoryCallback.CommitCateChange() {
                @Override
                public void onCommitSuccess(ModifyCateCmtBean bean) {
                    if (mView != null) {
                        mView.updateRoomCate(UserRoomInfoManager.getInstance().getCateDisplayName());
                        mView.showBannerView(UserRoomInfoManager.getInstance().getCateId());
                        mView.dismissDialog();
                    }
                }

                @Override
                public void onCommitError(int errorCode, String msg) {
                    // The last category is cleared before the display name is read again, so the
                    // view reflects the state after the failed restore.
                    UserRoomInfoManager.getInstance().clearLastCate();
                    if (mView != null) {
                        mView.updateRoomCate(UserRoomInfoManager.getInstance().getCateDisplayName());
                        mView.showBannerView(UserRoomInfoManager.getInstance().getCateId());
                        mView.dismissDialog();
                    }
                }
            };
            // Vertical rooms go through submitCateChangeSafe, and all others go through
            // submitCateChange; both get the same callback.
            if (UserRoomInfoManager.getInstance().isVertical()) {
                categoryModel.submitCateChangeSafe(UserRoomInfoManager.getInstance().getCateId(), UserRoomInfoManager.getInstance().getChildId(), commitCallback);
            } else {
                categoryModel.submitCateChange(UserRoomInfoManager.getInstance().getCateId(), UserRoomInfoManager.getInstance().getChildId(), commitCallback);
            }
        } else {
            if (mView != null) {
                mView.updateRoomCate(UserRoomInfoManager.getInstance().getCateDisplayName());
                mView.showBannerView(UserRoomInfoManager.getInstance().getCateId());
                mView.dismissDialog();
            }
        }
    }

    /**
     * Shows the rules view and the waiting dialog, then saves room settings. On success it records
     * the "has_room" preference as "1" and re-enters startPreLive to load the new room. On failure
     * it shows a fatal error.
     */
    private void createRoom(final SpecificCateChecker.Bundle data) {
        mView.showRulesView();
        mView.showWaitingDialog();
        DYApiManager.getInstance().saveRoomSettingsAlt("0", "0", "0", new HttpCallback() {
            @Override
            public void onSuccess(Object bean, String msg) {
                UserInfoManger.getInstance().putStringPref("has_room", "1");
                startPreLive(data);
                // The flag is set in this success callback only, so a failed creation leaves it
                // false.
                newlyApplied = true;
                if (mView != null) {
                    mView.dismissDialog();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.dismissDialog();
                    mView.showFatalErrorDialog(msg);
                }
            }
        });
    }
}
