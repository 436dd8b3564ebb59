package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.CenterPBProto;

/**
 * Receives the user's detail (profile, gifts, charm) from the game server.
 */
public interface PersonDetailView {
    void personDetailAck(CenterPBProto.GetUserDetailAck getUserDetailAck);
}
