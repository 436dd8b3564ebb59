/*
 * Keeps one upload listener in a process-wide instance and forwards upload state changes and
 * record-finish notices to it. Calls made before a listener is set, or after null is passed in,
 * are dropped silently.
 */
package com.evmeto.yuba.service.videoupload;

/**
 * Video投稿相关回调
 */
public class UploadCallbackModule {

    private static UploadCallbackModule mInstance;
    private OnVideoUploadChangeListener mOnUploadChangeListener;

    private UploadCallbackModule() {
    }

    /**
     * Created on first use; the second null check inside the lock stops two threads that both
     * passed the first check from each creating an instance.
     */
    public static UploadCallbackModule getInstance() {
        if (mInstance == null) {
            synchronized (UploadCallbackModule.class) {
                if (mInstance == null) {
                    mInstance = new UploadCallbackModule();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only one listener is kept: each call replaces the previous one, and passing null detaches
     * it.
     */
    public void setOnVideoChangeListenerList(OnVideoUploadChangeListener onVideoUploadChangeListener) {
        mOnUploadChangeListener = onVideoUploadChangeListener;
    }

    public void handleStateChange(String state) {
        if (mOnUploadChangeListener != null){
            mOnUploadChangeListener.onUploadStateChanged(state);
        }
    }

    public void handleRecordFinish(String videoId){
        if (mOnUploadChangeListener != null){
            mOnUploadChangeListener.onVideoRecordFinish(videoId);
        }
    }

    public interface OnVideoUploadChangeListener {
        void onUploadStateChanged(String state);

        void onVideoRecordFinish(String videoId);
    }
}
