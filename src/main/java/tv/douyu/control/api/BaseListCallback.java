/*
 * List-request callback: onStart and onComplete wrap a request, onSuccess receives a List.
 */
package tv.douyu.control.api;

import java.util.List;

/**
 * 列表请求回调的公共接口.
 */
public interface BaseListCallback<T> {

    void onStart();

    void onComplete();

    void onSuccess(List<T> output);

    void onFailure(String code, String error);
}
