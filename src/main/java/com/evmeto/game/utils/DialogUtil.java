/*
 * Two factories over the support AlertDialog.Builder. One makes a single-button dialog that back
 * or an outside touch cannot dismiss; the other makes a two-button dialog whose cancelability the
 * caller chooses.
 */
package com.evmeto.game.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds the game's message dialogs; the caller shows them.
 */
public class DialogUtil {

    public static AlertDialog showDialog(Context context, String title, String msg, String positive,
                                         DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, listener).setCancelable(false).create();
    }

    public static AlertDialog showDialog(Context context, String title, String msg, String positive, String negative,
                                         DialogInterface.OnClickListener listener, boolean cancelable) {
        // One listener serves both buttons; it tells them apart by its which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, listener).setNegativeButton(negative, listener)
                .setCancelable(cancelable).create();
    }
}
