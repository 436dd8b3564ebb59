/*
 * Holds the attached view and a subscription container that attachView creates; detachView
 * unsubscribes that container but keeps the view reference.
 */
package com.evmeto.yuba.presenter;

import rx.subscriptions.CompositeSubscription;

/**
 * MVP Presenter基类
 */

public class BasePresenter<T> {
    public T mMvpView;
    public CompositeSubscription mCompositeSubscription;

    public void attachView(T mvpView) {
        mCompositeSubscription = new CompositeSubscription();
        this.mMvpView = mvpView;
    }

    public boolean isAttachView() {
        // Requires attachView to have run first, because the container stays null until then.
        return !mCompositeSubscription.isUnsubscribed();
    }

    public void detachView() {
        if (mCompositeSubscription != null && isAttachView()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public T getMvpView() {
        return mMvpView;
    }
}
