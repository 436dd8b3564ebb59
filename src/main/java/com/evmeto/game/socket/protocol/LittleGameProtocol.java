/*
 * A mutable holder for one decoded socket message: the integer id, plus one field for each
 * protobuf payload type the processor can parse. LittleGameProcessor creates one per message, sets
 * msgId, sets at most one payload field chosen by that id, and posts the object on RxBusUtil.
 * Readers compare getMsgId() with LittleSocketHelper's constants and call the matching getter.
 */
package com.evmeto.game.socket.protocol;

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

/**
 * Nothing here enforces that only one payload is set or that the set payload agrees with msgId.
 * Any code that builds one by hand must keep the two in step.
 */
public class LittleGameProtocol {

    /**
     * The id the message arrived with, which decides which single payload field is meaningful. For
     * an id the processor has no case for, this is the only value set.
     */
    private int msgId;

    /**
     * Set for START_GAME_MATCH_ACK. Like every payload field here, it starts null and stays null
     * for all other ids.
     */
    private StartGameMatchAck startGameMatchAck;

    private UserDataAck userDataAck;

    private ChatMsg chatMsg;

    private UserDataMsg userDataMsg;

    private SeniorWinMsg seniorWinMsg;

    private EnterYardAck enterYardAck;

    /**
     * Returns whatever setMsgId last stored, or 0 if it was never called.
     */
    public int getMsgId() {
        return msgId;
    }

    /**
     * Does not clear or check the payload fields, so changing the id after a payload is set leaves
     * the two mismatched.
     */
    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    /**
     * Returns null unless the message was START_GAME_MATCH_ACK. Checking getMsgId() first tells
     * which getter will return a value.
     */
    public StartGameMatchAck getStartGameMatchAck() {
        return startGameMatchAck;
    }

    public void setStartGameMatchAck(StartGameMatchAck startGameMatchAck) {
        this.startGameMatchAck = startGameMatchAck;
    }

    public UserDataAck getUserDataAck() {
        return userDataAck;
    }

    public void setUserDataAck(UserDataAck userDataAck) {
        this.userDataAck = userDataAck;
    }

    public ChatMsg getChatMsg() {
        return chatMsg;
    }

    public UserDataMsg getUserDataMsg() {
        return userDataMsg;
    }

    public SeniorWinMsg getSeniorWinMsg() {
        return seniorWinMsg;
    }

    public void setSeniorWinMsg(SeniorWinMsg seniorWinMsg) {
        this.seniorWinMsg = seniorWinMsg;
    }

    public EnterYardAck getEnterYardAck() {
        return enterYardAck;
    }

    public void setEnterYardAck(EnterYardAck enterYardAck) {
        this.enterYardAck = enterYardAck;
    }

    public void setUserDataMsg(UserDataMsg userDataMsg) {
        this.userDataMsg = userDataMsg;
    }

    public void setChatMsg(ChatMsg chatMsg) {
        this.chatMsg = chatMsg;
    }

    /**
     * The fields from here down each correspond to one more ACK or MSG case in the processor and
     * follow the same rule: null unless the id matched.
     */
    private ChatAck chatAck;

    private Goon1V1Ack goon1V1Ack;

    private InviteGameAck inviteGameAck;

    private InviteGameMsg inviteGameMsg;

    private AnswerInviteGameAck answerInviteGameAck;

    private AnswerInviteGameMsg answerInviteGameMsg;

    private MailGameMatchAck mailGameMatchAck;

    private GameMatchedMsg gameMatchedMsg;

    private CancelGameMatchAck cancelGameMatchAck;

    private PlayerLeaveGameMsg playerLeaveGameMsg;

    private SwitchMicMsg switchMicMsg;

    private SendEmoticonAck sendEmoticonAck;

    private SendEmoticonMsg sendEmoticonMsg;

    private LatelyGameInfoAck latelyGameInfoAck;

    private SendInviteMsgAck sendInviteMsgAck;

    public ChatAck getChatAck() {
        return chatAck;
    }

    public void setChatAck(ChatAck chatAck) {
        this.chatAck = chatAck;
    }

    public Goon1V1Ack getGoon1V1Ack() {
        return goon1V1Ack;
    }

