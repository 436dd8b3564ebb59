/*
 * Subscribes to LittleGameProtocol packets on the game's RxBusUtil when created, forwards
 * switch-mic notices to an attached MicView, and sends the user's mic state as a SwitchMicReq
 * through Communication.
 */
package com.evmeto.game.presenter;

import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.presenter.iview.MicView;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.helper.LittleSocketHelper;
import com.evmeto.game.socket.protocol.LittleGameProtocol;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The players' mics in a 1v1 game: sends the user's mic switch and hands mic notices to the
 * attached screen.
 */
public class MicPresenter extends BasePresenter<MicView> {
    private final Subscription subscription;

    public MicPresenter() {
        subscription = RxBusUtil.getInstance().toObservable(LittleGameProtocol.class).subscribe(new Action1<LittleGameProtocol>() {
            @Override
            public void call(LittleGameProtocol protocol) {
                // Every game packet on the bus reaches this check, so other ids are ignored, and a
                // notice arriving while detached is lost.
                if (mMvpView != null && protocol.getMsgId() == LittleSocketHelper.SWITCH_MIC_MSG && protocol.getSwitchMicMsg() != null) {
                    mMvpView.switchMicMsg(protocol.getSwitchMicMsg());
                }
            }
        });
    }

    public void switchMicReq(boolean on) {
        LittleGamePBProto.SwitchMicReq req = LittleGamePBProto.SwitchMicReq.newBuilder().setOn(on).build();
        // Logged with its protobuf text form before sending, like the other game requests.
        GameLog.writeLog("---------switchMicReq---------\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), LittleSocketHelper.SWITCH_MIC_REQ);
    }

    @Override
    public void destroy() {
        // Unsubscribed separately because it is not part of mCompositeSubscription.
        subscription.unsubscribe();
        mCompositeSubscription.unsubscribe();
    }
}
