/*
 * Handles the login reply that arrives on the RxBus as a Protocol event. On success it copies the
 * user's sex, uid, avatar and nickname into LittleDataManager's own-user model and applies each
 * coin entry to GameDataManager before telling LoginView. A ban result closes the socket and stops
 * the socket service. The ban is then shown in a dialog on the top activity or, if that activity
 * is finishing, in a toast after all activities are closed. Any other result is reported to the
 * view as a plain failure.
 */
package com.evmeto.game.presenter;

import android.app.Activity;

import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.GameCoinBean;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.dialog.BannedDialog;
import com.evmeto.game.presenter.iview.LoginView;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.SocketService;
import com.evmeto.game.socket.protocol.Protocol;
import com.evmeto.game.utils.AlertUtil;
import com.evmeto.game.utils.RxBusUtil;
import com.evmeto.game.utils.ToastUtil;
import com.evmeto.game.utils.Util;

import rx.Subscription;
import rx.functions.Action1;

public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * Kept so destroy can stop the listener.
     */
    private Subscription mLoginSubscription;

    public LoginPresenter() {
        registerSocketListener();
    }

    private void registerSocketListener() {
        mLoginSubscription = RxBusUtil.getInstance().toObservable(Protocol.class).subscribe(new Action1<Protocol>() {
            @Override
            public void call(Protocol protocol) {
                // Only the login reply is handled here. Other message ids on the same bus pass
                // through without effect.
                switch (protocol.getMsgId()) {
                    case 755122177: // login ack
                        CenterPBProto.ClientLoginAck packet = protocol.getLoginAckProtoBuf();
                        // A missing body produces a toast and ends handling, so the view receives
                        // neither LoginAck nor LoginAckFail.
                        if (packet == null) {
                            ToastUtil.showGameMessage("服务器连接失败");
                            return;
                        }
                        switch (packet.getResult()) {
                            case 0://成功
                                // The shared user model and the coins are filled before LoginAck
                                // is called, so the view already sees these values when it runs.
                                LittleDataManager.getInstance().getmOwnLittleUserViewModel().setmSex(packet.getUser().getSex());
                                LittleDataManager.getInstance().getmOwnLittleUserViewModel().setmUid(packet.getUser().getUid());
                                LittleDataManager.getInstance().getmOwnLittleUserViewModel().setmUserAvatar(packet.getUser().getAvatar());
                                LittleDataManager.getInstance().getmOwnLittleUserViewModel().setmUserName(packet.getUser().getNickname());
                                for (CenterPBProto.CoinInfo coinInfo : packet.getUser().getCoinsList()) {
                                    GameDataManager.getInstance().getmGameCoinPropBean().changeCoin(new GameCoinBean().converCoinBean(coinInfo));
                                }
                                mMvpView.LoginAck(packet.getUser());
                                break;
                            case 13: // account banned
                                // With no top activity the method returns here, before the socket
                                // is closed, so the connection stays up in this case.
                                if (GameApplication.getInstance().getTopActivity() == null)
                                    return;
                                AlertUtil.getInstance().hideLoadingDialog();
                                Activity tAc = GameApplication.getInstance().getTopActivity();
                                // disSocketConnect also cancels the heartbeat timer and timeout
                                // handler before the transport is disconnected. The service is
                                // stopped after that.
                                Communication.getInstance().disSocketConnect();
                                SocketService.stop();
                                // The dialog is shown only while the activity can still display
                                // it. Otherwise all activities are closed and the reason goes to a
                                // toast, filled from the login ack.
                                if (!tAc.isFinishing()) {
                                    BannedDialog bannedDialog = new BannedDialog(tAc, packet.getForbidday(), packet.getUnforbidtime());
                                    bannedDialog.show();
                                } else {
                                    GameApplication.getInstance().finishAllActivity();
                                    // The format string receives the ban day count and the unban
                                    // time. The time is turned into a string before stampToDate
                                    // formats it.
                                    ToastUtil.showGameMessage(String.format(tAc.getString(R.string.game_banned_reason), packet.getForbidday(), Util.stampToDate(packet.getUnforbidtime() + "")));
                                }

                                break;
                            default:
                                // Every result other than 0 or 13 ends up here, and the result
                                // code is not passed on.
                                mMvpView.LoginAckFail();
                                break;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (mLoginSubscription != null) {
            mLoginSubscription.unsubscribe();
        }
    }
}
