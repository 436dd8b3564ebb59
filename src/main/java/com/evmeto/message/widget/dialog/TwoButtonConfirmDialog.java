/*
 * Shows a centered, 300dp-wide dialog with a prompt, confirm and cancel buttons, and an optional
 * title. Texts come from an args array, and an optional color resource sets the confirm text's
 * color. Each button reports to an OnDialogListener and then closes the dialog. Whether touching
 * outside cancels is set by the isCancel constructor argument, which defaults to true.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

public class TwoButtonConfirmDialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;
    private TextView mCancel;
    private TextView mConfirm;

    private TextView mTitle;
    private TextView mPrompt;
    /**
     * A color resource id, resolved through getResources().getColor. -1 means the confirm text
     * keeps its layout color.
     */
    private int mConfirmTvColor;

    private OnDialogListener mOnDialogListener;
    /**
     * Order: confirm text, cancel text, prompt, title. Lengths 3 and 4 are applied; other lengths
     * keep the layout's texts.
     */
    private String[] mArgs;
    private boolean mIsCancel = true;

    public TwoButtonConfirmDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public TwoButtonConfirmDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }
    /**
     * @param colorValue 不需要时可以传颜色值为 -1
     */
    public TwoButtonConfirmDialog(Context context, @StyleRes int themeResId, OnDialogListener onDialogListener, String[] args, int colorValue) {
        super(context, themeResId);
        this.mContext = context;
        this.mOnDialogListener = onDialogListener;
        this.mArgs = args;
        this.mConfirmTvColor = colorValue;
    }
    public TwoButtonConfirmDialog(Context context, @StyleRes int themeResId, OnDialogListener onDialogListener, String[] args, int colorValue, boolean isCancel) {
        super(context, themeResId);
        this.mContext = context;
        this.mOnDialogListener = onDialogListener;
        this.mArgs = args;
        this.mConfirmTvColor = colorValue;
        this.mIsCancel = isCancel;
    }

    public TwoButtonConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initView();
        initListener();

    }

    private void initParams() {
        // Uses mIsCancel, which stays true unless the six-argument constructor passes false.
        setCanceledOnTouchOutside(mIsCancel);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.dimAmount = 0.4f;
        layoutParams.width = (int) Util.dip2px(getContext(), 300f);
        window.setAttributes(layoutParams);
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.im_dialog_two_btn, null);
        mCancel = (TextView) view.findViewById(R.id.tv_resend_cancel);
        mConfirm = (TextView) view.findViewById(R.id.tv_resend);
        mTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        mPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        if (mArgs != null) {
            if (mArgs.length == 3) {
                mConfirm.setText(mArgs[0]);
                mCancel.setText(mArgs[1]);
                // An empty or null prompt falls back to a default error message.
                mPrompt.setText(TextUtils.isEmpty(mArgs[2])?"发生错误~":mArgs[2]);
            } else if (mArgs.length == 4) {
                mConfirm.setText(mArgs[0]);
                mCancel.setText(mArgs[1]);
                mPrompt.setText(TextUtils.isEmpty(mArgs[2])?"发生错误~":mArgs[2]);
                mTitle.setVisibility(View.VISIBLE);
                // The title is revealed only when a fourth argument is given, and falls back to a
                // default heading when that argument is empty.
                mTitle.setText(TextUtils.isEmpty(mArgs[3])?"错误提示":mArgs[3]);
            }
            // The color is applied only inside the args check, so a color passed with null args is
            // ignored.
            if (mConfirmTvColor != -1) {
                mConfirm.setTextColor(mContext.getResources().getColor(mConfirmTvColor));
            }
        }
        setContentView(view);
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a listener neither button reacts, and the dialog stays open.
        if (mOnDialogListener != null) {
            if (id == R.id.tv_resend) {
                mOnDialogListener.onConfirm();
                dismiss();
            } else if (id == R.id.tv_resend_cancel) {
                mOnDialogListener.onCancel();
                dismiss();
            }
        }
    }

    public interface OnDialogListener {
        void onConfirm();
        void onCancel();
    }
}
