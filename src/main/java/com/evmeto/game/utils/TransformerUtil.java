package com.evmeto.game.utils;

import com.evmeto.game.module.subscriber.ApiException;
import com.evmeto.yuba.bean.HttpResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs a server call on the io threads and hands its data to the main thread: a status 200
 * envelope gives its data, any other status fails with an ApiException(status, message).
 */
public class TransformerUtil {

    public static <T> Observable.Transformer<HttpResult<T>, T> defaultScheduler() {
        return new Observable.Transformer<HttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<HttpResult<T>> observable) {
                return observable.map(new Func1<HttpResult<T>, T>() {
                    @Override
                    public T call(HttpResult<T> result) {
                        if (result == null) {
                            throw new ApiException(-1, null);
                        }
                        if (result.status_code != 200) {
                            throw new ApiException(result.status_code, result.message);
                        }
                        return result.data;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
