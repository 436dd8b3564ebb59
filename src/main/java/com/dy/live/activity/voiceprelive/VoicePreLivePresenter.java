/*
 * Drives the voice pre-live screen by linking a LiveHomePageModel to the attached
 * IVoicePreLiveView in mView. loadRoomInfo is the entry point. If the user already owns a room, it
 * fetches the room and fills in the title, category and voice background; otherwise it applies for
 * a room and calls loadRoomInfo again when the application succeeds. The voice category id list is
 * loaded alongside, and hasCid checks against it. Every callback tests mView for null before using
 * it, so a response that arrives after the view is gone changes only manager and model state.
 */
package com.dy.live.activity.voiceprelive;

import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.changeroomtitle.ChangeRoomModel;
import com.dy.live.activity.livehomepage.ILiveHomePageModel;
import com.dy.live.activity.livehomepage.LiveHomePageModel;
import com.dy.live.activity.presenter.BasePresenter;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.AudioBgBean;
import com.dy.live.bean.RoomTitleStatusBean;
import com.dy.live.common.GiftInfoManager;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;

public class VoicePreLivePresenter extends BasePresenter<IVoicePreLiveView> {

    /**
     * Created once per presenter and shared by every request below.
     */
    private ILiveHomePageModel homePageModel;
    /**
     * Stays null until the first getVoiceCidList callback arrives.
     */
    private List<String> cidList;

    public VoicePreLivePresenter() {
        homePageModel = new LiveHomePageModel();
        // Rank info starts loading at construction, before any view is attached.
        homePageModel.refreshRankInfo();
    }


    /**
     * loadCidList runs in both branches, so after a successful application the list is requested
     * once more when the success callback calls back in here.
     */
    public void loadRoomInfo() {
        if (UserInfoManger.getInstance().hasOwnRoom()) {
            // Seeds the stored room title from the user's info; a successful fetch then shows
            // bean.getName() on screen instead.
            UserRoomInfoManager.getInstance().setRoomTitle(UserInfoManger.getInstance().getRoomTitle());
            fetchRoomInfo();
            refreshHomePageModel();
        } else {
            applyRoom();
        }
        loadCidList();
    }

    private void refreshHomePageModel() {

        homePageModel.loadShareContent();
        homePageModel.loadLiveShareContent();
    }

    private void loadCidList() {

        homePageModel.getVoiceCidList(new LiveHomePageModel.VoiceCidListResult() {
            @Override
            public void onCidListLoaded(List<String> cidList) {
                // Replaces the whole list, so the most recent response is the one kept.
                VoicePreLivePresenter.this.cidList = cidList;
            }
        });

    }

    /**
     * 申请开播间
     */
    private void applyRoom() {
        // Only the error path closes this dialog here; on success it is closed later by
        // fetchRoomInfo's callbacks, reached through loadRoomInfo.
        mView.showWaitingDialog();
        homePageModel.applyRoom(new LiveHomePageModel.ApplyRoomResult() {
            @Override
            public void onApplySuccess() {
                if (mView != null) {
                    mView.showToast("申请直播间成功");
                    // onApplyRoomSuccess is called right after the room fetch is started, before
                    // that fetch has returned.
                    loadRoomInfo();
                    mView.onApplyRoomSuccess();
                }
            }

            @Override
            public void onApplyError(String msg) {
                if (mView != null) {
                    mView.dismissDialog();
                    mView.showErrorFinishDialog("申请直播间失败", msg);
                }
            }
        });
    }

    private void fetchRoomInfo() {
        homePageModel.loadRoomInfo(new HttpCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean bean, String msg) {
                // A null bean goes through the normal failure path, with code -2 and an empty
                // message, so the user sees the same error-and-finish dialog.
                if (bean == null) {
                    onFailure(-2, "");
                    return;
                }
                // The bean must be stored before getCateDisplayName is read below, because that
                // value comes from this manager's state.
                UserRoomInfoManager.getInstance().setRoomBean(bean);
                GiftInfoManager.getInstance().loadGiftInfo(bean);
                if (mView != null) {
                    mView.dismissDialog();
                    mView.unlockClick();
                    mView.setRoomTitle(bean.getName());
                    mView.setCategory(UserRoomInfoManager.getInstance().getCateDisplayName());

                    // The voice background reaches the view as an AudioBgBean built from the
                    // room's background id and URL.
                    AudioBgBean audioBgBean = new AudioBgBean();
                    audioBgBean.setId(bean.getVoiceBgId());
                    audioBgBean.setBgPic(bean.getVoiceBgUrl());
                    mView.updateVoiceBg(audioBgBean);
                }

                // These loads run whether or not a view is attached, because they need only the
                // bean.
                homePageModel.loadDanmuConfig(bean.getId());

                homePageModel.loadShareContent();
                homePageModel.loadLiveShareContent();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.dismissDialog();
                    mView.showErrorFinishDialog("获取房间信息失败", msg);
                }
            }

            @Override
            protected void onTokenError(boolean tokenIncorrent, String msg) {
                // When tokenIncorrent is true, the whole fetch is sent again with a new callback;
                // otherwise the screen is closed.
                super.onTokenError(tokenIncorrent, msg);
                if (tokenIncorrent) {
                    fetchRoomInfo();
                } else {
                    if (mView != null) {
                        mView.finishCurrentActivity();
                    }
                }
            }
        });
    }


    /**
     * The request is sent without any checks here. A success result is ignored, and only a failure
     * reaches the user, as a toast.
     */
    public void updateRoomTitle(String title) {
        new ChangeRoomModel().changeRoomTitle(title, new HttpCallback<RoomTitleStatusBean>() {
            @Override
            public void onSuccess(RoomTitleStatusBean room, String msg) {
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mView != null) {
                    mView.showToast("修改房间标题失败");
                }
            }
        });

    }

    /**
     * cid是否在电台cid列表内
     */
    public boolean hasCid(String cid) {
        // Returns false until the list has loaded, then does an exact string match with contains.
        return cidList != null && cidList.contains(cid);
    }


}
