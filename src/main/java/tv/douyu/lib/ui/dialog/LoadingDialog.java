package tv.douyu.lib.ui.dialog;

import android.content.Context;

/**
 * The app's loading dialog (tv.douyu.view.dialog.LoadingDialog) under the name the pages import,
 * with the short forms they call: each shows the spinner with a hint and can be cancelled.
 */
public class LoadingDialog extends tv.douyu.view.dialog.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

}
