/*
 * Shows a loading dialog whose window does not dim the screen behind it. Builder gathers the tip
 * text and the cancel flags. build inflates dialog_loading, creates the dialog with
 * LoadingDialogStyle, fills in the text and applies the flags. On a dialog that already has its
 * content, setTipText replaces the text in the same TextView.
 */
package com.evmeto.module.rn.nativeviews.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.module.rn.R;

public class RCTLoadingDialog extends Dialog {

    public RCTLoadingDialog(Context context) {
        super(context);
        //去掉Dialog背后的变暗效果
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public RCTLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        //去掉Dialog背后的变暗效果
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setTipText(String text) {
        // The lookup goes through the decor view, so it finds the TextView only after
        // setContentView has installed the layout, as build does.
        TextView tipText = (TextView) getWindow().getDecorView().findViewById(R.id.tipTextView);
        tipText.setText(text);
    }

    public static class Builder {
        private Context context;
        private String tipText;
        /**
         * Both flags default to false. A dialog built without setting them cannot be dismissed
         * with back or by touching outside it.
         */
        private boolean cancelable;
        private boolean canceledOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTipText(String message) {
            this.tipText = message;
            return this;
        }

        public Builder setCancelable(boolean flag) {
            this.cancelable = flag;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean flag) {
            this.canceledOnTouchOutside = flag;
            return this;
        }

        public RCTLoadingDialog build() {
            LayoutInflater inflater = LayoutInflater.from(context);
            //加载自定义的布局文件
            View layout = inflater.inflate(R.layout.dialog_loading, null);
            // The dialog is created before its content, and the cancel settings are applied last
            // to that instance.
            RCTLoadingDialog dialog = new RCTLoadingDialog(context, R.style.LoadingDialogStyle);
            ((TextView) layout.findViewById(R.id.tipTextView)).setText(tipText);
            dialog.setContentView(layout);
            dialog.setCancelable(this.cancelable);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            return dialog;
        }
    }

}