    public void setGoon1V1Ack(Goon1V1Ack goon1V1Ack) {
        this.goon1V1Ack = goon1V1Ack;
    }

    public InviteGameAck getInviteGameAck() {
        return inviteGameAck;
    }

    public void setInviteGameAck(InviteGameAck inviteGameAck) {
        this.inviteGameAck = inviteGameAck;
    }

    public InviteGameMsg getInviteGameMsg() {
        return inviteGameMsg;
    }

    public void setInviteGameMsg(InviteGameMsg inviteGameMsg) {
        this.inviteGameMsg = inviteGameMsg;
    }

    /**
     * answerInviteGameAck and answerInviteGameMsg are set under different ids
     * (ANSWER_INVITE_GAME_ACK and ANSWER_INVITE_GAME_MSG). On an object from the processor, at
     * most one of the pair is non-null.
     */
    public AnswerInviteGameAck getAnswerInviteGameAck() {
        return answerInviteGameAck;
    }

    public void setAnswerInviteGameAck(AnswerInviteGameAck answerInviteGameAck) {
        this.answerInviteGameAck = answerInviteGameAck;
    }

    public AnswerInviteGameMsg getAnswerInviteGameMsg() {
        return answerInviteGameMsg;
    }

    public void setAnswerInviteGameMsg(AnswerInviteGameMsg answerInviteGameMsg) {
        this.answerInviteGameMsg = answerInviteGameMsg;
    }

    public MailGameMatchAck getMailGameMatchAck() {
        return mailGameMatchAck;
    }

    public void setMailGameMatchAck(MailGameMatchAck mailGameMatchAck) {
        this.mailGameMatchAck = mailGameMatchAck;
    }

    public GameMatchedMsg getGameMatchedMsg() {
        return gameMatchedMsg;
    }

    public void setGameMatchedMsg(GameMatchedMsg gameMatchedMsg) {
        this.gameMatchedMsg = gameMatchedMsg;
    }

    public CancelGameMatchAck getCancelGameMatchAck() {
        return cancelGameMatchAck;
    }

    public void setCancelGameMatchAck(CancelGameMatchAck cancelGameMatchAck) {
        this.cancelGameMatchAck = cancelGameMatchAck;
    }

    public PlayerLeaveGameMsg getPlayerLeaveGameMsg() {
        return playerLeaveGameMsg;
    }

    public void setPlayerLeaveGameMsg(PlayerLeaveGameMsg playerLeaveGameMsg) {
        this.playerLeaveGameMsg = playerLeaveGameMsg;
    }

    public SwitchMicMsg getSwitchMicMsg() {
        return switchMicMsg;
    }

    public void setSwitchMicMsg(SwitchMicMsg switchMicMsg) {
        this.switchMicMsg = switchMicMsg;
    }

    /**
     * Set for SEND_EMOTION_ACK, while sendEmoticonMsg below is set for SEND_EMOTION_MSG; the field
     * names spell it emoticon where the constants spell it emotion.
     */
    public SendEmoticonAck getSendEmoticonAck() {
        return sendEmoticonAck;
    }

    public void setSendEmoticonAck(SendEmoticonAck sendEmoticonAck) {
        this.sendEmoticonAck = sendEmoticonAck;
    }

    public SendEmoticonMsg getSendEmoticonMsg() {
        return sendEmoticonMsg;
    }

    public void setSendEmoticonMsg(SendEmoticonMsg sendEmoticonMsg) {
        this.sendEmoticonMsg = sendEmoticonMsg;
    }

    public LatelyGameInfoAck getLatelyGameInfoAck() {
        return latelyGameInfoAck;
    }

    public void setLatelyGameInfoAck(LatelyGameInfoAck latelyGameInfoAck) {
        this.latelyGameInfoAck = latelyGameInfoAck;
    }

    public SendInviteMsgAck getSendInviteMsgAck() {
        return sendInviteMsgAck;
    }

    /**
     * Set for SEND_INVITE_MSG_ACK. This is a plain assignment, so the stored message is the same
     * instance the processor parsed.
     */
    public void setSendInviteMsgAck(SendInviteMsgAck sendInviteMsgAck) {
        this.sendInviteMsgAck = sendInviteMsgAck;
    }
}
