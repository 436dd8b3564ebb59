/*
 * Base callback for list responses: the "data" field is parsed as a JSON array of the type
 * argument's class. On success it runs onComplete then onSuccess and prints any exceptions. On
 * failure it logs the URL, cancels the call, and runs onComplete and onFailure either at once or,
 * when a handler is set and the call is not an ad, after a delay on that handler.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;
import tv.douyu.network.DyNetworkEnvConfig;

/**
 * 列表数据的请求回调
 */
public class DefaultListCallback<T> extends Callback<List<T>> implements BaseListCallback<T> {
    //是否是广告类型，如果是，出错时不进行延迟
    private boolean isAd = false;
    private boolean isDouble = false;

    /**
     * Element class taken from the subclass's type argument.
     */
    private Class<T> mEntityClass;
    /**
     * Used only to delay the failure callbacks; when it is null, they run at once.
     */
    private Handler mHandler;

    @SuppressWarnings("unchecked")
    public DefaultListCallback() {
        // 获得超类Callback<T>的泛型类型T的Class对象
        // A raw (untyped) subclass has no type argument; its response is handed on as the text.
        java.lang.reflect.Type genType = this.getClass().getGenericSuperclass();
        mEntityClass = genType instanceof ParameterizedType
                ? (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0]
                : (Class<T>) String.class;
    }

    public DefaultListCallback(Handler handler) {
        this();//代为实现泛型参数
        this.mHandler = handler;
    }

    public DefaultListCallback(Handler handler, boolean isAd) {
        this();//代为实现泛型参数
        this.mHandler = handler;
        this.isAd = isAd;
    }

    /**
     * With isAd alone and no handler, failures are reported without delay either way.
     */
    public DefaultListCallback(boolean isAd) {
        this();//代为实现泛型参数
        this.isAd = isAd;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(List<T> output) {

    }

    @Override
    public void onFailure(String code, String error) {

    }

    @Override
    public List<T> parseNetworkResponse(Response response) throws Exception {
        // Unlike DefaultCallback, parse failures here are not wrapped and leave the method as
        // thrown; a null result from ErrorCode.parseResponse gives a null list.
        JSONObject jsonObject = ErrorCode.parseResponse(response);

        List<T> modelList = null;
        if (jsonObject != null) {
            String jsonStr = jsonObject.getString("data");
            modelList = JSON.parseArray(jsonStr, mEntityClass);
        }
        return modelList;
    }

    @Override
    public void onError(final Call call, final Exception e) {
        String url = call.request().url().url().toString();
        MasterLog.info("URL", "request url is failed:" + url);
        call.cancel();
        // With a handler and not an ad, the failure callbacks are posted DyNetworkEnvConfig.delayTimeMillis ms
        // later. Neither path catches exceptions thrown by them.
        if (mHandler != null && !this.isAd) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onComplete();
                    ErrorCode errorCode = ErrorCode.fromException(call, e);
                    onFailure(errorCode.getCode(), errorCode.getMessage());
                }
            }, DyNetworkEnvConfig.delayTimeMillis);
        } else {
            onComplete();
            ErrorCode errorCode = ErrorCode.fromException(call, e);
            onFailure(errorCode.getCode(), errorCode.getMessage());
        }
    }

    @Override
    public void onResponse(final List<T> response) {
        try {
            // onComplete runs before onSuccess; exceptions from either are printed, not thrown.
            onComplete();
            onSuccess(response);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
