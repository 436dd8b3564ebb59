// Stand-in for okhttputils (zhy): decodes the response body into a Bitmap (handed on as Object, as the callers take it).
package com.zhy.http.okhttp.callback;

import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Object> {
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
