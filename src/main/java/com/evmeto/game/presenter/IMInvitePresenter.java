package com.evmeto.game.presenter;

import com.evmeto.game.bean.LittleMatchBean;
import com.evmeto.game.presenter.iview.IMInviteView;
import com.evmeto.game.utils.RxBusUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Hands an invite to a 1v1 little game that arrived through IM (a LittleMatchBean posted on the
 * game's RxBusUtil) to the attached screen.
 */
public class IMInvitePresenter extends BasePresenter<IMInviteView> {
    private final Subscription subscription;

    public IMInvitePresenter() {
        subscription = RxBusUtil.getInstance().toObservable(LittleMatchBean.class).subscribe(new Action1<LittleMatchBean>() {
            @Override
            public void call(LittleMatchBean bean) {
                if (mMvpView != null) {
                    mMvpView.dealIMInvite(bean);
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
