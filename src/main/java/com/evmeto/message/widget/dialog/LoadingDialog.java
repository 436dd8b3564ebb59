/*
 * Builds its content in code as a centred vertical box with a spinner, an icon and white message
 * text. showLoading and showResult switch which of spinner and icon is visible, set the text, and
 * show the dialog only if it is not already showing, so either can be called again to update the
 * open dialog in place.
 */
package com.evmeto.message.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal box with a spinner and a message (showLoading), or an icon and a result message
 * (showResult). It cannot be cancelled by the user; the caller dismisses it.
 */
public class LoadingDialog extends Dialog {
    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView message;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 16dp in pixels, truncated: at density 2 the box gets 32px of padding on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context);
        icon = new ImageView(context);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        box.addView(progress);
        box.addView(icon);
        box.addView(message);
        setContentView(box);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showLoading(String text) {
        progress.setVisibility(View.VISIBLE);
        icon.setVisibility(View.GONE);
        message.setText(text);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * iconRes must be a drawable resource id.
     */
    public void showResult(String text, int iconRes) {
        progress.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(iconRes);
        message.setText(text);
        // The guard lets a result replace a loading message in the same open dialog without
        // showing it a second time.
        if (!isShowing()) {
            show();
        }
    }
}
