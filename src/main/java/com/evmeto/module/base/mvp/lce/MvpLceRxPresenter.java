/*
 * Runs a data Observable on the io scheduler, delivers its results on the Android main thread, and
 * turns each outcome into calls on the attached MvpLceView: showLoading first, then showEmpty,
 * showData with showContent, or showError. Every subscriber goes into one CompositeSubscription,
 * created on first use. When the view detaches without retaining the instance, that
 * CompositeSubscription is unsubscribed and dropped.
 */
package com.evmeto.module.base.mvp.lce;

import android.support.annotation.NonNull;

import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpBasePresenter;
import com.evmeto.module.base.mvp.model.EmptyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * MvpLceRxPresenter 统一处理
 */

public abstract class MvpLceRxPresenter<V extends MvpLceView<M>, M> extends MvpBasePresenter<V> {

    private CompositeSubscription subscriptions;

    /**
     * Unsubscribes from the currently saved subscriptions.
     */
    protected void unsubscribe() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        // Set to null so the next addSubscription builds a fresh CompositeSubscription, because
        // one that is already unsubscribed would unsubscribe anything added to it.
        subscriptions = null;
    }

    /**
     * pullToRefresh is passed to every view call, and when it is true showContent is skipped after
     * data arrives, so the view itself decides how a refresh shows loading and errors.
     */
    public void loadData(Observable<M> observable, final boolean pullToRefresh) {

        if (isViewAttached()) {
            getView().showLoading(pullToRefresh);
        }


        APISubscriber apiSubscriber = new APISubscriber<M>() {
            @Override
            public void onNext(@NonNull M data) {
                if (isViewAttached()) {
                    // A non-null EmptyEntity from the view means the data counts as empty, so
                    // showEmpty is called in place of showData.
                    EmptyEntity emptyEntity = getView().emptyData(data);
                    if (emptyEntity != null) {
                        getView().showEmpty(emptyEntity);
                    } else {
                        getView().showData(data);
                        if (!pullToRefresh) {
                            getView().showContent();
                        }
                    }
                }

            }

            @Override
            public void onCompleted() {
            }

            @Override
            protected void onError(int code, String errorTips, Throwable throwable) {
                if (isViewAttached()) {
                    getView().showError(code, errorTips, pullToRefresh);
                }
            }
        };

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiSubscriber);

        // Registering the subscriber lets detachView stop a request that is still running.
        addSubscription(apiSubscriber);
    }

    /**
     * Adds a {@link rx.Subscription} to the {@link CompositeSubscription}. On {@link #detachView(boolean)}
     * without retained instance the {@link CompositeSubscription} will be unsubscribed so that the
     * Observable (if still running) can be stopped.
     *
     * @param subscriber 要管理的订阅
     */
    public void addSubscription(Subscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscriber);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribe();
        }
    }

}
