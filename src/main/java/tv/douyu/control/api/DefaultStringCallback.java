/*
 * Callback that passes the response's "data" field on as raw text rather than a parsed object.
 * parseResponseData pulls it out, passing requestTag to ErrorCode.parseResponse. onResponse casts
 * the result to String and calls handleResponse, which runs onComplete and then the onSuccess
 * chain that ends in onText. Failures log the URL, cancel the call and report through onFailure.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

public class DefaultStringCallback extends Callback<Object> implements BaseCallback {

    /**
     * Optional tag passed to ErrorCode.parseResponse; it stays null with the no-argument
     * constructor.
     */
    private String requestTag;

    public DefaultStringCallback(String requestTag) {
        this.requestTag = requestTag;
    }

    public DefaultStringCallback() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFailure(String code, String error) {

    }

    public void onText(String text) {

    }


    @Override
    public void onError(Call call, Exception e) {
        String url = call.request().url().url().toString();
        MasterLog.info("URL", "request url is failed:" + url);
        call.cancel();
        try {
            onComplete();
            ErrorCode errorCode = ErrorCode.fromException(call, e);
            onFailure(errorCode.getCode(), errorCode.getMessage());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because this class's parseNetworkResponse returns only a String or null.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            onComplete();
            onSuccess((Object) response);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseResponseData(response);
    }

    public String parseResponseData(Response response) throws Exception {

        JSONObject jsonObject = ErrorCode.parseResponse(requestTag, response);

        String data = null;

        // The result is null when ErrorCode.parseResponse returns null, and the text of "data"
        // otherwise.
        if (jsonObject != null) {
            data = jsonObject.getString("data");
        }

        return data;
    }

    /**
     * Forwards to onSuccess(String), which hands the text to onText; handleResponse calls this after onComplete.
     */
    @Override
    public void onSuccess(Object response) {
        onSuccess((String) response);
    }

    /**
     * Subclasses can override onText, or override this method to skip onText altogether.
     */
    public void onSuccess(String text) {
        onText(text);
    }
}
