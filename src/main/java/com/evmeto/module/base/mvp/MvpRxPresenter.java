package com.evmeto.module.base.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A presenter that collects its Rx subscriptions and ends them when the view detaches for good.
 */
public class MvpRxPresenter<V extends MvpView> extends MvpBasePresenter<V> {

    protected CompositeSubscription compositeSubscription;

    /** A null subscription is ignored. */
    public void addSubscription(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (compositeSubscription == null || compositeSubscription.isUnsubscribed()) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscription);
    }

    protected void unsubscribe() {
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
            compositeSubscription = null;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribe();
        }
    }
}
