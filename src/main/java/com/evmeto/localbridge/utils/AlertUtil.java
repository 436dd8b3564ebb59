package com.evmeto.localbridge.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog the bridge shows while a request runs.
 */
public class AlertUtil {
    private static final AlertUtil INSTANCE = new AlertUtil();
    private ProgressDialog dialog;

    public static AlertUtil getInstance() {
        return INSTANCE;
    }

    /** Shows the loading dialog on an activity context (replacing one still showing). */
    public void showLoadingDialog(Context context) {
        hideLoadingDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void hideLoadingDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignored) {
            }
            dialog = null;
        }
    }
}
