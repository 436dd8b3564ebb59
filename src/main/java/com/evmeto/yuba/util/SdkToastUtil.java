package com.evmeto.yuba.util;

import android.content.Context;
import android.widget.Toast;

/**
 * A short result toast; type 1 marks success and 2 failure (the text says which).
 */
public class SdkToastUtil {
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;

    public static void loadToast(Context context, int type, String msg) {
        if (context == null) {
            return;
        }
        ToastUtil.showMessage(context, msg, Toast.LENGTH_SHORT);
    }
}
