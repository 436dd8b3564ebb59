/*
 * Adds to the base controller a stored reference to the live host context, plus default room and
 * lifecycle callbacks that only log when debug logging is on. On a change to landscape or portrait
 * orientation it reruns initRoomType, so the room-type checks follow the new orientation. On
 * activity destroy it drops the context, after which getLiveContext and getLiveActivity return
 * null. getContext and getString go through the application instance instead.
 */
package com.evmeto.live.liveagent.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.StringRes;

import com.evmeto.live.liveagent.interfaces.LiveAgentReceiveCommonDelegate;
import com.evmeto.module.base.DYBaseApplication;
import com.orhanobut.logger.MasterLog;

import tv.douyu.exception.DYNewDebugException;

public abstract class LiveAgentCommonController extends LiveAgentBaseController implements LiveAgentReceiveCommonDelegate {

    /**
     * Assigned after super returns, so the field is still null while the base constructor runs
     * initRoomType and registration.
     */
    private Context mLiveContext;

    public LiveAgentCommonController(Context liveContext) {
        super(liveContext);
        mLiveContext = liveContext;
    }

    @Override
    public void onRoomInfoSuccess() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public void onRoomInfoFailed(String code, String msg) {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public abstract void onRoomChange();

    @Override
    public void onActivityFinish() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public boolean onBackPressed() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
        // The default does not consume the back press; subclasses return their own result.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientations other than landscape and portrait leave mRoomType unchanged. A user
        // landscape room stored as 1 becomes 2 if DYWindowUtils.isLandscape() reports landscape
        // during the refresh. After onActivityDestroy the context is null, so a refresh would set
        // ROOM_TYPE_UNKNOW.
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }

        //在配置文件发生改变时重新设置房间类型
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            //刷新房间类型
            initRoomType(mLiveContext);
        }
    }

    @Override
    public void onActivityDestroy() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
        // After this, getLiveContext and getLiveActivity return null.
        mLiveContext = null;
    }

    @Override
    public void onAnchorStartLiveSuccess() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public void onAnchorStartLiveFail() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    /**
     * 获取直播上下文
     * 非Application
     */
    protected Context getLiveContext() {
        return mLiveContext;
    }

    /**
     * 获取Application上下文
     * 不可以用于获取 Theme
     */
    protected Context getContext() {
        // Use this where no Activity is needed; unlike getLiveContext, it stays available after
        // destroy.
        return DYBaseApplication.getInstance();
    }

    /**
     * 获取直播宿主Activity
     */
    protected Activity getLiveActivity() {
        // Returns null when the live context is not an Activity or has already been released.
        return (mLiveContext instanceof Activity) ? (Activity) mLiveContext : null;
    }

    public String getString(@StringRes int id) {
        String string = "";
        try {
            // A lookup failure, such as a missing resource id, is reported through
            // DYNewDebugException.toast, and the empty default is returned instead of throwing.
            string = DYBaseApplication.getInstance().getString(id);
        } catch (Exception e) {
            DYNewDebugException.toast(e);
        }
        return string;
    }

}
