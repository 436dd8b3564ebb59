/*
 * Launches camera live streaming with a preset category carried into the pre-live screen. It
 * reuses the parent's whole check flow and replaces only startPreLive. Because fromType stays
 * COMMON, an unnamed user is sent to the login module.
 */
package com.dy.live.common;

import android.app.Activity;
import android.content.Intent;

import com.dy.live.activity.prelive.CameraPreLiveActivity;
import com.dy.live.utils.SpecificCateChecker;

import de.greenrobot.event.EventBus;

import tv.douyu.view.eventbus.BaseEvent;

/**
 * 携带指定分类信息进入开播前页面
 */
public class CameraLiveLauncherOnSpecificCate extends CameraLiveLauncher {

    private SpecificCateChecker.Bundle cateBundle;

    public CameraLiveLauncherOnSpecificCate(SpecificCateChecker.Bundle cateBundle) {
        this.cateBundle = cateBundle;
    }

    /**
     * Repeats the parent's event post and transition, so changes to the parent's startPreLive are
     * not picked up here.
     */
    @Override
    protected void startPreLive(Activity activity) {
        //已通过实名认证，跳转到开播前页面
        EventBus.getDefault().post(new BaseEvent(20));
        Intent intent = new Intent(activity, CameraPreLiveActivity.class);
        // This extra is the only difference from the parent: the bundle travels under
        // key_spc_cate_bundle.
        intent.putExtra("key_spc_cate_bundle", cateBundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(air.tv.douyu.comics.R.anim.fade_in_200, air.tv.douyu.comics.R.anim.hold);

    }
}
