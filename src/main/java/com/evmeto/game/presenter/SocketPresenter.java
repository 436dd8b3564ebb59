/*
 * Relays game-socket failures from the RxBusUtil bus to the attached SocketView: a connect timeout
 * calls connectTimeOut and any other SocketEvent calls disconnect. The bus subscription lives from
 * construction until destroy.
 */
package com.evmeto.game.presenter;

import com.evmeto.game.presenter.iview.SocketView;
import com.evmeto.game.socket.SocketEvent;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Tells the attached screen when the game socket failed to connect or lost its connection.
 */
public class SocketPresenter extends BasePresenter<SocketView> {
    private final Subscription subscription;

    public SocketPresenter() {
        subscription = RxBusUtil.getInstance().toObservable(SocketEvent.class).subscribe(new Action1<SocketEvent>() {
            @Override
            public void call(SocketEvent event) {
                // Events that arrive while no view is attached are dropped, not queued.
                if (mMvpView == null) {
                    return;
                }
                if (event.type == SocketEvent.Type.CONNECT_TIMEOUT) {
                    mMvpView.connectTimeOut();
                } else {
                    mMvpView.disconnect();
                }
            }
        });
    }

    @Override
    public void destroy() {
        subscription.unsubscribe();
        mCompositeSubscription.unsubscribe();
    }
}
