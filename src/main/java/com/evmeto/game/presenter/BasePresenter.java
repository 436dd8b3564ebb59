package com.evmeto.game.presenter;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the game presenters: the attached view (null while detached; answers that arrive then
 * are dropped) and the subscriptions that destroy() ends.
 */
public abstract class BasePresenter<V> {
    protected V mMvpView;
    protected final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void attachActivity(V view) {
        mMvpView = view;
    }

    public void detachActivity() {
        mMvpView = null;
    }

    public abstract void destroy();
}
