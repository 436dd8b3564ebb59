/*
 * Callbacks a presenter uses to report 1v1 invite traffic to the screen: continue replies, invite
 * and answer acknowledgements split into success and failure code, and pushed invite and answer
 * messages.
 */
package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.LittleGamePBProto;

public interface LittleInviteView {
    void goonAck(LittleGamePBProto.Goon1V1Ack goon1V1Ack);

    void inviteFightAckSuccess(LittleGamePBProto.InviteGameAck inviteGameAck);

    void inviteFightAckFail(int result);

    void inviteFightMsg(LittleGamePBProto.InviteGameMsg inviteGameMsg);

    void answerFightAckSuccess(LittleGamePBProto.AnswerInviteGameAck answerGameAck);

    void answerFightAckFail(int result);

    void answerFightMsg(LittleGamePBProto.AnswerInviteGameMsg answerInviteGameMsg);
}
