/*
 * Sends the mini-game matchmaking requests (start, match by user id, cancel) and the user's sex
 * setting, and turns the socket replies into view calls. Two bus subscriptions made in the
 * constructor listen separately for LittleGameProtocol and Protocol events. Each one ignores
 * events while no view is attached and dispatches by message id. A matched message stores the
 * opponent's user model and video room id in LittleDataManager before the view is notified, so the
 * view can read them there. destroy unsubscribes both.
 */
package com.evmeto.game.presenter;

import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.bean.LittleUserViewModel;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.presenter.iview.LittleMatchView;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.protocol.LittleGameProtocol;
import com.evmeto.game.socket.protocol.Protocol;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 微游戏匹配逻辑处理类
 */
public class LittleMatchPresenter extends BasePresenter<LittleMatchView> {

    //匹配回复过滤
    private Subscription mMatchSubscription;
    //性别返回过滤
    private Subscription mCenterSubscription;

    /**
     * Both subscriptions are always set here, so destroy can unsubscribe them without null checks.
     */
    public LittleMatchPresenter(){
        registerLittleListener();
        registerCenterListener();
    }

    /**
     * 开始匹配
     * @param yardtype      场次
     * @param pagetype      游戏玩法
     */
    public void startGameMatchReq(int yardtype, int pagetype){
        // Note the argument order: pagetype is written to gametype and yardtype to yard.
        LittleGamePBProto.StartGameMatchReq.Builder builder = LittleGamePBProto.StartGameMatchReq.newBuilder();
        builder.setGametype(pagetype);
        builder.setYard(yardtype);
        LittleGamePBProto.StartGameMatchReq req = builder.build();
        // Each request here is sent first and then logged.
        Communication.getInstance().sendPacket(req.toByteArray(), 487727617);
        GameLog.writeLog("---------startGameMatchReq---------\n" + req.toString());
    }

    /**
     * 按用户ID发起匹配
     * @param uid   用户Id
     */
    public void mailGameMatchReq(String uid){
        LittleGamePBProto.MailGameMatchReq.Builder builder = LittleGamePBProto.MailGameMatchReq.newBuilder();
        // The match-by-id request carries only the user id, with no game type or yard.
        builder.setUid(uid);
        LittleGamePBProto.MailGameMatchReq req = builder.build();
        Communication.getInstance().sendPacket(req.toByteArray(), 487727619);
        GameLog.writeLog("---------mailGameMatchReq---------\n" + req.toString());
    }

    /**
     * 用户设置自己的性别
     * @param sex   性别
     */
    public void setUserSex(int sex){
        CenterPBProto.SetUserSexReq.Builder builder = CenterPBProto.SetUserSexReq.newBuilder();
        builder.setSex(sex);
        CenterPBProto.SetUserSexReq req = builder.build();
        Communication.getInstance().sendPacket(req.toByteArray(), 486686727);
        GameLog.writeLog("---------setUserSexReq---------\n" + req.toString());
    }

    /**
     * 取消匹配
     */
    public void cancelMatchReq(){
        // The cancel request has no fields and carries only its message id.
        LittleGamePBProto.CancelGameMatchReq req = LittleGamePBProto.CancelGameMatchReq.newBuilder().build();
        Communication.getInstance().sendPacket(req.toByteArray(), 487727618);
        GameLog.writeLog("---------cancelGameMatchReq---------\n" + req.toString());
    }

    /**
     * 添加匹配订阅
     */
    private void registerLittleListener(){
        mMatchSubscription = RxBusUtil.getInstance()
                .toObservable(LittleGameProtocol.class)
                .subscribe(new Action1<LittleGameProtocol>() {
                    @Override
                    public void call(LittleGameProtocol littleProtocol) {
                        if(mMvpView == null){
                            return;
                        }
                        // Message ids that are not listed below are ignored.
                        switch (littleProtocol.getMsgId()){
                            //开始匹配回复
                            case 756163073:
                                if(littleProtocol.getStartGameMatchAck() != null){
                                    // Result 0 passes the ack to startGameMatchAck. Any other
                                    // result goes to startGameMachAckFail with that code.
                                    switch (littleProtocol.getStartGameMatchAck().getResult()){
                                        case 0:
                                            mMvpView.startGameMatchAck(littleProtocol.getStartGameMatchAck());
                                            break;
                                        default:
                                            mMvpView.startGameMachAckFail(littleProtocol.getStartGameMatchAck().getResult());
                                            break;
                                    }
                                }
                                break;
                            //取消匹配回复
                            case 756163074:
                                if(littleProtocol.getCancelGameMatchAck() != null){

                                }
                                break;
                            //按ID匹配回复
                            case 756163075:
                                if(littleProtocol.getMailGameMatchAck() != null){

                                }
                                break;
                            //匹配成功
                            case 1293033985:
                                // A null matched message returns from the callback, so nothing is
                                // stored and the view is not called.
                                if(littleProtocol.getGameMatchedMsg() == null){
                                    return;
                                }
                                // A new opponent model is built from the message's info and
                                // stored, along with the video id, before gameMatchMsg is called.
                                LittleDataManager.getInstance().setmOtherLittleUserViewModel(
                                        new LittleUserViewModel().convertLittleUser(
                                                littleProtocol.getGameMatchedMsg().getInfo()));
                                LittleDataManager.getInstance().setVideoRoomId(
                                        littleProtocol.getGameMatchedMsg().getVideoid());
                                mMvpView.gameMatchMsg(littleProtocol.getGameMatchedMsg());
                                break;
                        }
                    }
                });
    }

    /**
     * 添加性别设置订阅
     */
    private void registerCenterListener(){
        // This subscription receives every Protocol event on the bus but acts only on the
        // sex-setting reply.
        mCenterSubscription = RxBusUtil.getInstance()
                .toObservable(Protocol.class)
                .subscribe(new Action1<Protocol>() {
                    @Override
                    public void call(Protocol protocol) {
                        if(mMvpView == null){
                            return;
                        }
                        switch (protocol.getMsgId()){
                            //返回用户性别设置
                            case 755122183:
                                // A null ack is skipped, so the view hears only about replies that
                                // carry a payload.
                                if(protocol.getSetUserSexAck() != null){
                                    mMvpView.setUserSexAck(protocol.getSetUserSexAck());
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 结束订阅
     */
    @Override
    public void destroy() {
        //关闭匹配订阅
        mMatchSubscription.unsubscribe();
        //关闭性别设置订阅
        mCenterSubscription.unsubscribe();
    }
}
