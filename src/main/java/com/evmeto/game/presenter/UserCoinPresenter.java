/*
 * Forwards each GameCoinPropBean posted on the RxBusUtil bus to the attached UserCoinView as a
 * ModifyUserCoinMsg call, switched to the main thread so the view can update its widgets. The bean
 * itself is not passed on.
 */
package com.evmeto.game.presenter;

import com.evmeto.game.bean.GameCoinPropBean;
import com.evmeto.game.presenter.iview.UserCoinView;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Tells the attached screen whenever the user's coins change (GameCoinPropBean posts itself on
 * every change).
 */
public class UserCoinPresenter extends BasePresenter<UserCoinView> {
    private final Subscription subscription;

    public UserCoinPresenter() {
        subscription = RxBusUtil.getInstance().toObservable(GameCoinPropBean.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GameCoinPropBean>() {
            @Override
            public void call(GameCoinPropBean bean) {
                if (mMvpView != null) {
                    mMvpView.ModifyUserCoinMsg();
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Both subscriptions must be released, or the bus keeps this presenter and its view
        // reachable.
        subscription.unsubscribe();
        mCompositeSubscription.unsubscribe();
    }
}
