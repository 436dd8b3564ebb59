/*
 * Runs database tasks on the RxJava io scheduler through one shared instance. doBackground starts
 * the work at once and throws its result away. doBackgroundCallback instead returns a cold
 * Observable that runs the task only when subscribed, and once for each subscription.
 */
package com.evmeto.localbridge.data.database;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Runs database work off the main thread.
 */
public class DBRxHelper {
    private static final DBRxHelper INSTANCE = new DBRxHelper();

    public interface OnBackground {
        void onBackground();
    }

    public interface BackgroundTask<T> {
        T onBackground();
    }

    public static DBRxHelper getInstance() {
        return INSTANCE;
    }

    /** Runs the work on the io scheduler; errors are logged. */
    public void doBackground(final OnBackground task) {
        // Nothing is emitted, so the subscriber only ever sees completion and its onSuccess is
        // never reached.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                task.onBackground();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new DBSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    /** The result of the work, computed on the io scheduler when subscribed. */
    public <T> Observable<T> doBackgroundCallback(final BackgroundTask<T> task) {
        // Unless the caller adds observeOn, the value or error is delivered on the io thread that
        // ran the task.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(task.onBackground());
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    // A throw from the task ends the stream with that error instead of a value.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
