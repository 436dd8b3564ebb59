/*
 * Builds its layout in code, not from XML: a centred message above two equal-width button texts.
 * Clicks on either button reach this dialog's onClick, which passes the view on to the listener
 * when one was given; the dialog itself never dismisses on a click, so the listener has to do
 * that.
 */
package com.evmeto.yuba.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

/**
 * A question with a cancel button (id btn_cancel_send) and a confirm button (id btn_submit_send);
 * both clicks go to the listener, which tells them apart by id.
 */
public class SdkAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null, in which case button clicks do nothing.
     */
    private final LeaveMeetingDialogListener mListener;
    private final String mMessage;
    private final String mCancel;
    private final String mSubmit;

    public SdkAlertDialog(Context context, int theme, LeaveMeetingDialogListener listener, String message,
                          String cancel, String submit) {
        super(context, theme);
        mListener = listener;
        mMessage = message;
        mCancel = cancel;
        mSubmit = submit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 16 dp of padding converted by Util.dip2px; the message gets twice that above and below.
        int pad = Util.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        TextView message = new TextView(context);
        message.setText(mMessage);
        message.setGravity(Gravity.CENTER);
        message.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // A width of 0 with weight 1 on each button splits the row evenly between the two.
        buttons.addView(button(context, R.id.btn_cancel_send, mCancel, pad),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(context, R.id.btn_submit_send, mSubmit, pad),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        // Because the view is set in onCreate, the layout exists only once the dialog is created
        // or first shown.
        setContentView(root);
    }

    private TextView button(Context context, int id, String text, int pad) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    public interface LeaveMeetingDialogListener {
        void onClick(View v);
    }
}
