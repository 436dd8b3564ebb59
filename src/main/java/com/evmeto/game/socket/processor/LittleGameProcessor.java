/*
 * Decodes one incoming socket message and broadcasts it on the app's RxBus. process builds a
 * LittleGameProtocol: it records the id, matches it against LittleSocketHelper's ACK and MSG
 * constants to pick a protobuf type, parses and logs the payload, and stores it in the matching
 * field. Parsing runs synchronously on the calling thread, but the result is posted to RxBusUtil
 * on the Android main thread. Bus listeners therefore receive it there and must read the field
 * that corresponds to getMsgId().
 */
package com.evmeto.game.socket.processor;

import com.evmeto.game.bean.LittleGamePBProto.AnswerInviteGameAck;
import com.evmeto.game.bean.LittleGamePBProto.AnswerInviteGameMsg;
import com.evmeto.game.bean.LittleGamePBProto.CancelGameMatchAck;
import com.evmeto.game.bean.LittleGamePBProto.ChatAck;
import com.evmeto.game.bean.LittleGamePBProto.ChatMsg;
import com.evmeto.game.bean.LittleGamePBProto.EnterYardAck;
import com.evmeto.game.bean.LittleGamePBProto.GameMatchedMsg;
import com.evmeto.game.bean.LittleGamePBProto.Goon1V1Ack;
import com.evmeto.game.bean.LittleGamePBProto.InviteGameAck;
import com.evmeto.game.bean.LittleGamePBProto.InviteGameMsg;
import com.evmeto.game.bean.LittleGamePBProto.LatelyGameInfoAck;
import com.evmeto.game.bean.LittleGamePBProto.MailGameMatchAck;
import com.evmeto.game.bean.LittleGamePBProto.PlayerLeaveGameMsg;
import com.evmeto.game.bean.LittleGamePBProto.SendEmoticonAck;
import com.evmeto.game.bean.LittleGamePBProto.SendEmoticonMsg;
import com.evmeto.game.bean.LittleGamePBProto.SendInviteMsgAck;
import com.evmeto.game.bean.LittleGamePBProto.SeniorWinMsg;
import com.evmeto.game.bean.LittleGamePBProto.StartGameMatchAck;
import com.evmeto.game.bean.LittleGamePBProto.SwitchMicMsg;
import com.evmeto.game.bean.LittleGamePBProto.UserDataAck;
import com.evmeto.game.bean.LittleGamePBProto.UserDataMsg;
import com.evmeto.game.bean.SocketMsg;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.socket.helper.LittleSocketHelper;
import com.evmeto.game.socket.protocol.LittleGameProtocol;
import com.evmeto.game.utils.RxBusUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LittleGameProcessor implements BusinessProcessor {

    /**
     * Entry point from the socket layer: msg supplies the id and protoBufBytes the protobuf
     * payload. It returns after parsing, but the post to the bus is delivered later through the
     * main-thread scheduler, so listeners may not have run when this returns.
     */
    @Override
    public void process(SocketMsg msg, byte[] protoBufBytes) {
        // One Observable is created per message; it emits at most one value, and the shown
        // OnSubscribe never calls onCompleted or onError itself.
        Observable.create(new Observable.OnSubscribe<LittleGameProtocol>() {
            @Override
            public void call(Subscriber<? super LittleGameProtocol> subscriber) {
                // Only protobuf parse failures are caught here; when one occurs, onNext is skipped
                // and nothing reaches the bus for that message.
                try {
                    // A new object is made per message, so every payload field other than the one
                    // set below stays null.
                    LittleGameProtocol littleGameProtocol = new LittleGameProtocol();
                    // The id is set before the switch so that it is present even when no case
                    // matches.
                    littleGameProtocol.setMsgId(msg.msgId);
                    // Each case does the same three steps: parse with the type tied to that id,
                    // store the result through the matching setter, and write its text form to
                    // GameLog. An id with no case, such as any REQ constant, matches nothing, and
                    // the object is still emitted carrying only msgId.
                    switch (msg.msgId) {
                        // Example: msgId 756163073 equals START_GAME_MATCH_ACK, so the bytes are
                        // parsed as StartGameMatchAck. On the emitted object,
                        // getStartGameMatchAck() then returns it and every other payload getter
                        // returns null.
                        case LittleSocketHelper.START_GAME_MATCH_ACK:
                            StartGameMatchAck startGameMatchAck = StartGameMatchAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setStartGameMatchAck(startGameMatchAck);
                            GameLog.writeLog("---------startGameMatchAck---------\n" + startGameMatchAck.toString());
                            break;
                        case LittleSocketHelper.CANCEL_GAME_MATCH_ACK:
                            CancelGameMatchAck cancelGameMatchAck = CancelGameMatchAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setCancelGameMatchAck(cancelGameMatchAck);
                            GameLog.writeLog("---------cancelGameMatchAck---------\n" + cancelGameMatchAck.toString());
                            break;
                        case LittleSocketHelper.MAIL_GAME_MATCH_ACK:
                            MailGameMatchAck mailGameMatchAck = MailGameMatchAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setMailGameMatchAck(mailGameMatchAck);
                            GameLog.writeLog("---------mailGameMatchAck---------\n" + mailGameMatchAck.toString());
                            break;
                        // SEND_EMOTION_ACK and SEND_EMOTION_MSG map to SendEmoticonAck and
                        // SendEmoticonMsg; the constant names and the proto type names are spelled
                        // differently, so search for both when tracing this path.
                        case LittleSocketHelper.SEND_EMOTION_ACK:
                            SendEmoticonAck sendEmoticonAck = SendEmoticonAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setSendEmoticonAck(sendEmoticonAck);
                            GameLog.writeLog("---------sendEmoticonAck---------\n" + sendEmoticonAck.toString());
                            break;
                        case LittleSocketHelper.LATELY_GAME_INFO_ACK:
                            LatelyGameInfoAck latelyGameInfoAck = LatelyGameInfoAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setLatelyGameInfoAck(latelyGameInfoAck);
                            GameLog.writeLog("---------latelyGameInfoAck---------\n" + latelyGameInfoAck.toString());
                            break;
                        case LittleSocketHelper.INVITE_GAME_ACK:
                            InviteGameAck inviteGameAck = InviteGameAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setInviteGameAck(inviteGameAck);
                            GameLog.writeLog("---------inviteGameAck---------\n" + inviteGameAck.toString());
                            break;
                        case LittleSocketHelper.ANSWER_INVITE_GAME_ACK:
                            AnswerInviteGameAck answerInviteGameAck = AnswerInviteGameAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setAnswerInviteGameAck(answerInviteGameAck);
                            GameLog.writeLog("---------answerInviteGameAck---------\n" + answerInviteGameAck.toString());
                            break;
                        case LittleSocketHelper.SEND_INVITE_MSG_ACK:
                            SendInviteMsgAck sendInviteMsgAck = SendInviteMsgAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setSendInviteMsgAck(sendInviteMsgAck);
                            GameLog.writeLog("---------sendInviteMsgAck---------\n" + sendInviteMsgAck.toString());
                            break;
                        // Each id matches at most one label, so the order of the cases has no
                        // effect on which parser runs; MSG pushes and ACK replies are mixed freely
                        // below.
                        case LittleSocketHelper.GAME_MATCH_MSG:
                            GameMatchedMsg gameMatchedMsg = GameMatchedMsg.parseFrom(protoBufBytes);
                            littleGameProtocol.setGameMatchedMsg(gameMatchedMsg);
                            GameLog.writeLog("---------gameMatchedMsg---------\n" + gameMatchedMsg.toString());
                            break;
                        case LittleSocketHelper.PLAYER_LEAVE_GAME_MSG:
                            PlayerLeaveGameMsg playerLeaveGameMsg = PlayerLeaveGameMsg.parseFrom(protoBufBytes);
                            littleGameProtocol.setPlayerLeaveGameMsg(playerLeaveGameMsg);
                            GameLog.writeLog("---------playerLeaveGameMsg---------\n" + playerLeaveGameMsg.toString());
                            break;
                        case LittleSocketHelper.SWITCH_MIC_MSG:
                            SwitchMicMsg switchMicMsg = SwitchMicMsg.parseFrom(protoBufBytes);
                            littleGameProtocol.setSwitchMicMsg(switchMicMsg);
                            GameLog.writeLog("---------switchMicMsg---------\n" + switchMicMsg.toString());
                            break;
                        case LittleSocketHelper.SEND_EMOTION_MSG:
                            SendEmoticonMsg sendEmoticonMsg = SendEmoticonMsg.parseFrom(protoBufBytes);
                            littleGameProtocol.setSendEmoticonMsg(sendEmoticonMsg);
                            GameLog.writeLog("---------sendEmoticonMsg---------\n" + sendEmoticonMsg.toString());
                            break;
                        case LittleSocketHelper.INVITE_GAME_MSG:
                            InviteGameMsg inviteGameMsg = InviteGameMsg.parseFrom(protoBufBytes);
                            littleGameProtocol.setInviteGameMsg(inviteGameMsg);
                            GameLog.writeLog("---------inviteGameMsg---------\n" + inviteGameMsg.toString());
                            break;
                        case LittleSocketHelper.ANSWER_INVITE_GAME_MSG:
                            AnswerInviteGameMsg answerInviteGameMsg = AnswerInviteGameMsg.parseFrom(protoBufBytes);
                            littleGameProtocol.setAnswerInviteGameMsg(answerInviteGameMsg);
                            GameLog.writeLog("---------answerInviteGameMsg---------\n" + answerInviteGameMsg.toString());
                            break;
                        // Adding a new message kind takes a constant in LittleSocketHelper, a case
                        // here, and a field with getter and setter in LittleGameProtocol. Without
                        // the case, the id still reaches listeners, but with no payload set.
                        case LittleSocketHelper.GOON_1V1_ACK:
                            Goon1V1Ack goon1V1Ack = Goon1V1Ack.parseFrom(protoBufBytes);
                            littleGameProtocol.setGoon1V1Ack(goon1V1Ack);
                            GameLog.writeLog("---------goon1V1Ack---------\n" + goon1V1Ack.toString());
                            break;
                        case LittleSocketHelper.CHAT_ACK:
                            ChatAck chatAck = ChatAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setChatAck(chatAck);
                            GameLog.writeLog("---------chatAck---------\n" + chatAck.toString());
                            break;
                        case LittleSocketHelper.USER_DATA_ACK:
                            UserDataAck userDataAck = UserDataAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setUserDataAck(userDataAck);
                            GameLog.writeLog("------userDataAck------\n" + userDataAck.toString());
                            break;
                        case LittleSocketHelper.USER_DATA_MSG:
                            UserDataMsg userDataMsg = UserDataMsg.parseFrom(protoBufBytes);
                            littleGameProtocol.setUserDataMsg(userDataMsg);
                            GameLog.writeLog("------userDataMsg------\n" + userDataMsg.toString());
                            break;
                        case LittleSocketHelper.CHAT_MSG:
                            ChatMsg chatMsg = ChatMsg.parseFrom(protoBufBytes);
                            littleGameProtocol.setChatMsg(chatMsg);
                            GameLog.writeLog("---------chatMsg---------\n" + chatMsg.toString());
                            break;
                        case LittleSocketHelper.ENTER_YARD_ACK:
                            EnterYardAck enterYardAck = EnterYardAck.parseFrom(protoBufBytes);
                            littleGameProtocol.setEnterYardAck(enterYardAck);
                            GameLog.writeLog("-------enterYardAck------\n" + enterYardAck.toString());
                            break;
                        case LittleSocketHelper.SENIOR_WIN_MSG:
                            SeniorWinMsg seniorWinMsg = SeniorWinMsg.parseFrom(protoBufBytes);
                            littleGameProtocol.setSeniorWinMsg(seniorWinMsg);
                            GameLog.writeLog("-------seniorWinMsg-------\n" + seniorWinMsg.toString());
                            break;
                    }
                    // This is reached whether or not a case matched; because of observeOn below,
                    // the value is delivered to onNext on the main thread.
                    subscriber.onNext(littleGameProtocol);
                } catch (InvalidProtocolBufferException e) {
                    // The failure is only printed: no GameLog entry and no bus event follow.
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.immediate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LittleGameProtocol>() {
                    // Not reached by the OnSubscribe above, which never signals completion.
                    @Override
                    public void onCompleted() {

                    }

                    // The body is empty, so any error delivered here is dropped without logging.
                    @Override
                    public void onError(Throwable e) {

                    }

                    // Runs on the Android main thread because of
                    // observeOn(AndroidSchedulers.mainThread()).
                    @Override
                    public void onNext(LittleGameProtocol littleGameProtocol) {
                        // RxBusUtil listeners receive every decoded LittleGameProtocol and need to
                        // branch on getMsgId() before reading a payload field.
                        RxBusUtil.getInstance().post(littleGameProtocol);
                    }
                });
    }
}
