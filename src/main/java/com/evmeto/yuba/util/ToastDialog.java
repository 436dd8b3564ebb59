/*
 * A dialog styled as a toast shows either a static image or a spinner, and it is built through the
 * nested Builder. The builder's load flag, set by isLoad or noLoad before create, decides which of
 * the two is visible.
 */
package com.evmeto.yuba.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmeto.yuba.R;

public class ToastDialog extends Dialog {

    public ToastDialog(Context context) {
        super(context);
    }

    public ToastDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * Defaults to false, so create shows the image unless isLoad was called first.
         */
        private boolean load;

        public Builder(Context context) {
            this.context = context;
        }

        public void isLoad() {
            load = true;
        }

        public void noLoad() {
            load = false;
        }

        public ToastDialog create() {
            // The inflated layout must contain iv_image, pb and tv_des, since the view lookups
            // below are used without null checks.
            final ToastDialog dialog = new ToastDialog(context, R.style.yb_toast_dialog);
            View layout = LayoutInflater.from(context).inflate(
                    R.layout.yb_sdk_zone_tost, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            ImageView iv_image = (ImageView) layout.findViewById(R.id.iv_image);
            ProgressBar pb = (ProgressBar) layout.findViewById(R.id.pb);
            TextView tv_des = (TextView) layout.findViewById(R.id.tv_des);

            // Loading hides the image while keeping its space and removes the text. Otherwise the
            // image shows, the spinner keeps its space, and the text keeps the layout's own
            // visibility.
            if (load) {
                iv_image.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.VISIBLE);
                tv_des.setVisibility(View.GONE);
            } else {
                iv_image.setVisibility(View.VISIBLE);
                pb.setVisibility(View.INVISIBLE);
            }

            return dialog;
        }
    }
}
