package com.evmeto.yuba.network.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands a parsed body to onResponses; a missing body, an HTTP error or a
 * network failure goes to onFailure. A cancelled call reports nothing.
 */
public abstract class BaseCallback<T> implements Callback<T> {

    public abstract void onResponses(T data);

    public abstract void onFailure();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response != null && response.isSuccessful() && response.body() != null) {
            onResponses(response.body());
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call != null && call.isCanceled()) {
            return;
        }
        onFailure();
    }
}
