/*
 * Reads the response body as text and parses it with fastjson into the class named by the
 * subclass's type argument, then hands the result to onSuccess after onComplete. The constructor
 * looks that class up once, from the generic superclass of the runtime class. So only a subclass
 * that declares JsonCallback<Foo>, often anonymous, gets Foo; otherwise String is used. An empty
 * body yields null. Any parse error is rethrown as JsonException. onError logs and cancels the
 * call, runs onComplete, and reports an ErrorCode through onFailure.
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
 * Json回调封装Bean类型  JSONObject
 */

public class JsonCallback<T> extends Callback<T> implements BaseCallback<T> {

    /**
     * Must be a plain class: a parameterized argument such as List<Foo> is not a Class, so the
     * cast in the constructor fails; JsonCallbackEx keeps a Type for that case.
     */
    private Class<T> beanClass;

    public JsonCallback() {
        //注意 这个泛型参数必须 与 实现泛型接口的超类保持一直
        //不能使用父类的范型参数，因为这里获取的参数是在这个类new 出来的地方决定的
        Type genType = getClass().getGenericSuperclass();
        // A raw (untyped) subclass has no type argument; its response is handed on as the text.
        beanClass = genType instanceof ParameterizedType
                ? (Class) ((ParameterizedType) genType).getActualTypeArguments()[0] : (Class) String.class;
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
        // The body can be read only once, so the text is captured here before parsing.
        String result = response.body().string();
        T object = null;
        //接口定义返回字符串 转化为Obj
        try {
            if (!TextUtils.isEmpty(result)) {
                object = JSON.parseObject(result, beanClass);
            }
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }
        return object;
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.info("URL", "request url is failed:" + call.request().url().url().toString());
        // Cancelled before the callbacks run; any exception from onComplete or onFailure is only
        // printed.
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
        // onComplete always runs before onSuccess, and exceptions from either are printed rather
        // than rethrown.
        try {
            onComplete();
            onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
