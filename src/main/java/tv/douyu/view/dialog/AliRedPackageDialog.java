package tv.douyu.view.dialog;

import android.app.Activity;

import tv.douyu.liveplayer.dialog.LPAliRedPackageDialog;

/** The Alipay red-packet dialog of the vertical room; its data is the red-packet info string. */
public class AliRedPackageDialog extends LPAliRedPackageDialog {

    public AliRedPackageDialog(Activity activity) {
        super(activity);
    }

    /** The room's controls go away: the dialog is closed with them. */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
