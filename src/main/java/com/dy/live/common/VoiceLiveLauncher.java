/*
 * Voice-live variant of CameraLiveLauncher that replaces four hooks: real-name verification and
 * phone binding both start with the value 5, the permission hook checks permission 21, and the
 * pre-live step posts BaseEvent(20) and then opens VoicePreLiveActivity with a fade-in transition.
 */
package com.dy.live.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.dy.live.activity.voiceprelive.VoicePreLiveActivity;

import de.greenrobot.event.EventBus;

import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * 语音直播入口启动
 */

public class VoiceLiveLauncher extends CameraLiveLauncher {
    @Override
    protected void goToRealNameAuth(Activity activity) {
        SwitchUtil.startIdentityVerifyForResult((Context) activity, 5);
    }

    @Override
    protected void goToMobileBind(Activity activity) {
        MobileBindActivity.start(activity, 5);
    }

    @Override
    protected boolean hasCameraPermission(Activity activity) {
        // Despite the hook's name, the only check made is the one with argument 21.
        if (!DYPermissionUtils.checkPermission(activity, 21)) {
            return false;
        }
        return true;
    }

    @Override
    protected void startPreLive(Activity activity) {
        EventBus.getDefault().post(new BaseEvent(20));
        Intent intent = new Intent(activity, VoicePreLiveActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(air.tv.douyu.comics.R.anim.fade_in_200, air.tv.douyu.comics.R.anim.hold);
    }
}
