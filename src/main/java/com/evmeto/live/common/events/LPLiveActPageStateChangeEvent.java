/*
 * Message event carrying an int page state; STATE_ONE to STATE_THREE name the values 1 to 3, but
 * neither the constructor nor setPageState checks the range, so any int is kept.
 */
package com.evmeto.live.common.events;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class LPLiveActPageStateChangeEvent extends DYAbsMsgEvent {

    public LPLiveActPageStateChangeEvent(int pageState) {
        this.pageState = pageState;
    }

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    private int pageState;

    public int getPageState() {
        return pageState;
    }

    public void setPageState(int pageState) {
        this.pageState = pageState;
    }
}
