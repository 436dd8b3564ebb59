/*
 * Opens the video recorder after a chain of gates, each of which stops the launch with a message
 * or dialog: the upload switch in AppConfig, Android KitKat or newer, a permission check, not
 * being in an audio room, having a nickname and having a bound phone. The FromType given to the
 * constructor only changes which login dialog appears, and the TopicBean is only handed to the
 * recorder. launchForRoom is a separate static path that checks just the audio room and opens the
 * recorder with a time limit.
 */
package com.dy.live.common;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.dy.live.utils.CommonUtils;
import com.dy.video.controller.Constant;

import tv.douyu.control.manager.AudioDialogManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.view.activity.MobileBindDialog;

public class VideoRecorderLauncher implements Constant {

    private TopicBean topic;
    /**
     * Stays NONE when built from a topic, so that path shows the default login dialog; topic stays
     * null when built from a FromType.
     */
    private FromType fromType = FromType.NONE;

    public VideoRecorderLauncher(TopicBean topic) {
        this.topic = topic;
    }

    public VideoRecorderLauncher(FromType fromType) {
        this.fromType = fromType;
    }

    public void launch(Activity activity) {
        if (AppConfig.getInstance().isUploadVideoSwitchOn() == false) {
            ToastUtils.show((CharSequence) "该功能暂时不可用");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 安卓4.4以下系统不支持视频录制
            ToastUtils.show((CharSequence) "安卓4.4以下系统不支持录制视频功能");
            return;
        }
        // On a failed check the launch stops here with no toast of its own.
        if (!DYPermissionUtils.checkPermission(activity, 14))
            return;
            if (!VoiceControlClient.getInstance(activity.getApplicationContext()).isInAudioRoom()) {
                UserInfoManger infoManager = UserInfoManger.getInstance();
                // Login is checked before phone binding, so a user missing both sees only the
                // login dialog.
                if (!infoManager.hasNickname()){
                    showLoginDialog(activity);


                }else if (!infoManager.isPhoneBound()) {
                    MobileBindDialog dialog = new MobileBindDialog(activity);
                    dialog.setRegisterVisible(false);
                    dialog.setTips("绑定手机就可拍摄上传视频啦");
                    dialog.show();
                }else{
                    launchRecorder(activity);
                }
            } else {
                // 正在语音房间，不能使用录像功能
                AudioDialogManager.getInstance().showMessageDialog(activity, CommonUtils.getString(R.string.can_not_publish_video_when_in_audio_room));
            }
    }


    /**
     * 根据来源不同展示不同的登陆弹框
     */
    private void showLoginDialog(final Activity activity) {

        // The two fragment sources pass an extra tag string and 0 to the login dialog; every other
        // source, NONE included, uses the two-argument form.
        switch (fromType) {
            case RECO_FRAGMENT:

                LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_open_video_home", 0);
                break;

            case MORE_FRAGMENT:

                LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_open_video_my", 0);
                break;

            default:

                LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName());
                break;
        }

    }

    private void launchRecorder(Activity activity) {
        PluginVideoRecorder.openRecorderWithTopic(activity, topic);
    }

    /**
     * 启动录制页面，并设置拍摄的限制时长
     */
    public static void launchForRoom(Context context, long duration) {
        if (VoiceControlClient.getInstance(context.getApplicationContext()).isInAudioRoom()) {
            // 正在语音房间，不能使用录像功能
            ToastUtils.show((CharSequence) context.getString(R.string.can_not_publish_video_when_in_audio_room));
            return;
        }
        // Unlike launch, no switch, version, permission, login or phone check runs here, and
        // duration is passed on as given.
        PluginVideoRecorder.openRecorderWithTimeLimit(context, duration);
    }

    /**
     * 来源类型
     *
     */
    public enum FromType {
        NONE,
        RECO_FRAGMENT,
        MORE_FRAGMENT;
    }
}
