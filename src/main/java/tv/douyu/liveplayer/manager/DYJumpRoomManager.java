/*
 * Moves the viewer from the current player screen to another room. jumpRoom fetches the room's
 * info, picks an audio or regular stream URL from the room type and hands it to enterRoom.
 * enterRoom then follows one of two paths. It can switch in place, telling the OnCallBackListener
 * and showing a confirmation toast 1.5 s later through MyHandler. Otherwise it releases the
 * current activity, starts the audio or mobile player screen and finishes itself.
 */
package tv.douyu.liveplayer.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.base.GlobalVaries;
import tv.douyu.base.SoraApplication;
import tv.douyu.common.IActivityDestroy;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.model.bean.RadioRoomBean;
import tv.douyu.player.rtmp.DYRtmpPlayerView;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.webview.AdWebActivity;

public class DYJumpRoomManager {
    private MyHandler mHandler;
    private DYRtmpPlayerView mPlayerView;
    private OnCallBackListener mCallBackListener;
    private Activity mActivity;
    private LoadingDialog mLoadingDialog;
    private static final int MSG_SWITCH_ROOM = 1;

    /**
     * Static, so it keeps no reference to the manager. On MSG_SWITCH_ROOM it clears the global
     * auto-play flag if set and shows the longer toast pointing to the watch history; otherwise it
     * shows the short one.
     */
    private static class MyHandler extends Handler {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_SWITCH_ROOM:
                    GlobalVaries globalVaries = SoraApplication.getInstance().getGlobalVaries();
                    if (globalVaries.getAutoPlay()) {
                        globalVaries.setAutoPlay(false);
                        ToastUtils.show("已为您切换房间，查看“观看足迹”可找到上一个房间", 1);
                    } else {
                        ToastUtils.show("已为您切换房间", 1);
                    }
                    break;
            }
        }
    }

    public DYJumpRoomManager(DYRtmpPlayerView playerView, Activity activity) {
        mPlayerView = playerView;
        mActivity = activity;
        initDialogAndHandler();
    }

    private void initDialogAndHandler() {
        mLoadingDialog = new LoadingDialog(mActivity);
        mHandler = new MyHandler();
    }

    public void setOnCallBackListener(OnCallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    public void jumpRoom(String roomId) {
        APIHelper.getInstance().requestRoomInfo(roomId, new DefaultCallback<RadioRoomBean>() {
            @Override
            public void onSuccess(RadioRoomBean param) {
                handleRoomBean(param);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show(msg);
            }

            // Hides the keyboard, takes the audio source or the big source depending on room type,
            // and enters the room. Any exception here is swallowed, so a malformed bean ends the
            // jump silently.
            public void handleRoomBean(RadioRoomBean roomBean) {
                super.onSuccess(roomBean);
                DYKeyboardUtils.hideKeyboard(mActivity);
                try {
                    String streamUrl = null;
                    if (TextUtils.equals(roomBean.getRoomType(), ""))
                        streamUrl = roomBean.getAudioSrc();
                    else
                        streamUrl = roomBean.getBigSrc();
                    enterRoom(roomBean.getRoomType(), roomBean.getIsVertical(), roomId, streamUrl);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * A room opened from a web page goes the same way as any other room jump.
     */
    public void jumpWebRoom(String roomId, String rid) {
        jumpRoom(roomId);
    }

    public void enterRoom(String roomType, String isVertical, String roomId, String src) {
        // Does nothing once the activity is finishing or destroyed, so a late network reply cannot
        // start screens from a dead activity.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;

        // The room switches in place only when both isVertical and roomType differ from the
        // compared value; the current activity and player stay alive.
        if (!TextUtils.equals(isVertical, "") && !TextUtils.equals(roomType, "")) {
            ToastUtils.show("");
            mHandler.sendEmptyMessageDelayed(MSG_SWITCH_ROOM, 1500);
            if (mCallBackListener != null)
                mCallBackListener.onChangeRoom(roomId);
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.setMessage("");
            }
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // The host activity must implement IActivityDestroy so it can release itself before
            // the next screen starts; any other activity gets a RuntimeException here.
            if (mActivity instanceof IActivityDestroy) {
                ((IActivityDestroy) mActivity).onDestroyRelease();
            } else {
                throw new RuntimeException("");
            }
            if (TextUtils.equals(roomType, "")) {
                AudioPlayerActivity.show(mActivity, roomId);
            } else {
                MobilePlayerActivity.show(mActivity, roomId, src, 1);
            }
            // Finishing after the new screen is shown leaves only the new player screen.
            mActivity.finish();
        }
    }

    /**
     * Started from the application instance rather than mActivity.
     */
    public void openAdWeb(String link, boolean autoTitle) {
        AdWebActivity.start(SoraApplication.getInstance(), link, autoTitle);
    }

    public interface OnCallBackListener {
        void onChangeRoom(String roomId);
    }
}
