package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;

/**
 * The shared body of the typed callbacks below (LoginCallback, ShareConfigCallback...): the "data"
 * field is parsed into the given class (or a list of it), onComplete runs before onSuccess, and a
 * failure goes to onFailure with the ErrorCode's code and message.
 */
abstract class DataCallback extends Callback<Object> implements BaseCallback<Object> {

    private final Class<?> entityClass;
    private final boolean list;

    DataCallback(Class<?> entityClass, boolean list) {
        this.entityClass = entityClass;
        this.list = list;
    }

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

    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject == null) {
            return null;
        }
        try {
            String data = jsonObject.getString("data");
            return list ? JSON.parseArray(data, entityClass(response)) : JSON.parseObject(data, entityClass(response));
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }
    }

    /** The class that the response's "data" is parsed into. */
    Class<?> entityClass(Response response) {
        return entityClass;
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.info("URL", "request url is failed:" + call.request().url());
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
        try {
            onComplete();
            onSuccess(response);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
