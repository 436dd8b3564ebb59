/*
 * A RelativeLayout that registers itself with LiveAgentHelper as a plain LAEventDelegate, so it
 * receives only layer and global events. Both callbacks write an empty info entry under
 * "newMsgEvent".
 */
package com.evmeto.live.liveagent.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.orhanobut.logger.MasterLog;

public class TestWegit1 extends RelativeLayout implements LAEventDelegate {

    private static final String logTag = "newMsgEvent";
    /**
     * Sender returned by registration, kept but never used here.
     */
    LiveAgentSendMsgDelegate mMsgSender;

    public TestWegit1(Context context) {
        // Delegates to the two-argument constructor, so both construction paths register.
        this(context, null);
    }

    public TestWegit1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMsgSender = LiveAgentHelper.registerDelegate(context, this);
    }


    @Override
    public void onEvent(DYAbsLayerEvent msgEvent) {
        MasterLog.info(logTag, "");
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent globalMsgEvent) {
        MasterLog.info(logTag, "");
    }
}
