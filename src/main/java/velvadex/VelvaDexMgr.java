/*
 * Per-context controller that holds one flag: whether the viewer closed the contest bar. The
 * widget sets the flag from its close button and reads it before showing the bar again. A room
 * change or the end of the activity clears it, so a new room starts with the bar allowed.
 */
package velvadex;

import android.content.Context;

import com.evmeto.live.liveagent.controller.LiveAgentAllController;

/**
 * 直播间主活动PK管理器
 */

public class VelvaDexMgr extends LiveAgentAllController {
    private boolean mIsDismissed;

    public VelvaDexMgr(Context context) {
        super(context);
        mIsDismissed = false;
    }

    @Override
    public void onRoomChange() {
        mIsDismissed = false;
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        mIsDismissed = false;
    }

    public void setDismissed(boolean dismissed) {
        this.mIsDismissed = dismissed;
    }

    public boolean isDismissed() {
        return mIsDismissed;
    }
}
