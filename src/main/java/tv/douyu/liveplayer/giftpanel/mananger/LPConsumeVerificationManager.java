/*
 * One shared instance shows a code-entry dialog and posts the typed code to the server under the
 * "consume" resource. checkVerification builds and shows the dialog, the OK button hands the text
 * to verify, and every outcome reaches the caller only through ConsumeVerificationCallback. The
 * dialog field is the only state shared between calls: a new request dismisses any dialog still
 * showing, and the dismiss listener clears the field only while it still points at that dialog.
 */
package tv.douyu.liveplayer.giftpanel.mananger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import air.tv.douyu.comics.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;

/**
 * Second verification before a gift is sent from an unusual place (server code "363"): the user
 * types the code he has received and the server checks it. Only the server's acceptance reports
 * success; a refused code reports the failure and closing the dialog reports a cancel.
 */
public class LPConsumeVerificationManager {

    public interface ConsumeVerificationCallback {
        void onVerifySuccess();

        void onVerifyFail(String error);

        void onVerifyCancel();
    }

    private static final String RESOURCE = "consume";
    private static LPConsumeVerificationManager instance;
    private AlertDialog dialog;

    /**
     * The Context argument is not used; the instance is created lazily under the class lock.
     */
    public static synchronized LPConsumeVerificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LPConsumeVerificationManager();
        }
        return instance;
    }

    public void checkVerification(Activity activity, final String giftId, final ConsumeVerificationCallback callback) {
        // A missing or finishing activity gets no dialog and no callback at all.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // dismiss does not fire the old dialog's cancel listener, so the earlier caller gets no
        // callback for it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The input box belongs to this dialog only; the OK listener reads its text at the moment
        // of the click.
        final EditText input = new EditText(activity);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.phone_verification_error_toast)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog closes on the click, before the server answers, so the caller
                        // hears the outcome only from verify.
                        verify(input.getText().toString(), callback);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A button click dismisses rather than cancels, so this and the cancel
                        // listener below never both fire for one close.
                        if (callback != null) {
                            callback.onVerifyCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // A back press cancels the dialog and lands here, so closing without a
                        // button still reports a cancel.
                        if (callback != null) {
                            callback.onVerifyCancel();
                        }
                    }
                })
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // An older dialog dismissed at the start of a later call may report here after the
                // field already holds the new one; the check keeps the new dialog's reference.
                if (dialog == d) {
                    dialog = null;
                }
            }
        });
        dialog.show();
    }

    private void verify(String code, final ConsumeVerificationCallback callback) {
        // Empty input fails at once with an empty message, without a server call.
        if (TextUtils.isEmpty(code)) {
            if (callback != null) {
                callback.onVerifyFail("");
            }
            return;
        }
        APIHelper.getInstance().checkVerifyCode(code, RESOURCE, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                if (callback != null) {
                    callback.onVerifySuccess();
                }
            }

            @Override
            public void onFailure(String code, String error) {
                // The server's error text is passed on as is; its code is not forwarded to the
                // caller.
                super.onFailure(code, error);
                if (callback != null) {
                    callback.onVerifyFail(error);
                }
            }
        });
    }
}
