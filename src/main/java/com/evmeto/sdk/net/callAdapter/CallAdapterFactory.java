/*
 * Wraps Retrofit's RxJavaCallAdapterFactory so that calls are subscribed on one scheduler and
 * their results observed on another. get asks the delegate for an adapter, and adapt then adds
 * observeOn to whatever the delegate builds.
 */
package com.evmeto.sdk.net.callAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Scheduler;

/**
 * RxJava call adapter whose Observables subscribe on one scheduler (the io one) and deliver on
 * another (the main thread).
 */
public class CallAdapterFactory extends CallAdapter.Factory {
    private final RxJavaCallAdapterFactory delegate;
    private final Scheduler observeOn;

    private CallAdapterFactory(Scheduler subscribeOn, Scheduler observeOn) {
        // createWithScheduler makes the delegate subscribe every call on subscribeOn.
        this.delegate = RxJavaCallAdapterFactory.createWithScheduler(subscribeOn);
        this.observeOn = observeOn;
    }

    public static CallAdapterFactory create(Scheduler subscribeOn, Scheduler observeOn) {
        return new CallAdapterFactory(subscribeOn, observeOn);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> inner = (CallAdapter<Object, Object>) delegate.get(returnType, annotations, retrofit);
        // Returning null tells Retrofit this factory cannot handle the return type, so Retrofit
        // tries the next factory.
        if (inner == null) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return inner.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object o = inner.adapt(call);
                // Only Observable results get observeOn. Other types the delegate supports pass
                // through unchanged, and so does everything when observeOn is null.
                if (o instanceof Observable && observeOn != null) {
                    return ((Observable<?>) o).observeOn(observeOn);
                }
                return o;
            }
        };
    }
}
