/*
 * Turns an HTTP response into a PhpModel and hands it to deliverSuccess, which subclasses
 * override. ErrorCode.parseResponse checks the body against the stored url, and the model takes
 * the "data" value and the "error" string from that JSON. onResponse casts the parsed object and
 * calls deliverResponse, which runs onComplete before deliverSuccess. On failure, onError logs the
 * URL, cancels the call and runs onComplete. It then maps the exception through ErrorCode into a
 * code and message for onFailure.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.dyjsbridge.model.PhpModel;
import tv.douyu.misc.util.ErrorCode;

public class HybridCallback extends Callback implements BaseCallback {
    /**
     * Used only as the first argument to ErrorCode.parseResponse; it stays null when the
     * no-argument constructor is used.
     */
    private String url;

    public HybridCallback() {
    }

    public HybridCallback(String url) {
        this.url = url;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure(String code, String msg) {
    }

    @Override
    public void onResponse(Object obj) {
        deliverResponse((PhpModel) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        // Unlike onResponse, this path calls deliverSuccess without running onComplete first.
        deliverSuccess((PhpModel) obj);
    }

    public void deliverSuccess(PhpModel result) {

    }

    public PhpModel parsePhpModel(Response response) throws Exception {
        PhpModel result = null;
        JSONObject jsonObject = ErrorCode.parseResponse(url, response);

        // When parseResponse yields no JSON object, null is returned, so deliverSuccess can
        // receive null.
        if (jsonObject != null) {
            result = new PhpModel();
            result.setData(jsonObject.get("data"));
            result.setError(jsonObject.getString("error"));
        }
        return result;
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.info("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // Exceptions thrown by onComplete, ErrorCode or an overridden onFailure are printed here
        // instead of propagating out of the error callback.
        try {
            onComplete();
            ErrorCode code = ErrorCode.fromException(call, e);
            onFailure(code.getCode(), code.getMessage());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void deliverResponse(PhpModel response) {
        try {
            onComplete();
            deliverSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parsePhpModel(response);
    }
}
