/*
 * Static shortcuts forward text, string-resource, custom-view and level-info toasts, plus
 * cancellation, to the shared ToastManager instance. Each show call passes the caller's
 * application context rather than the caller itself, and the duration passes through unchanged.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.view.View;

import com.evmeto.yuba.bean.LvInfo;
import com.evmeto.yuba.module.ToastManager;

public class ToastUtil {

    public static void showMessage(Context context, String msg, int duration) {
        ToastManager.getInstance().showToast(context.getApplicationContext(), msg, duration);
    }

    public static void showMessage(Context context, int resId, int duration) {
        ToastManager.getInstance().showToast(context.getApplicationContext(), resId, duration);
    }

    public static void showMessage(Context context, View layout, int duration) {
        ToastManager.getInstance().showToast(context.getApplicationContext(), layout, duration);
    }

    public static void showRnToast(Context context, LvInfo lvInfo) {
        ToastManager.getInstance().showRnToast(context.getApplicationContext(), lvInfo);
    }

    public static void cancelToast(){
        ToastManager.getInstance().cancelToast();
    }

}
