package com.evmeto.game.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmeto.game.GameApplication;

/**
 * Short toasts of the game module; callable from any thread. Empty messages are not shown.
 */
public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showGameMessage(final String msg) {
        if (TextUtils.isEmpty(msg) || GameApplication.context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameApplication.context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
