/*
 * Confirmation dialog with cancel and confirm buttons and a checkbox. Either button calls the
 * listener with 0 for cancel or 1 for confirm, together with the checkbox state.
 */
package com.evmeto.yuba.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmeto.yuba.R;

public class RepostDelAlertDialog extends Dialog implements android.view.View.OnClickListener {
    private RepostDelDialogListener mlistener;
    /**
     * Starts true and changes only when the checkbox is toggled, so until then the listener
     * receives true.
     */
    private boolean isDelComment = true;

    public RepostDelAlertDialog(Context context, int theme, RepostDelDialogListener l) {
        super(context, theme);
        this.mlistener = l;
    }

    /**
     * 点击事件回调
     */
    public interface RepostDelDialogListener {
        void onEvent(int id, boolean isDelComment);
    }

    @Override
    public void onClick(View v) {
       int id = v.getId();
       // Any clicked view other than the confirm button, which here is the cancel button, yields
       // 0.
       int position = 0; // 0 为关闭
        if (id == R.id.btn_submit_send) {
            position = 1;
        }
        // The dialog does not dismiss itself; closing is left to the listener.
        mlistener.onEvent(position, isDelComment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.yb_retransmission_del_alert);
        initViews();
    }

    /**
     * 初始化窗口
     */
    private void initViews() {

        TextView cancel = (TextView) findViewById(R.id.btn_cancel_send);
        TextView confirm = (TextView) findViewById(R.id.btn_submit_send);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox_del_comment);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDelComment = isChecked;
            }
        });

    }


}
