package com.evmeto.yuba.network.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback with progress: onSuccess gets the parsed body, onFailure the HTTP code (-1
 * for a network failure) and message, onProgress the bytes so far, the total and the percent.
 */
public abstract class ProgressCallback<T> implements Callback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFailure(int status, String msg);

    public abstract void onProgress(long currentProgress, long totalProgress, double percent);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onFailure(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailure(-1, t == null ? null : t.getMessage());
    }
}
