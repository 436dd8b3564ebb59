/*
 * Handles invitations to a mini-game fight and the answers to them over the socket. The two
 * request methods build protocol messages, add the yard type cached in LittleDataManager, and send
 * them with a fixed message id. Replies arrive on the RxBus as LittleGameProtocol events.
 * handleProtocol dispatches them by message id to helpers that drop null payloads, split acks into
 * success or failure by result code, and pass the rest to the view. The bus subscription is made
 * in the constructor and released in destroy.
 */
package com.evmeto.game.presenter;

import com.evmeto.game.bean.LittleGameBean;
import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.presenter.iview.LittleInviteView;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.protocol.LittleGameProtocol;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 微游戏邀请与回复逻辑处理类
 */
public class LittleInvitePresenter extends BasePresenter<LittleInviteView> {

    //邀请回复订阅
    private Subscriber mLittleListSubscriber;

    /**
     * The listener is registered at construction, so replies are handled as soon as the presenter
     * exists.
     */
    public LittleInvitePresenter() {
        registerSocketListener();
    }

    /**
     * 邀请对战
     * @param gameType          游戏玩法
     * @param inviteType        pk方式
     */
    public void inviteFightReq(int gameType, int inviteType) {
        LittleGamePBProto.InviteGameReq.Builder builder = LittleGamePBProto.InviteGameReq.newBuilder();
        // The first argument goes into gametype and the second into pagetype. The yard is not a
        // parameter: it is read from LittleDataManager, so it must be set before inviting.
        builder.setGametype(gameType);
        builder.setPagetype(inviteType);
        builder.setYard(LittleDataManager.getInstance().getmYardType());
        LittleGamePBProto.InviteGameReq req = builder.build();
        // The request is written to GameLog before it is sent.
        GameLog.writeLog("--------inviteGameReq-------\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), 487727629);
    }

    /**
     * 应答邀请
     * @param gameType      游戏玩法
     */
    public void answerFightReq(int gameType){
        LittleGamePBProto.AnswerInviteGameReq.Builder builder = LittleGamePBProto.AnswerInviteGameReq.newBuilder();
        builder.setGametype(gameType);
        // An answer carries only the game type and the cached yard, with no page type.
        builder.setYard(LittleDataManager.getInstance().getmYardType());
        LittleGamePBProto.AnswerInviteGameReq req = builder.build();
        GameLog.writeLog("--------answerInviteGameReq-------\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), 487727630);

    }

    /**
     * 注册监听返回信息
     */
    private void registerSocketListener(){
        // Every LittleGameProtocol posted on the bus reaches this presenter, including message ids
        // it does not handle.
        mLittleListSubscriber = (Subscriber) RxBusUtil.getInstance()
                .toObservable(LittleGameProtocol.class)
                .subscribe(new Action1<LittleGameProtocol>() {
                    @Override
                    public void call(LittleGameProtocol littleProtocol) {
                        handleProtocol(littleProtocol);
                    }
                });
    }

    /**
     * 数据回复处理
     * @param littleProtocol
     */
    final void handleProtocol(LittleGameProtocol littleProtocol){
        // With no view attached, each reply is discarded and not queued.
        if(mMvpView == null){
            return;
        }
        // Message ids that are not listed have no effect. The received-answer case passes its
        // payload straight to the view without a helper.
        switch (littleProtocol.getMsgId()){
            //邀请回复
            case 756163085:
                dealInviteAck(littleProtocol.getInviteGameAck());
                break;
            //收到邀请
            case 1293033997:
                dealInviteMsg(littleProtocol.getInviteGameMsg());
                break;
            //应答回复
            case 756163086:
                dealAnswerAck(littleProtocol.getAnswerInviteGameAck());
                break;
            //收到应答
            case 1293033998:
                if(littleProtocol.getAnswerInviteGameMsg() != null){
                    mMvpView.answerFightMsg(littleProtocol.getAnswerInviteGameMsg());
                }
                break;
            //继续对战回复
            case 756163088:
                dealGoonAck(littleProtocol.getGoon1V1Ack());
                break;
        }
    }

    /**
     * 处理邀请数据返回
     * @param inviteGameAck     邀请数据
     */
    private void dealInviteAck(LittleGamePBProto.InviteGameAck inviteGameAck){
        if(inviteGameAck == null){
            return;
        }
        // Result 0 means success. Any other value is passed as the error code to
        // inviteFightAckFail.
        switch (inviteGameAck.getResult()){
            //请求发送数据
            case 0:
                mMvpView.inviteFightAckSuccess(inviteGameAck);
                break;
            default:
                //显示错误信息
                mMvpView.inviteFightAckFail(inviteGameAck.getResult());
                break;
        }
    }

    /**
     * 处理应答数据返回
     * @param answerInviteGameAck   回复数据
     */
    private void dealAnswerAck(LittleGamePBProto.AnswerInviteGameAck answerInviteGameAck){
        if(answerInviteGameAck == null){
            return;
        }
        // As with invite acks, 0 goes to answerFightAckSuccess and any other result goes to
        // answerFightAckFail with that code.
        switch (answerInviteGameAck.getResult()){
            //回复数据
            case 0:
                mMvpView.answerFightAckSuccess(answerInviteGameAck);
                break;
            default:
                //显示错误信息
                mMvpView.answerFightAckFail(answerInviteGameAck.getResult());
                break;
        }
    }

    /**
     * 处理继续对战回复
     * @param goon1V1Ack
     */
    private void dealGoonAck(final LittleGamePBProto.Goon1V1Ack goon1V1Ack){
        if(goon1V1Ack == null){
            return;
        }
        // Room state 0 updates the opponent's mic flag, stores the new video room id and posts an
        // empty LittleGameBean on the bus. Any other state marks the user's own model as leaving.
        if(goon1V1Ack.getRoomstate() == 0){
            LittleDataManager.getInstance().getmOtherLittleUserViewModel().setMicOn(goon1V1Ack.getOnMic());
            // A null invite type list returns early. That skips the room id, the bus post and the
            // goonAck call to the view.
            if(goon1V1Ack.getInivatetypeList() == null){
                return;
            }
            LittleDataManager.getInstance().setVideoRoomId(goon1V1Ack.getRoomid());
            RxBusUtil.getInstance().post(new LittleGameBean());
        }else {
            LittleDataManager.getInstance().getmOwnLittleUserViewModel().setLeave(true);
        }
        // The view is told in both room-state branches, unless the early return above was taken.
        mMvpView.goonAck(goon1V1Ack);
    }

    /**
     * 处理邀请信息
     * @param inviteGameMsg     邀请信息
     */
    private void dealInviteMsg(LittleGamePBProto.InviteGameMsg inviteGameMsg){
        if(inviteGameMsg == null){
            return;
        }
        mMvpView.inviteFightMsg(inviteGameMsg);
    }

    /**
     * 结束订阅
     */
    @Override
    public void destroy() {
        //关闭订阅
        if (mLittleListSubscriber != null)
            mLittleListSubscriber.unsubscribe();
    }
}
