/*
 * Passes the raw response body through as a String, with no JSON parsing, to deliverSuccess, which
 * subclasses override. parseNetworkResponse reads the body text, then onResponse casts it back to
 * String for deliverResponse. That method runs onComplete and then deliverSuccess, printing any
 * exception. onError logs and cancels the call, runs onComplete, and reports an ErrorCode through
 * onFailure.
 */
package tv.douyu.control.api;

import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

public class UnicomeFlowCallback extends Callback implements BaseCallback {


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
        deliverResponse((String) obj);
    }

    @Override
    public void onSuccess(Object obj) {
        // Calls deliverSuccess directly, without the onComplete step that onResponse adds.
        deliverSuccess((String) obj);
    }

    public void deliverSuccess(String result) {

    }

    public String parseBody(Response response) throws Exception {
        String result = null;
        // A null response gives a null result instead of an exception.
        if (response != null) {
            result = response.body().string();
        }
        return result;
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.info("URL", "request url is failed:" + call.request().url().url().toString());
        // Exceptions from onComplete, ErrorCode or onFailure are caught and printed below.
        call.cancel();
        try {
            onComplete();
            ErrorCode code = ErrorCode.fromException(call, e);
            onFailure(code.getCode(), code.getMessage());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        return parseBody(response);
    }

    public void deliverResponse(String response) {
        try {
            onComplete();
            deliverSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
