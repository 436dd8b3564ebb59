/*
 * Shows a reminder dialog with a close button and two choices, and forwards the choices to an
 * optional DialogListener. Every constructor inflates the layout and wires all three buttons to
 * onClick. Each click ends in dismiss, and the overridden dismiss reports onDismiss after
 * whichever choice callback ran.
 */
package com.evmeto.sdk.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.sdk.download.R;

public class DownloadRemindDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    DialogListener mListener;

    /**
     * Applies the error_dialog style through the two-argument constructor.
     */
    public DownloadRemindDialog(Context context) {
        this(context, R.style.error_dialog);
        mContext = context;
        initView();
    }

    public DownloadRemindDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    protected DownloadRemindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // close_btn only dismisses the dialog
        int id = v.getId();
        // The stop button maps to onClickWifiDownload and the continue button to onClickContinue;
        // either one is followed by dismiss.
        if (id == R.id.remind_stop_btn) {
            if (mListener != null) {
                mListener.onClickWifiDownload();
            }
        } else if (id == R.id.remind_continue_btn) {
            if (mListener != null) {
                mListener.onClickContinue();
            }
        }
        dismiss();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The view is inflated without a parent, so setContentView is given explicit WRAP_CONTENT
        // parameters.
        View contentView = inflater.inflate(R.layout.dl_dialog_download_remind, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView closeBtn = (ImageView) contentView.findViewById(R.id.close_btn);
        TextView remindStopBtn = (TextView) contentView.findViewById(R.id.remind_stop_btn);
        TextView remindContinueBtn = (TextView) contentView.findViewById(R.id.remind_continue_btn);
        closeBtn.setOnClickListener(this);
        remindStopBtn.setOnClickListener(this);
        remindContinueBtn.setOnClickListener(this);
        // Taps outside the dialog do not close it; the back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * May be set after construction; without a listener, clicks only dismiss the dialog.
     */
    public void setDialogListener(DialogListener mListener) {
        this.mListener = mListener;
    }

    public interface DialogListener {
        void onClickWifiDownload();

        void onClickContinue();

        void onDismiss();
    }
}
