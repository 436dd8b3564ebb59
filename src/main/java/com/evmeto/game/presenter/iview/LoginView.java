/*
 * Login result callbacks: the user's info on success, otherwise LoginAckFail.
 */
package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.CenterPBProto;

public interface LoginView {
    void LoginAck(CenterPBProto.UserInfo user);

    void LoginAckFail();
}
