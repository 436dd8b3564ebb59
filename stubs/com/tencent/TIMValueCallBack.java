// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a result callback.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
