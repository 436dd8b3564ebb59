/*
 * A RelativeLayout that registers itself with LiveAgentHelper as a LiveAgentReceiveCommonDelegate
 * and keeps the sender it gets back. Every callback writes an empty info entry under the
 * "newMsgEvent" tag and does nothing more, so the view only shows which callbacks reach it.
 */
package com.evmeto.live.liveagent.test;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentReceiveCommonDelegate;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.orhanobut.logger.MasterLog;

public class TestWegit extends RelativeLayout implements LiveAgentReceiveCommonDelegate {

    private static final String logTag = "newMsgEvent";
    /**
     * Holds the sender returned at registration; nothing in this class sends through it.
     */
    LiveAgentSendMsgDelegate mMsgSender;

    public TestWegit(Context context) {
        // Chains to the two-argument constructor, so code-built and XML-inflated instances both
        // register.
        this(context, null);
    }

    public TestWegit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registration happens while the view is still being constructed, so the instance is
        // listed as a delegate as soon as it exists.
        mMsgSender = LiveAgentHelper.registerDelegate(context, this);
    }


    @Override
    public void onRoomChange() {
        MasterLog.info(logTag, "");

    }

    @Override
    public void onRoomInfoSuccess() {
        MasterLog.info(logTag, "");
    }

    @Override
    public void onRoomInfoFailed(String code, String msg) {
        MasterLog.info(logTag, "");
    }

    @Override
    public void onActivityFinish() {
        MasterLog.info(logTag, "");
    }

    @Override
    public boolean onBackPressed() {
        MasterLog.info(logTag, "");
        // false is the only result; it goes back to whatever dispatches the back press.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MasterLog.info(logTag, "");
    }

    @Override
    public void onActivityDestroy() {
        MasterLog.info(logTag, "");
    }


    @Override
    public void onEvent(DYAbsLayerEvent msgEvent) {
        MasterLog.info(logTag, "");
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent globalMsgEvent) {
        MasterLog.info(logTag, "");
    }

    @Override
    public void onAnchorStartLiveSuccess() {
        MasterLog.info(logTag, "");

    }

    @Override
    public void onAnchorStartLiveFail() {
        MasterLog.info(logTag, "");
    }
}
