/*
 * Shows toasts while reusing one Toast object for each kind (text, string resource, custom view),
 * so a new message replaces the visible one instead of stacking. cancelToast dismisses all of them
 * as well as the level toast. showRnToast queues level toasts on the main thread one second apart,
 * and count sets the spacing.
 */
package com.evmeto.yuba.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.util.ReactToast;

/**
 * Toast管理类
 */

public class ToastManager {

    private static ToastManager mInstance;

    private Toast mToast;
    private Toast mResToast;
    private Toast mViewToast;
    private ReactToast mReactToast;
    /**
     * Bound to the main looper, so the delayed level toasts run on the UI thread no matter which
     * thread calls showRnToast.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at -1 so that the first pending level toast gets a delay of 0. Each call adds one
     * before scheduling, and each run subtracts one.
     */
    private int count = -1;

    private ToastManager() {

    }

    public static ToastManager getInstance() {
        if (mInstance == null) {
            synchronized (ToastManager.class) {
                if (mInstance == null) {
                    mInstance = new ToastManager();
                }
            }
        }
        return mInstance;
    }

    public void showToast(Context context, CharSequence text, int duration) {
        // The Context from the first call stays inside the cached Toast; later calls change only
        // its text.
        if (mToast == null) {
            mToast = Toast.makeText(context, text, duration);
            mToast.show();
        } else {
            mToast.setText(text);
            mToast.show();
        }
    }

    public void showToast(Context context, int resId, int duration) {
        if (mResToast == null) {
            mResToast = Toast.makeText(context, resId, duration);
            mResToast.show();
        } else {
            mResToast.setText(resId);
            mResToast.show();
        }
    }

    public void showToast(Context context, View layoutView, int duration) {
        if (mViewToast == null) {
            mViewToast = new Toast(context);
            mViewToast.setView(layoutView);
            mViewToast.setDuration(duration);
            mViewToast.show();
        } else {
            mViewToast.setView(layoutView);
            mViewToast.setDuration(duration);
            mViewToast.show();
        }
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
        if (mResToast != null) {
            mResToast.cancel();
        }
        if (mViewToast != null) {
            mViewToast.cancel();
        }
        if (mReactToast != null) {
            mReactToast.cancel();
        }
    }

    public void showRnToast(final Context context, final LvInfo lvInfo) {
        // Example: three calls in quick succession leave count at 0, 1 and 2, which gives delays
        // of 0, 1000 and 2000 ms. Once all three have run, count is back at -1.
        count++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mReactToast != null) {
                    mReactToast.setCustomView(lvInfo);
                    mReactToast.show();
                    count--;
                } else {
                    mReactToast = new ReactToast(context);
                    mReactToast.setCustomView(lvInfo);
                    mReactToast.show();
                    count--;
                }
            }
        }, count * 1000);
    }
}
