package com.evmeto.yuba.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The section's two stock dialogs: a two-button question and the loading spinner.
 */
public class DialogUtil {

    /**
     * Shows a dialog with the given title (none when empty), message and buttons; both buttons
     * report to listener with BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static AlertDialog showDialog(Context context, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Shows and returns the loading toast-dialog.
     */
    public static ToastDialog showLoadDialog(Context context) {
        ToastDialog.Builder builder = new ToastDialog.Builder(context);
        builder.isLoad();
        ToastDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
