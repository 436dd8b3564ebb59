package com.evmeto.message.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.message.MessageApplication;

/**
 * Short toasts of the IM module; callable from any thread. Empty messages are not shown.
 */
public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showMessage(final String msg) {
        if (TextUtils.isEmpty(msg) || MessageApplication.context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MessageApplication.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
