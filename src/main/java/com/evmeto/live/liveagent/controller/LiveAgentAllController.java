/*
 * Gives the LiveAgentReceiveAllDelegate callbacks default bodies so concrete controllers override
 * only what they need. Callbacks that LiveAgentCommonController also declares forward to it
 * through super. The stream, danmu-connection and activity resume/stop callbacks only log under
 * TAG when MasterLog debug logging is on. onRoomChange stays abstract, so each concrete subclass
 * must supply it.
 */
package com.evmeto.live.liveagent.controller;

import android.content.Context;
import android.content.res.Configuration;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.interfaces.LiveAgentReceiveAllDelegate;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.orhanobut.logger.MasterLog;

/**
 * 【liveagent】组件属性回调接口的空实现
 */

public abstract class LiveAgentAllController extends LiveAgentCommonController implements LiveAgentReceiveAllDelegate {

    /**
     * The base constructors register this controller and derive the room type from liveContext, so
     * the kind of context passed here decides what isUserSide and isAnchorSide report.
     */
    public LiveAgentAllController(Context liveContext) {
        super(liveContext);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {
        super.onGlobalEvent(event);
    }

    @Override
    public void onRoomInfoSuccess() {
        super.onRoomInfoSuccess();
    }

    @Override
    public void onRoomInfoFailed(String code, String msg) {
        super.onRoomInfoFailed(code, msg);
    }

    @Override
    public void onRoomRtmpSuccess(RoomRtmpInfo roomRtmpInfo) {
        // Does nothing with roomRtmpInfo; a subclass that needs the stream info must override
        // this.
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public void onRoomRtmpFailed(String code, String msg) {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public void onDanmuConnectSuccess() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public void onDanmuConnectFail() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, the LiveAgentCommonController default, unless a subclass overrides it.
        return super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keep the super call in overrides: LiveAgentCommonController recomputes the room type
        // here when the orientation changes.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResume() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public void onActivityStop() {
        if (MasterLog.isDebug()) {
            MasterLog.info(TAG, "");
        }
    }

    @Override
    public void onActivityDestroy() {
        // The super call releases the stored live context in LiveAgentCommonController.
        super.onActivityDestroy();
    }

    @Override
    public void onAnchorStartLiveSuccess() {
        super.onAnchorStartLiveSuccess();
    }

    @Override
    public void onAnchorStartLiveFail() {
        super.onAnchorStartLiveFail();
    }


    /**
     * Declared abstract again, so concrete controllers must implement the room-switch callback.
     */
    @Override
    public abstract void onRoomChange();

}
