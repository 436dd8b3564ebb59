package com.evmeto.game.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of the game screens: showLoadingDialog shows it over a screen (replacing
 * one shown elsewhere), hideLoadingDialog closes it.
 */
public class AlertUtil {
    private static final AlertUtil instance = new AlertUtil();
    private ProgressDialog loadingDialog;

    public static AlertUtil getInstance() {
        return instance;
    }

    public void showLoadingDialog(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        hideLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (IllegalArgumentException ignore) {
                // its window is gone with its activity
            }
            loadingDialog = null;
        }
    }
}
