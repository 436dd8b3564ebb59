package com.evmeto.game.presenter;

import com.evmeto.game.presenter.iview.PersonDetailView;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.processor.CenterProcessor;
import com.evmeto.game.socket.protocol.Protocol;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Asks the game server for the logged-in user's detail and hands the answer to the screen.
 */
public class PersonDetailPresenter extends BasePresenter<PersonDetailView> {

    /** Request id of the user detail (empty body); the answer is CenterProcessor.GET_USER_DETAIL_ACK. */
    public static final int GET_USER_DETAIL_REQ = 486686725;

    private final Subscription mSubscription;

    public PersonDetailPresenter() {
        mSubscription = RxBusUtil.getInstance().toObservable(Protocol.class).subscribe(new Action1<Protocol>() {
            @Override
            public void call(Protocol protocol) {
                if (mMvpView != null && protocol.getMsgId() == CenterProcessor.GET_USER_DETAIL_ACK
                        && protocol.getGetUserDetailAck() != null) {
                    mMvpView.personDetailAck(protocol.getGetUserDetailAck());
                }
            }
        });
    }

    public void PersonDetailReq() {
        Communication.getInstance().sendPacket(new byte[0], GET_USER_DETAIL_REQ);
    }

    @Override
    public void destroy() {
        mSubscription.unsubscribe();
        mCompositeSubscription.unsubscribe();
    }
}
