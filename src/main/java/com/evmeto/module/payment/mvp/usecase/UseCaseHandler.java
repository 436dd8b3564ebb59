/*
 * Starts use cases on a UseCaseScheduler and routes their results back through it. execute stores
 * the request values and a UiCallbackWrapper on the use case, then schedules useCase.run().
 * Whatever the use case reports to the wrapper goes to the scheduler's notifyResponse or onError,
 * which decides the thread the caller's callback runs on.
 */
package com.evmeto.module.payment.mvp.usecase;

/**
 * Runs {@link UseCase}s using a {@link UseCaseScheduler}.
 */
public class UseCaseHandler {
    private static UseCaseHandler instance;

    private final UseCaseScheduler scheduler;


    public UseCaseHandler(UseCaseScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, UseCase.UseCaseCallback<R> callback) {
        // The values and the wrapped callback are set before scheduling, so both are in place when
        // run() starts on the pool thread.
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UiCallbackWrapper<R>(callback, this));
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                useCase.run();
            }
        });
    }

    public  <V extends UseCase.ResponseValue> void notifyResult(final V response, UseCase.UseCaseCallback<V> callback) {
        scheduler.notifyResponse(response, callback);
    }

    private <V extends UseCase.ResponseValue> void notifyError(final String code, final String msg,
                                                               UseCase.UseCaseCallback<V> callback) {
        scheduler.onError(code, msg, callback);
    }


    public static UseCaseHandler getInstance() {
        // Built lazily on the first call with a UseCaseThreadPoolScheduler, and later calls return
        // the same handler.
        if (instance == null) {
            instance = new UseCaseHandler(new UseCaseThreadPoolScheduler());
        }
        return instance;
    }


    /**
     * Sits between a use case and the caller's callback, so both outcomes pass through the
     * handler's scheduler rather than going straight to the caller.
     */
    private static final class UiCallbackWrapper<V extends UseCase.ResponseValue> implements UseCase.UseCaseCallback<V> {
        private final UseCase.UseCaseCallback<V> callback;
        private final UseCaseHandler handler;

        public UiCallbackWrapper(UseCase.UseCaseCallback<V> callback, UseCaseHandler handler) {
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void onSuccess(V response) {
            handler.notifyResult(response, callback);
        }

        @Override
        public void onError(String code, String msg) {
            handler.notifyError(code, msg, callback);
        }
    }


}
