/*
 * A controller subclass whose only change is that onRoomChange writes an empty info entry under
 * the "liveagent" tag.
 */
package com.evmeto.live.liveagent.test;

import android.content.Context;

import com.evmeto.live.liveagent.controller.LiveAgentAllController;
import com.orhanobut.logger.MasterLog;

public class TestController extends LiveAgentAllController {
    public TestController(Context context) {
        super(context);
    }

    @Override
    public void onRoomChange() {
        MasterLog.info("liveagent", "");
    }
}
