/*
 * Blocks until a shared CountDownLatch reaches zero, then reports once to its listener: onSuccess
 * when the wait ends normally, or onFailed if the waiting thread is interrupted first.
 */
package com.evmeto.yuba.network.upload;

import java.util.concurrent.CountDownLatch;

/**
 * 线程池监听线程，用于监听线程池中的任务是否全部完成
 */
public class UploadMonitorThread implements Runnable {
    public interface OnMonitorResultListener {
        void onSuccess();

        void onFailed();
    }

    private OnMonitorResultListener mMonitorResultListener;
    private CountDownLatch mCountDownLatch;

    UploadMonitorThread(CountDownLatch latch, OnMonitorResultListener listener) {
        mCountDownLatch = latch;
        mMonitorResultListener = listener;
    }

    @Override
    public void run() {
        try {
            // 会一直阻塞住，直到任务全部完成
            mCountDownLatch.await();
            // 说明任务都完成了
            if (mMonitorResultListener != null) {
                mMonitorResultListener.onSuccess();
            }
        } catch (InterruptedException e) {
            if (mMonitorResultListener != null) {
                mMonitorResultListener.onFailed();
            }
        }
    }
}
