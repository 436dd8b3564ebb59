/*
 * Base callback for okhttp-utils requests that parses the "data" field of the response JSON into
 * the class given as the subclass's type argument. parseNetworkResponse turns a response into T.
 * onResponse and onError then run onComplete before the onSuccess or onFailure hooks, printing
 * rather than rethrowing exceptions thrown there. delaySuccess arms a one-shot flag so that the
 * next success is posted to the main looper 200 ms later.
 */
package tv.douyu.control.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;

/**
 * 通用的请求回调, 解析返回json中的"data"字段为T
 */
public class DefaultCallback<T> extends com.zhy.http.okhttp.callback.Callback<T> implements BaseCallback<T> {

    /**
     * Message code that the delay handler matches in order to run onSuccess.
     */
    private static final int HANDLE_DELAY_SUCCESS = 11113;

    /**
     * Set by delaySuccess and cleared by the next onResponse.
     */
    boolean isDelaySuccess = false;
    private Class<T> mEntityClass;
    private String passContent;// 传递的内容，例如数据下标等

    @SuppressWarnings("unchecked")
    public DefaultCallback() {
        // 获得超类Callback<T>的泛型类型T的Class对象
        // A raw (untyped) subclass has no type argument; its response is handed on as the text.
        java.lang.reflect.Type genType = this.getClass().getGenericSuperclass();
        mEntityClass = genType instanceof ParameterizedType
                ? (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0]
                : (Class<T>) String.class;
    }

    public String getPassContent() {
        return passContent;
    }

    public void setPassContent(String passContent) {
        this.passContent = passContent;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(T output) {

    }

    @Override
    public void onFailure(String code, String error) {

    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // A null result from ErrorCode.parseResponse makes this method return null.
        JSONObject jsonObject = ErrorCode.parseResponse(response);

        T t = null;
        // Any failure while reading or parsing "data" is rethrown as JsonException.
        try {
            if (jsonObject != null) {
                String jsonStr = jsonObject.getString("data");
                t = JSON.parseObject(jsonStr, mEntityClass);
            }
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }

        return t;
    }

    @Override
    public void onError(final Call call, final Exception e) {
        // Logs the failed URL and cancels the call before reporting; the ErrorCode built from the
        // call and the exception supplies the code and message for onFailure.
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
    public void onResponse(final T response) {
        try {
            onComplete();
            // onComplete runs first; when a delay is armed, onSuccess runs later from the handler
            // instead of here.
            if (!isNeedDelaySuccess(response)) {
                onSuccess(response);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 调用此方法后, 下一次数据过来时延迟200毫秒回调onSuccess.
     */
    public void delaySuccess() {
        isDelaySuccess = true;
    }

    /**
     * Created on the first delayed success and bound to the main looper, so delayed onSuccess
     * calls run on the main thread.
     */
    private Handler mHandler;

    /**
     * 是否需要延迟通知回调
     *
     * @param response
     * @return
     */
    private boolean isNeedDelaySuccess(final T response) {
        boolean isNeed = false;
        if (isDelaySuccess) {
            // Cleared before posting, so each delaySuccess call delays only one response.
            isDelaySuccess = false;
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case HANDLE_DELAY_SUCCESS:
                                onSuccess((T) msg.obj);
                                break;
                        }
                    }
                };
            }

            Message msg = new Message();
            msg.what = HANDLE_DELAY_SUCCESS;
            msg.obj = response;
            // The delayed onSuccess runs outside the try in onResponse, so an exception it throws
            // is not caught there.
            mHandler.sendMessageDelayed(msg, 200);
            isNeed = true;
        }
        return isNeed;
    }
}
