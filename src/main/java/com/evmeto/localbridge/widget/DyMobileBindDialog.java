/*
 * Shows a modal prompt that asks the user to bind a mobile number. The constructor inflates the
 * layout and looks up its views, so setCustomTips and setRegisterTxtVisible can be called before
 * show(). Click handlers are attached in onCreate, which runs when the dialog is first shown.
 * Pressing bind notifies the registered OnEventCallBack, if there is one, and then dismisses; the
 * close icon only dismisses.
 */
package com.evmeto.localbridge.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.sdkbridge.R;

/**
 * 绑定对话框
 */

public class DyMobileBindDialog extends Dialog {

    private TextView mBtnMobileBind;
    private TextView mTvRegister;
    private ImageView mIvClose;
    private TextView mTvTips;

    private OnEventCallBack callBack;

    public DyMobileBindDialog(Context context) {
        this(context, R.style.dy_error_dialog);
        initView();
    }

    /**
     * Inflates the layout and binds the views right away, so the setters below work on a dialog
     * that has not been shown yet.
     */
    public DyMobileBindDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OnClickListener listener = new OnClickListener();
        mBtnMobileBind.setOnClickListener(listener);
        mIvClose.setOnClickListener(listener);
    }

    private void initView() {
        setContentView(R.layout.dy_layout_dialog_mobile_bind);

        mBtnMobileBind = (TextView) findViewById(R.id.bind_mobile_btn);
        mTvRegister = (TextView) findViewById(R.id.register_txt);
        mIvClose = (ImageView) findViewById(R.id.close_btn);
        mTvTips = (TextView) findViewById(R.id.tv_bind_dialog_tips);

        // Taps outside the window leave the dialog open, so the user must use the bind button, the
        // close icon or the back key to leave.
        setCanceledOnTouchOutside(false);
    }

    public void setRegisterTxtVisible(boolean isShow) {
        if (isShow) {
            mTvRegister.setVisibility(View.VISIBLE);
        } else {
            mTvRegister.setVisibility(View.GONE);
        }
    }

    /**
     * 自定义提醒文本
     */
    public void setCustomTips(CharSequence charSequence) {
        // Null or empty text falls back to the default tip string, so passing an empty string
        // restores the standard message.
        if (!TextUtils.isEmpty(charSequence)) {
            mTvTips.setText(charSequence);
        } else {
            mTvTips.setText(getContext().getResources().getString(R.string.dy_bind_mobile_default_tips));
        }
    }

    public void setOnEventCallBack(OnEventCallBack eventCallBack) {
        this.callBack = eventCallBack;
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bind_mobile_btn) {
                // The callback is optional; with none set, the bind button only dismisses. The
                // callback runs before dismiss, so the dialog is still showing while onBind
                // executes.
                if (callBack != null) {
                    callBack.onBind();
                }
                dismiss();
            } else if (id == R.id.close_btn) {
                dismiss();
            }
        }
    }

    public interface OnEventCallBack {
        void onBind();
    }

}
