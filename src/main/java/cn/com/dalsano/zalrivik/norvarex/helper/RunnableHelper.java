/*
 * Lets a posted Runnable report back later: run passes callbackId to a callback held weakly, so a
 * callback that has been collected makes run do nothing.
 */
package cn.com.dalsano.zalrivik.norvarex.helper;

import cn.com.dalsano.zalrivik.norvarex.listener.IRunnableCallback;
import cn.com.norvarex.common.utils.NorvarexLog;

import java.lang.ref.WeakReference;

public class RunnableHelper implements Runnable {

    private WeakReference<IRunnableCallback> callbackRef;


    /**
     * Set by the caller before posting and handed unchanged to the callback; it stays 0 if never
     * set.
     */
    public int callbackId;

    public RunnableHelper(IRunnableCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void run() {
        IRunnableCallback callback = callbackRef.get();
        if (callback != null) {
            NorvarexLog.e("runnable is running : " + callback.getClass().getSimpleName());
            callback.callback(callbackId);
        }
    }

}
