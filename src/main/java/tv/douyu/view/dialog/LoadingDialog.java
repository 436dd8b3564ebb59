/*
 * Shows an indeterminate progress dialog whose content is a custom layout with a hint line. The
 * layout is inflated once in the constructor. Every showLoading variant sets the hint text, shows
 * the dialog and then installs that view as content. Variants without a flag make the dialog
 * cancelable, and the others take cancelability from the caller.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class LoadingDialog extends ProgressDialog {

    private LayoutInflater inflater;
    private View v;
    private TextView hintView;

    public LoadingDialog(Context context) {
        this(context, R.style.error_dialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setProgressStyle(R.style.MyDialogStyle);
        initViews(context);
        setCanceledOnTouchOutside(false);
    }

    private void initViews(Context mContext) {
        inflater = LayoutInflater.from(mContext);
        v = inflater.inflate(R.layout.mm_progress_dialog, null);
        hintView = (TextView) v.findViewById(R.id.mm_progress_dialog_msg);
    }

    public void showLoading() {
        showLoading("请稍候...");
    }

    public void showLoading(int resId) {
        showLoading(getContext().getResources().getString(resId));
    }

    public void showLoading(String tips) {
        hintView.setText(tips);
        this.setIndeterminate(true);
        this.setCancelable(true);
        // show() comes before setContentView, so the custom view replaces the content the progress
        // dialog builds when it is first shown.
        this.show();
        setContentView(v);
    }

    public void showLoading(boolean cancelable) {
        showLoading("请稍候...", cancelable);
    }

    public void showLoading(int resId, boolean cancelable) {
        showLoading(getContext().getResources().getString(resId), cancelable);
    }

    public void showLoading(String tips, boolean cancelable) {
        hintView.setText(tips);
        this.setIndeterminate(true);
        this.setCancelable(cancelable);
        this.show();
        setContentView(v);
    }
}
