/*
 * Decodes the response body straight into a Bitmap and passes it to onSuccess; a failed request
 * goes to onFailure with an ErrorCode's code and message. Both paths call onComplete first, then
 * onSuccess or onFailure.
 */
package tv.douyu.control.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

/**
 * 图片验证码回调: 响应体解码为 Bitmap, 交给 onSuccess.
 */
public class PictureCallBack extends Callback<Object> implements BaseCallback<Object> {

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSuccess(Object output) {
    }

    @Override
    public void onFailure(String code, String error) {
    }

    /** Overridden by the caller with the decoded picture. */
    public void onPicture(Bitmap bitmap) {
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        // BitmapFactory returns null for data it cannot decode, and onSuccess then receives that
        // null.
        return BitmapFactory.decodeStream(response.body().byteStream());
    }

    @Override
    public void onError(Call call, Exception e) {
        call.cancel();
        onComplete();
        // ErrorCode turns the failed call and its exception into the code and message pair passed
        // to onFailure.
        ErrorCode errorCode = ErrorCode.fromException(call, e);
        onFailure(errorCode.getCode(), errorCode.getMessage());
    }

    @Override
    public void onResponse(Object response) {
        onComplete();
        onSuccess(response);
    }
}
