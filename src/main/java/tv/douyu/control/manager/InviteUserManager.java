/*
 * Requests the current user's invite reward and shows one of two dialogs, chosen by whether the
 * response marks a new user. Each ending path calls the optional
 * IInviteDialogListener.hideInviteDialog so the caller can react: a request failure, a finishing
 * or destroyed activity, a null response, an exception while showing, or the dialog's dismissal.
 * The shown dialog is kept in a field so dismissDialog can close it from outside.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.InviteRewardBean;
import tv.douyu.view.dialog.InviteNoRewardDilaog;
import tv.douyu.view.dialog.InviteRewardDilaog;

public class InviteUserManager {

    private static final String TAG = InviteUserManager.class.getSimpleName();
    /**
     * Latest dialog shown; replaced on each successful response.
     */
    private Dialog dialog;
    private IInviteDialogListener listener;

    public void setInviteDialogListener(IInviteDialogListener listener) {
        this.listener = listener;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showInviteDialog(final Activity activity) {
        APIHelper.getInstance().requestInviteReward(activity, new DefaultCallback<InviteRewardBean>() {
            @Override
            public void onSuccess(InviteRewardBean data) {
                showRewardDialog(data);
            }

            public void showRewardDialog(InviteRewardBean inviteRewardBean) {
                super.onSuccess(inviteRewardBean);
                // Checked after the network round trip, since the activity may have closed while
                // waiting. In that case no dialog is built and only the listener is told.
                if (activity.isFinishing() || activity.isDestroyed() || inviteRewardBean == null) {
                    if (listener != null)
                        listener.hideInviteDialog();
                    return;
                }
                try {
                    if (inviteRewardBean.isNewUser()) {
                        dialog = new InviteRewardDilaog(activity);
                    } else {
                        dialog = new InviteNoRewardDilaog(activity);
                    }
                    // The dismiss listener is attached before show, so a user dismissal and a
                    // dismissDialog call both report through hideInviteDialog.
                    dialog.setOnDismissListener(createDismissListener());
                    dialog.show();
                } catch (Exception e) {
                    // A failure to construct or show the dialog is logged and reported to the
                    // listener the same way as a request failure.
                    MasterLog.debug(TAG, "show InviteRewardDilaog exception:", e.getMessage());
                    if (listener != null) {
                        listener.hideInviteDialog();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (listener != null) {
                    listener.hideInviteDialog();
                }
            }
        });

    }

    private DialogInterface.OnDismissListener createDismissListener() {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MasterLog.debug(TAG, "invite dialog dismiss...");
                if (listener != null) {
                    listener.hideInviteDialog();
                }
            }
        };
    }

    public interface IInviteDialogListener {
        void hideInviteDialog();
    }
}
