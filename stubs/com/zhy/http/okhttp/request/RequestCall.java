// Stand-in for okhttputils (zhy): one built request; execute() enqueues it and hands the result to the callback on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(Callback callback) {
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        final Handler main = OkHttpUtils.getInstance().getDelivery();
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        main.post(() -> cb.onBefore(request));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                fail(main, cb, c, e);
            }

            @Override
            public void onResponse(final Call c, final Response response) {
                try {
                    if (c.isCanceled()) {
                        fail(main, cb, c, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        fail(main, cb, c, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final Object o = cb.parseNetworkResponse(response);
                    main.post(() -> {
                        cb.onResponse(o);
                        cb.onAfter();
                    });
                } catch (Exception e) {
                    fail(main, cb, c, e);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    private static void fail(Handler main, final Callback cb, final Call c, final Exception e) {
        main.post(() -> {
            cb.onError(c, e);
            cb.onAfter();
        });
    }

    /** Runs the request on the calling thread. */
    public Response execute() throws IOException {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call.execute();
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}
