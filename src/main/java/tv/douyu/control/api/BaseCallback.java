package tv.douyu.control.api;

/**
 * 请求回调的公共接口: onStart/onComplete 包住一次请求, 成功交给 onSuccess, 失败交给 onFailure(错误码, 信息).
 */
public interface BaseCallback<T> {

    void onStart();

    void onComplete();

    void onSuccess(T output);

    void onFailure(String code, String error);
}
