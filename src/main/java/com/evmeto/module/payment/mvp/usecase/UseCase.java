package com.evmeto.module.payment.mvp.usecase;

/**
 * A piece of work with its request values; the result or the error goes to the callback that
 * {@link UseCaseHandler} sets.
 *
 * @param <Q> the request values
 * @param <P> the response value
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private Q requestValues;

    private UseCaseCallback<P> useCaseCallback;

    public void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    public Q getRequestValues() {
        return requestValues;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    public void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    void run() {
        executeUseCase(requestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    /** Data passed to a request. */
    public interface RequestValues {
    }

    /** Data received from a request. */
    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(String code, String msg);
    }
}
