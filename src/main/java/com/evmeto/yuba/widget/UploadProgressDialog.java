/*
 * Shows upload progress in a full-width dialog at the bottom of the screen, with a bar, a text
 * label and a cancel text that dismisses it. setProgress updates the bar directly and posts the
 * value to a static Handler, which writes it into the label through a WeakReference. Views and the
 * handler are created in onCreate, so setProgress does nothing until the dialog has been shown
 * once. The back key is consumed and outside touches do not cancel, so the dialog closes through
 * the cancel text or dismiss.
 */
package com.evmeto.yuba.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.yuba.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class UploadProgressDialog extends AlertDialog {
    private ProgressBar mProgressBar;
    private Context mContext;
    private TextView mTvCancel;
    private Handler mUploadHandler;

    public UploadProgressDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    //设置上传文件进度
    public void setProgress(double progress) {
        if (mProgressBar != null) {
            // The bar gets the truncated value, e.g. 42.9 sets 42, while the label gets the
            // unrounded value.
            mProgressBar.setProgress((int) progress);
            if (mUploadHandler != null) {
                // obj carries the progress boxed as a Double, and UploadHandler unboxes it with a
                // cast.
                Message message = Message.obtain();
                message.obj = progress;
                mUploadHandler.sendMessage(message);
            }
        }
    }

    private void init() {
        setContentView(R.layout.yb_view_progressbar_upload);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_upload);
        TextView tvProgress = (TextView) findViewById(R.id.tv_upload_progress);

        mTvCancel = (TextView) findViewById(R.id.tv_upload_cancel);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setCanceledOnTouchOutside(false);
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for a back-key press marks it as handled, so back does not cancel
                // the dialog.
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {

            WindowManager.LayoutParams params = dialogWindow.getAttributes();

            // The width is set to the full display width in pixels.
            params.width = mContext.getResources().getDisplayMetrics().widthPixels;
            dialogWindow.setAttributes(params);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        // The Handler binds to the looper of the thread running onCreate, so label updates run on
        // that thread.
        mUploadHandler = new UploadHandler(tvProgress);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; mTvCancel exists only after
     * onCreate.
     */
    public void isShowCancelButton(int visible) {
        mTvCancel.setVisibility(visible);
    }

    @Override
    public void dismiss() {
        // 设置下一次出现的时候进度为0
        mProgressBar.setProgress(0);
        super.dismiss();
        // Sends 0 through the handler so the label also reads 0 the next time the dialog appears.
        setProgress(0);
    }

    private static class UploadHandler extends Handler {
        //弱引用
        private WeakReference<TextView> tvProgress;

        private UploadHandler(TextView textView) {
            tvProgress = new WeakReference<>(textView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (tvProgress != null && tvProgress.get() != null) {
                // obj must be a Double, as setProgress sends it.
                double progress = (double) msg.obj;
                int progress1 = (int) progress;
                // Whole-number text is used only when the truncated value is 0 or 100. So 0.6
                // shows "0", 100.4 shows "100", and 42.567 shows "42.57" with the default locale's
                // decimal separator.
                switch (progress1) {
                    case 0:
                        tvProgress.get().setText(String.valueOf(0));
                        break;

                    case 100:
                        tvProgress.get().setText(String.valueOf(100));
                        break;

                    default:
                        tvProgress.get().setText(String.format(Locale.getDefault(), "%.2f", progress));
                        break;
                }
            }
        }
    }
}
