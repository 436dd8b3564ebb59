/*
 * A mutable holder that CenterProcessor fills on the socket thread and posts on the bus to the
 * main thread. Readers check msgId before using a getter, since the getters for other ids return
 * null.
 */
package com.evmeto.game.socket.protocol;

import com.evmeto.game.bean.CenterPBProto;

/**
 * Holder for one decoded frame of the game centre: msgId and, when CenterProcessor knows the id,
 * the one message named after it; every other field stays null.
 */
public class Protocol {
    /**
     * Set for every frame, including ids with no decoded body such as the heartbeat answer.
     */
    private int msgId;
    /**
     * CenterProcessor fills it for LOGIN_ACK frames.
     */
    private CenterPBProto.ClientLoginAck loginAckProtoBuf;
    /**
     * CenterProcessor fills it for SET_USER_SEX_ACK frames.
     */
    private CenterPBProto.SetUserSexAck setUserSexAck;
    private CenterPBProto.EnterGameSvrAck enterGameSvrAck;
    /**
     * CenterProcessor fills it for GET_USER_DETAIL_ACK frames; PersonDetailPresenter checks the id
     * and non-null before use.
     */
    private CenterPBProto.GetUserDetailAck getUserDetailAck;
    private CenterPBProto.ForbidAccountMsg forbidAccountMsg;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public CenterPBProto.ClientLoginAck getLoginAckProtoBuf() {
        return loginAckProtoBuf;
    }

    public void setLoginAckProtoBuf(CenterPBProto.ClientLoginAck loginAckProtoBuf) {
        this.loginAckProtoBuf = loginAckProtoBuf;
    }

    public CenterPBProto.SetUserSexAck getSetUserSexAck() {
        return setUserSexAck;
    }

    public void setSetUserSexAck(CenterPBProto.SetUserSexAck setUserSexAck) {
        this.setUserSexAck = setUserSexAck;
    }

    public CenterPBProto.EnterGameSvrAck getEnterGameSvrAck() {
        return enterGameSvrAck;
    }

    public void setEnterGameSvrAck(CenterPBProto.EnterGameSvrAck enterGameSvrAck) {
        this.enterGameSvrAck = enterGameSvrAck;
    }

    public CenterPBProto.GetUserDetailAck getGetUserDetailAck() {
        return getUserDetailAck;
    }

    public void setGetUserDetailAck(CenterPBProto.GetUserDetailAck getUserDetailAck) {
        this.getUserDetailAck = getUserDetailAck;
    }

    public CenterPBProto.ForbidAccountMsg getForbidAccountMsg() {
        return forbidAccountMsg;
    }

    public void setForbidAccountMsg(CenterPBProto.ForbidAccountMsg forbidAccountMsg) {
        this.forbidAccountMsg = forbidAccountMsg;
    }
}
