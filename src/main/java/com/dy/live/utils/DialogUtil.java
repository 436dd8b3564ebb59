/*
 * Creates one LiveDialog fragment per call, fills its fields and shows it under one tag through
 * the given FragmentManager. A LiveDialog is either an indeterminate progress dialog or an alert.
 * The alert's positive button carries the confirm text, and an optional negative button carries
 * the cancel text. A positive click goes to the two-button listener if set, else to the
 * single-button listener. Only a user cancel by back or by an outside touch reaches the dismiss
 * listener, which callers register through the returned ILiveDialog along with isShowing and
 * dismiss.
 */
package com.dy.live.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ILiveDialog;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;

/**
 * Shows the live pages' dialogs as DialogFragments: a progress dialog, a one-button notice and a
 * two-button question, whose callers name the confirm button's text first and the cancel button's
 * second ("去设置", "知道了"). Empty button texts fall back to "确定"/"取消".
 */
public class DialogUtil {
    private static final String TAG = "LiveDialog";
    private static final String DEFAULT_CONFIRM = "确定";
    private static final String DEFAULT_CANCEL = "取消";

    public static ILiveDialog showProgressDialog(FragmentManager manager, String message) {
        // Neither back nor an outside touch closes this one; only dismiss() from the code does.
        return show(manager, LiveDialog.progress(message, false, false));
    }

    /**
     * Back cancels this progress dialog; touchOutside decides whether a touch outside does too.
     */
    public static ILiveDialog showProgressDialogWithCancel(FragmentManager manager, String message, boolean touchOutside) {
        return show(manager, LiveDialog.progress(message, true, touchOutside));
    }

    /** A progress dialog that the user may cancel with back when cancelable. */
    public static ILiveDialog showLoadingDialog(FragmentManager manager, String message, boolean cancelable) {
        return show(manager, LiveDialog.progress(message, cancelable, false));
    }

    /** A one-button notice; cancelable by back and by a touch outside as given. */
    public static ILiveDialog showAlertDialog(FragmentManager manager, String title, String message, boolean cancelable,
                                              boolean touchOutside) {
        // With no cancel text the alert gets only a positive 确定 button, and a click on it calls no
        // listener because neither listener is set.
        LiveDialog dialog = LiveDialog.create(title, message, null, DEFAULT_CONFIRM);
        dialog.cancelable = cancelable;
        dialog.touchOutside = touchOutside;
        // touchOutside is read when the dialog is built, while the cancelable field is only
        // reported by isCancelableByUser, so setCancelable is still needed for back to close it.
        dialog.setCancelable(cancelable);
        return show(manager, dialog);
    }

    public static ILiveDialog showSingleButtonDialog(FragmentManager manager, String title, String message, ISingleButtonListener listener) {
        LiveDialog dialog = LiveDialog.create(title, message, null, DEFAULT_CONFIRM);
        // Without a cancel text only the positive button exists, and its click reaches this
        // listener because twoListener stays null.
        dialog.singleListener = listener;
        return show(manager, dialog);
    }

    public static ILiveDialog showTwoButtonDialog(FragmentManager manager, String title, String message, String leftButton,
                                                  String rightButton, ITwoButtonListener listener) {
        // create takes the cancel text first (negative button) and the confirm text second
        // (positive), so leftButton "去设置" and rightButton "知道了" give a 去设置 positive and a 知道了
        // negative button.
        LiveDialog dialog = LiveDialog.create(title, message,
                TextUtils.isEmpty(rightButton) ? DEFAULT_CANCEL : rightButton,
                TextUtils.isEmpty(leftButton) ? DEFAULT_CONFIRM : leftButton);
        dialog.twoListener = listener;
        return show(manager, dialog);
    }

    /**
     * The dialog is returned even when manager is null or the commit throws, so callers never get
     * null; such a dialog reports isShowing false.
     */
    private static ILiveDialog show(FragmentManager manager, LiveDialog dialog) {
        if (manager != null) {
            try {
                dialog.show(manager, TAG);
            } catch (IllegalStateException e) {
                // The page is already saving its state; the dialog is not shown.
            }
        }
        return dialog;
    }

    /** The dialog fragment behind every ILiveDialog of DialogUtil. */
    public static class LiveDialog extends DialogFragment implements ILiveDialog {
        private String title;
        private String message;
        private String leftButton;
        private String rightButton;
        /**
         * progress selects the ProgressDialog branch of onCreateDialog; title, button texts and
         * click listeners are read only by the alert branch.
         */
        private boolean progress;
        private boolean cancelable;
        private boolean touchOutside;
        private ISingleButtonListener singleListener;
        private ITwoButtonListener twoListener;
        private IDismissListener dismissListener;

        static LiveDialog progress(String message, boolean cancelable, boolean touchOutside) {
            LiveDialog dialog = new LiveDialog();
            dialog.message = message;
            dialog.progress = true;
            dialog.cancelable = cancelable;
            dialog.touchOutside = touchOutside;
            dialog.setCancelable(cancelable);
            return dialog;
        }

        static LiveDialog create(String title, String message, String leftButton, String rightButton) {
            LiveDialog dialog = new LiveDialog();
            dialog.title = title;
            dialog.message = message;
            dialog.leftButton = leftButton;
            dialog.rightButton = rightButton;
            // Alerts start uncancelable; of the methods here only showAlertDialog loosens this
            // afterwards.
            dialog.setCancelable(false);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (progress) {
                ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setMessage(message);
                dialog.setIndeterminate(true);
                dialog.setCanceledOnTouchOutside(touchOutside);
                return dialog;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            // A null leftButton, as in both one-button dialogs, leaves the alert without a
            // negative button.
            if (leftButton != null) {
                builder.setNegativeButton(leftButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (twoListener != null) {
                            twoListener.onCancel();
                        }
                    }
                });
            }
            builder.setPositiveButton(rightButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (twoListener != null) {
                        twoListener.onConfirm();
                    } else if (singleListener != null) {
                        singleListener.onButtonClick();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(touchOutside);
            return alertDialog;
        }

        /** The user sent the dialog away (back or a touch outside); closing it from the code is no cancel. */
        @Override
        public void onCancel(DialogInterface dialog) {
            // A button click closes the alert without reaching this method, so the listener hears
            // only back or outside-touch cancels.
            super.onCancel(dialog);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }

        @Override
        public void dismiss() {
            // Without a manager the fragment is not added, so there is nothing to remove;
            // dismissAllowingStateLoss also works after the page has saved its state, where a
            // plain dismiss would throw.
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public boolean isShowing() {
            // False before onCreateDialog has run, for example when show could not commit the
            // fragment.
            return getDialog() != null && getDialog().isShowing();
        }

        @Override
        public void setDismissListener(IDismissListener listener) {
            dismissListener = listener;
        }

        public boolean isCancelableByUser() {
            return cancelable;
        }
    }
}
