package com.evmeto.game.presenter;

import android.text.TextUtils;

import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.presenter.iview.LittleGameView;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.helper.LittleSocketHelper;
import com.evmeto.game.socket.protocol.LittleGameProtocol;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Leaving a 1v1 little game: sends the leave request, and when a player-left notice arrives marks
 * the opponent as gone (when it was not the user) and tells the attached screen.
 */
public class LittleGamePresenter extends BasePresenter<LittleGameView> {
    private final Subscription subscription;

    public LittleGamePresenter() {
        subscription = RxBusUtil.getInstance().toObservable(LittleGameProtocol.class).subscribe(new Action1<LittleGameProtocol>() {
            @Override
            public void call(LittleGameProtocol protocol) {
                if (protocol.getMsgId() != LittleSocketHelper.PLAYER_LEAVE_GAME_MSG || protocol.getPlayerLeaveGameMsg() == null) {
                    return;
                }
                String leaver = protocol.getPlayerLeaveGameMsg().getUid();
                String own = LittleDataManager.getInstance().getmOwnLittleUserViewModel().getmUid();
                boolean opponentLeft = !TextUtils.equals(leaver, own);
                if (opponentLeft) {
                    LittleDataManager.getInstance().getmOtherLittleUserViewModel().setLeave(true);
                }
                if (mMvpView != null) {
                    mMvpView.playerLeaveGameMsg(opponentLeft);
                }
            }
        });
    }

    /** Tells the server the user leaves the game; leaving marks the user's own model as gone. */
    public void playerLeaveGameReq(boolean leave) {
        LittleDataManager.getInstance().getmOwnLittleUserViewModel().setLeave(leave);
        LittleGamePBProto.PlayerLeaveGameReq req = LittleGamePBProto.PlayerLeaveGameReq.newBuilder().build();
        GameLog.writeLog("---------playerLeaveGameReq---------\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), LittleSocketHelper.PLAYER_LEAVE_GAME_REQ);
    }

    @Override
    public void destroy() {
        subscription.unsubscribe();
        mCompositeSubscription.unsubscribe();
    }
}
