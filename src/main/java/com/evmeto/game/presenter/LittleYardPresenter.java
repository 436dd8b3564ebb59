/*
 * Connects the yard screen to the game socket. Requests leave through Communication.sendPacket
 * with their own message ids, and replies come back as LittleGameProtocol events on the RxBus. The
 * subscription made in the constructor hands each known reply to the attached LittleYardView and
 * drops events while no view is attached. A user data reply also updates the shared coin totals in
 * GameDataManager before the view is told. destroy ends the subscription.
 */
package com.evmeto.game.presenter;

import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.GameCoinBean;
import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.presenter.iview.LittleYardView;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.protocol.LittleGameProtocol;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.functions.Action1;

public class LittleYardPresenter extends BasePresenter<LittleYardView> {
    /**
     * Set once in the constructor and kept only so destroy can cancel the bus listener.
     */
    private Subscription mYardSubscribe;

    public LittleYardPresenter() {
        // The listener is registered at construction, before any view is attached, which is why
        // the callback checks mMvpView first.
        registerSocketListener();
    }

    private void registerSocketListener() {
        mYardSubscribe = RxBusUtil.getInstance().toObservable(LittleGameProtocol.class).subscribe(new Action1<LittleGameProtocol>() {
            @Override
            public void call(LittleGameProtocol littleGameProtocol) {
                // Events that arrive while no view is attached are discarded, not queued for
                // later.
                if (mMvpView == null)
                    return;
                // Message ids not listed in this switch fall through and are ignored.
                switch (littleGameProtocol.getMsgId()) {
                    case 756163090: // user data ack
                        if (littleGameProtocol.getUserDataAck() != null) {
                            // Only a result of 0 counts as success. Any other value is passed to
                            // the view unchanged as the failure code.
                            if (littleGameProtocol.getUserDataAck().getResult() == 0) {
                                // Each coin entry is converted and applied to the shared coin
                                // holder before the view is called, so the view already reads the
                                // updated balances.
                                for (CenterPBProto.CoinInfo coinInfo : littleGameProtocol.getUserDataAck().getBaseInfo().getCoinsList()) {
                                    GameDataManager.getInstance().getmGameCoinPropBean().changeCoin(new GameCoinBean().converCoinBean(coinInfo));
                                }
                                mMvpView.userDataAckSuccess(littleGameProtocol.getUserDataAck().getWinBroadcastList());
                            } else {
                                mMvpView.userDataAckFail(littleGameProtocol.getUserDataAck().getResult());
                            }
                        }
                        break;
                    case 756163092: // enter yard ack
                        if (littleGameProtocol.getEnterYardAck() != null) {
                            if (littleGameProtocol.getEnterYardAck().getResult() == 0) {
                                mMvpView.enterYardAckSuccess(littleGameProtocol.getEnterYardAck());
                            } else {
                                mMvpView.enterYardAckFail(littleGameProtocol.getEnterYardAck().getResult());
                            }
                        }
                        break;
                    case 1293034003: // senior win broadcast
                        // The message and its inner broadcast are both checked, so addBroadcastMsg
                        // is only called with a non-null broadcast.
                        if (littleGameProtocol.getSeniorWinMsg() != null && littleGameProtocol.getSeniorWinMsg().getBroadcast() != null) {
                            mMvpView.addBroadcastMsg(littleGameProtocol.getSeniorWinMsg().getBroadcast());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends the yard type as its numeric enum value. The result does not come back from this call
     * but arrives later through the listener, in the enter yard case.
     */
    public void enterYardReq(LittleGamePBProto.YardType yardType) {
        LittleGamePBProto.EnterYardReq.Builder builder = LittleGamePBProto.EnterYardReq.newBuilder();
        builder.setType(yardType.getNumber());
        LittleGamePBProto.EnterYardReq req = builder.build();
        GameLog.writeLog("-------enterYardReq-----\n" + req.toString());
        // This id goes into the packet header through sendPacket and differs from the id of the
        // matching reply handled in the listener.
        Communication.getInstance().sendPacket(req.toByteArray(), 487727636);
    }

    /**
     * Sends a request with no fields. Its reply updates the coins and delivers the broadcast list
     * through the listener.
     */
    public void userDataReq() {
        LittleGamePBProto.UserDataReq.Builder builder = LittleGamePBProto.UserDataReq.newBuilder();
        LittleGamePBProto.UserDataReq req = builder.build();
        GameLog.writeLog("-----userDataReq-----\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), 487727634);
    }

    @Override
    public void destroy() {
        if (mYardSubscribe != null) {
            // After this call, later yard replies are no longer delivered to this presenter.
            mYardSubscribe.unsubscribe();
        }
    }
}
