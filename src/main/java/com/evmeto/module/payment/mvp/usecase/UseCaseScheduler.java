/*
 * Decides the thread a use case runs on through execute, and the thread its result or error
 * reaches the callback on; each implementation chooses both.
 */
package com.evmeto.module.payment.mvp.usecase;

/**
 * Where use cases run and where their results are delivered.
 */
public interface UseCaseScheduler {

    void execute(Runnable runnable);

    <V extends UseCase.ResponseValue> void notifyResponse(final V response,
                                                          final UseCase.UseCaseCallback<V> useCaseCallback);

    <V extends UseCase.ResponseValue> void onError(String code, String msg,
                                                   final UseCase.UseCaseCallback<V> useCaseCallback);
}
