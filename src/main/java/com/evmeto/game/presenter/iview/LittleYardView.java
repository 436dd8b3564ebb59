/*
 * Callbacks driven by LittleYardPresenter: yard entry and user data results, each split into
 * success and failure code, plus single pushed win broadcasts.
 */
package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.LittleGamePBProto;

import java.util.List;

public interface LittleYardView {
    void enterYardAckSuccess(LittleGamePBProto.EnterYardAck enterYardAck);

    void enterYardAckFail(int result);

    void userDataAckSuccess(List<LittleGamePBProto.SeniorWin> seniorWinList);

    void userDataAckFail(int result);

    void addBroadcastMsg(LittleGamePBProto.SeniorWin seniorWin);
}
