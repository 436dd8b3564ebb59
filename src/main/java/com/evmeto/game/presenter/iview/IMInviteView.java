/*
 * Callback delivering an incoming invite, as a LittleMatchBean, to the screen.
 */
package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.LittleMatchBean;

public interface IMInviteView {
    void dealIMInvite(LittleMatchBean littleMatchBean);
}
