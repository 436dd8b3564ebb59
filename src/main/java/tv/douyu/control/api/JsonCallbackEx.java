/*
 * Works like JsonCallback, but it keeps the subclass's type argument as a reflective Type instead
 * of a Class. This lets fastjson build generic results such as List<Foo> or Map<String, Foo>. The
 * type is taken once in the constructor from the runtime class's generic superclass, falling back
 * to String. An empty body parses to null and a parse error becomes JsonException. A successful
 * response runs onComplete, then onSuccess. onError logs and cancels the call, runs onComplete,
 * and reports an ErrorCode through onFailure.
 */
package tv.douyu.control.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;

/**
 * Json回调封装泛型类型
 */
public class JsonCallbackEx<T> extends Callback<T> implements BaseCallback<T> {

    /**
     * Holds the full generic type, for example List<Foo>, which fastjson's parseObject(String,
     * Type) can fill in element by element.
     */
    private Type beanType;

    public JsonCallbackEx() {
        //注意 这个泛型参数必须 与 接口 保持一直
        //不能使用父类的范型参数，因为这里获取的参数是在这个类new 出来的地方决定的
        Type genType = getClass().getGenericSuperclass();
        // A raw (untyped) subclass has no type argument; its response is handed on as the text.
        beanType = genType instanceof ParameterizedType
                ? ((ParameterizedType) genType).getActualTypeArguments()[0] : String.class;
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
    public void onSuccess(T obj) {

    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // Reads the body once; an empty string skips parsing and returns null.
        String result = response.body().string();
        T obj = null;
        //接口定义返回字符串 转化为Obj
        try {
            if (!TextUtils.isEmpty(result)) {
                obj = JSON.parseObject(result, beanType);
            }
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }
        return obj;
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.info("URL", "request url is failed:" + call.request().url().url().toString());
        // Any exception raised while completing or reporting is printed here, so none escapes the
        // error callback.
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
    public void onResponse(T response) {
        // Completion is signalled before success, and exceptions from either are printed rather
        // than rethrown.
        try {
            onComplete();
            onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
