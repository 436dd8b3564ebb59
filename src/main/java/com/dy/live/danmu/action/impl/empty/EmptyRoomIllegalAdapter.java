/*
 * A do-nothing IRoomIllegalView whose status check always answers false and whose active, deactive
 * and reset calls have no effect.
 */
package com.dy.live.danmu.action.impl.empty;

import com.dy.live.danmu.action.IRoomIllegalView;

public class EmptyRoomIllegalAdapter implements IRoomIllegalView {
    @Override
    public boolean isIllegalStatus() {
        return false;
    }

    @Override
    public void active(Object data) {

    }

    @Override
    public void deactive() {

    }

    @Override
    public void reset() {

    }
}
