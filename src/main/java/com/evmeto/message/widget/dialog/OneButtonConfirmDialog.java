/*
 * Shows a centered, 300dp-wide confirmation popup with a prompt, one button and an optional title,
 * whose texts come from the args array. Pressing the button runs the optional OnOkDialogListener
 * and then closes the dialog. Touching outside does not close it.
 */
package com.evmeto.message.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

public class OneButtonConfirmDialog extends AlertDialog implements View.OnClickListener {
	private OnOkDialogListener mOnOkListener;
	/**
	 * Texts in order: prompt, button, then title. Only lengths 2 and 3 are applied; any other
	 * length, or null, keeps the layout's own texts.
	 */
	private String[] mArgs;

	private Context mContext;


	private TextView mOkTv;
	private TextView mTitle;
	private TextView mTitlePromptTv;

	public OneButtonConfirmDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public OneButtonConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	public OneButtonConfirmDialog(Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		this.mContext=context;
	}

	public OneButtonConfirmDialog(Context context, @StyleRes int themeResId, String[] args) {
		super(context, themeResId);
		this.mContext=context;
		this.mArgs = args;
	}

	public OneButtonConfirmDialog(Context context, @StyleRes int themeResId, OnOkDialogListener okListener, String[] args) {
		super(context, themeResId);
		this.mContext=context;
		this.mOnOkListener = okListener;
		this.mArgs = args;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		initView();
		initListener();
	}

	private void initParams() {
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		layoutParams.dimAmount = 0.4f;
		// Width is 300dp converted to pixels for this screen's density.
		layoutParams.width = (int) Util.dip2px(getContext(), 300f);
		window.setAttributes(layoutParams);
		// This later call replaces the earlier true, so touching outside leaves the dialog open.
		setCanceledOnTouchOutside(false);
	}

	private void initView() {
		View view = View.inflate(mContext, R.layout.im_dialog_apply_prompt, null);
		mTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
		mTitlePromptTv = (TextView) view.findViewById(R.id.tv_group_apply_succ_prompt);
		mOkTv = (TextView) view.findViewById(R.id.tv_ok);
		if (mArgs != null) {
			if (mArgs.length == 2) {
				mTitlePromptTv.setText(mArgs[0]);
				mOkTv.setText(mArgs[1]);
			} else if (mArgs.length == 3) {
				mTitlePromptTv.setText(mArgs[0]);
				mOkTv.setText(mArgs[1]);
				// The title stays hidden unless a third argument is given.
				mTitle.setVisibility(View.VISIBLE);
				mTitle.setText(mArgs[2]);
			}
		}
		setContentView(view);
	}

	private void initListener() {
		// Clicks on the prompt also reach onClick but match no branch, so they do nothing.
		mTitlePromptTv.setOnClickListener(this);
		mOkTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_ok) {
			// The listener is optional; the dialog closes whether or not one is set.
			if (mOnOkListener!=null)
				mOnOkListener.onOk();
			dismiss();
		}
	}

	public interface OnOkDialogListener {
		void onOk();
	}
}
