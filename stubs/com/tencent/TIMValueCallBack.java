// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): a result callback.
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
