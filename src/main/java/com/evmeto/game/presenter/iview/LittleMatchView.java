/*
 * Callbacks for match start acknowledgements, matched-game pushes and set-sex replies, with a
 * separate failure method that carries the result code.
 */
package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.LittleGamePBProto;

public interface LittleMatchView {
    void startGameMatchAck(LittleGamePBProto.StartGameMatchAck startGameMatchAck);

    void startGameMachAckFail(int result);

    void gameMatchMsg(LittleGamePBProto.GameMatchedMsg gameMatchedMsg);

    void setUserSexAck(CenterPBProto.SetUserSexAck setUserSexAck);
}
