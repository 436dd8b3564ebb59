package com.evmeto.game.socket.processor;

import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.SocketMsg;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.socket.protocol.Protocol;
import com.evmeto.game.utils.RxBusUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Turns one frame of the game centre into a Protocol and posts it on the RxBusUtil bus on the
 * main thread, like LittleGameProcessor does for the little games. The login (755122177) and
 * set-sex (755122183) answers are decoded; other ids (e.g. the heartbeat answer 755122179) are
 * posted with only their id. A frame that does not parse is dropped.
 */
public class CenterProcessor implements BusinessProcessor {
    public static final int LOGIN_ACK = 755122177;
    public static final int HEARTBEAT_ACK = 755122179;
    public static final int SET_USER_SEX_ACK = 755122183;
    // The user-detail answer sits between the heartbeat and set-sex answers (request 486686725).
    public static final int GET_USER_DETAIL_ACK = 755122181;

    @Override
    public void process(SocketMsg msg, byte[] protoBufBytes) {
        Protocol protocol = new Protocol();
        protocol.setMsgId(msg.msgId);
        try {
            switch (msg.msgId) {
                case LOGIN_ACK:
                    protocol.setLoginAckProtoBuf(CenterPBProto.ClientLoginAck.parseFrom(protoBufBytes));
                    GameLog.writeLog("---------clientLoginAck---------\n" + protocol.getLoginAckProtoBuf());
                    break;
                case SET_USER_SEX_ACK:
                    protocol.setSetUserSexAck(CenterPBProto.SetUserSexAck.parseFrom(protoBufBytes));
                    GameLog.writeLog("---------setUserSexAck---------\n" + protocol.getSetUserSexAck());
                    break;
                case GET_USER_DETAIL_ACK:
                    protocol.setGetUserDetailAck(CenterPBProto.GetUserDetailAck.parseFrom(protoBufBytes));
                    GameLog.writeLog("---------getUserDetailAck---------\n" + protocol.getGetUserDetailAck());
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return;
        }
        Observable.just(protocol).observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> RxBusUtil.getInstance().post(p));
    }
}
