/*
 * A dialog fragment that shows a message and one OK button. Content and listener must be set
 * before showing, because onCreateDialog reads them only when the dialog is built.
 */
package com.evmeto.module.payment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * Tells the user why the exchange-rate (PayPal) recharge is not open to them; the confirm button
 * runs the confirm listener and closes the dialog.
 */
public class UnqualifiedDialog extends DialogFragment {

    private String content;
    private View.OnClickListener confirmListener;

    /**
     * Takes no arguments; configure the dialog with the setters.
     */
    public static UnqualifiedDialog newInstance() {
        return new UnqualifiedDialog();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            // The listener gets null instead of a view, so it must not use its
                            // argument.
                            confirmListener.onClick(null);
                        }
                        // Removes the fragment as well, without throwing if the activity state is
                        // already saved.
                        dismissAllowingStateLoss();
                    }
                })
                .create();
    }
}
