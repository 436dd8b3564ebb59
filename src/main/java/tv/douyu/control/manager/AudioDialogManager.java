/*
 * Shows voice-chat dialogs over the current activity: a one-button message dialog and an invite
 * dialog for another user. showAudioInviteIfNeeded first checks the top activity and several
 * global states, then asks the server through requestAudioInvite. Only on a successful response
 * does it build the invite dialog. It keeps a reference to that dialog so a new invite is not
 * shown while one is visible.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.evmeto.module.base.manager.DYActivityManager;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.GlobalVaries;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.view.dialog.AudioInviteDialog;

/**
 * 语音连麦的dialog，包括消息提示，连麦邀请
 */

public class AudioDialogManager {

    private static AudioDialogManager instance;
    private AudioInviteDialog inviteDialog;

    private AudioDialogManager() {
    }

    public static AudioDialogManager getInstance() {
        if (instance == null) {
            instance = new AudioDialogManager();
        }
        return instance;
    }

    public void showMessageDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Both callbacks are empty, so tapping the button starts no further action here.
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        myAlertDialog.setMessage((CharSequence) msg);
        myAlertDialog.showPositiveButton(CommonUtils.getString(R.string.audio_room_i_know));
        myAlertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

            @Override
            public void positiveEvent() {
            }

            @Override
            public void negativeEvent() {
            }

        });
        myAlertDialog.show();
    }

    public void showAudioInviteIfNeeded(final String userId, final String nickName, final String iconUrl) {
        // The dialog is tied to whichever activity is on top at call time. A null or finishing
        // activity means no invite is shown.
        final Activity activity = DYActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) return;
        // The application context is used only to reach the VoiceControlClient.
        final Context context = activity.getApplicationContext();
        GlobalVaries globalVaries = SoraApplication.getInstance().getGlobalVaries();
        // Invites are suppressed while any of these global flags is set or a video is being
        // published.
        if (globalVaries.getSplashSkipped() || globalVaries.getResumeNeeded() || PluginVideoRecorder.isPublishingVideo()) {
            return;
        }
        //语音控制正在使用同一个id时不弹出
        if (VoiceControlClient.getInstance(context).isActive()) {
            if (TextUtils.equals(VoiceControlClient.getInstance(context).getCurrentId(), userId)) {
                return;
            }
        }
        // A set hide-reported flag also suppresses the invite before any request is sent.
        if (SoraApplication.getInstance().getGlobalVaries().getHideReported()) {
            return;
        }

        APIHelper.getInstance().requestAudioInvite(userId, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object result) {
                // onSuccess forwards to onText, so both paths share the same display logic.
                onText((String) result);
            }

            @Override
            public void onText(String str) {
                // The activity may have finished during the request, so it is checked again. An
                // invite that is already showing blocks a new one.
                if (!activity.isFinishing() && (inviteDialog == null || !inviteDialog.isShowing())) {
                    inviteDialog = new AudioInviteDialog(activity);
                    inviteDialog.setCanceledOnTouchOutside(false);
                    inviteDialog.setInviteInfo(userId, nickName, iconUrl);
                    inviteDialog.setOwnerActivity(activity);
                    inviteDialog.show();
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                super.onFailure(errorCode, message);
                // On failure only a debug log is written, and the user sees nothing.
                MasterLog.debug("showAudioDialogIfNeeded errorCode--->" + errorCode);
            }
        });

    }

}
