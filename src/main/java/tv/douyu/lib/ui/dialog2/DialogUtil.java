package tv.douyu.lib.ui.dialog2;

import android.app.FragmentManager;

/**
 * Shows the common dialogs.
 */
public class DialogUtil {
    public static final String TAG_PROGRESS = "progress_dialog";

    /** Shows a progress dialog with msg; cancelable says whether the user may close it. */
    public static ILiveDialog showProgressDialogWithCancel(FragmentManager fm, String msg, boolean cancelable) {
        ILiveDialog dialog = ProgressDialog.newInstance(msg, cancelable);
        ((ProgressDialog) dialog).show(fm, TAG_PROGRESS);
        return dialog;
    }
}
