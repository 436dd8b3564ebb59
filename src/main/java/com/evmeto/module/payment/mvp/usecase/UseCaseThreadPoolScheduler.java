/*
 * Runs use cases on a small thread pool and posts their results back through an Android Handler.
 * The Handler is created with no Looper argument, so it binds to the thread that constructs the
 * scheduler, and every onSuccess and onError is delivered there.
 */
package com.evmeto.module.payment.mvp.usecase;

import android.os.Handler;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UseCaseThreadPoolScheduler implements UseCaseScheduler {
    public static final int CORE_POOL_SIZE = 2;
    public static final int MAX_POOL_SIZE = 4;
    public static final int KEEP_ALIVE_SECONDS = 30;

    private final Handler handler = new Handler();
    ThreadPoolExecutor executor;

    public UseCaseThreadPoolScheduler() {
        // With a core size of 2, a maximum of 4 and a queue of 2, six tasks can be in flight: two
        // on core threads, two queued and two on extra threads. Under the default
        // ThreadPoolExecutor policy a seventh is rejected with RejectedExecutionException. Extra
        // threads end after 30 idle seconds.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(CORE_POOL_SIZE));
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public <V extends UseCase.ResponseValue> void notifyResponse(final V response,
                                                                 final UseCase.UseCaseCallback<V> useCaseCallback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                useCaseCallback.onSuccess(response);
            }
        });
    }


    @Override
    public <V extends UseCase.ResponseValue> void onError(final String code, final String msg,
                                                          final UseCase.UseCaseCallback<V> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, msg);
            }
        });
    }
}
