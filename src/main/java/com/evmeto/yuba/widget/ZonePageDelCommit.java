/*
 * Full-width confirmation dialog anchored to the bottom of the window, with delete and cancel
 * buttons whose taps are reported as indices to a registered listener. A tap does not dismiss the
 * dialog by itself. During onCreate, the window setup in initParams runs first, then initView sets
 * the content.
 */
package com.evmeto.yuba.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;

public class ZonePageDelCommit extends AlertDialog implements View.OnClickListener {
	private Context mContext;
	private TextView mContent;
	/**
	 * "0" is a sentinel meaning no custom text; any other title replaces the layout's own message.
	 */
	private String mTitle="0";

	public interface SettingDialogItemClickListener {
		public void onSettingDialogItemClick(int position);
	};

	private SettingDialogItemClickListener settingDialogItemClickListener;

	public ZonePageDelCommit(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}
	public ZonePageDelCommit(Context context, int theme, String title) {
		super(context, theme);
		this.mContext = context;
		this.mTitle=title;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initParams();

		initView();
	}

	private void initView() {
		LinearLayout view = (LinearLayout) View.inflate(mContext,
				R.layout.yb_zone_del_dialog, null);
		TextView tvDel = (TextView) view.findViewById(R.id.tv_zone_del);
		mContent=(TextView)view.findViewById(R.id.content);
		// For example, a title of "Delete this post?" is shown as given, while the two-argument
		// constructor keeps the layout's default text.
		if(!mTitle.equals("0")){
			mContent.setText(mTitle);
		}
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_zone_cancel);
		tvDel.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		setContentView(view);
	}

	private void initParams() {
		Window window = getWindow();
		if (window != null) {
			window.setWindowAnimations(R.style.yb_setting_dialog_anim);
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.BOTTOM);
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			window.setTitle("");
			window.setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_zone_cancel) {
			// Cancel reports 0 and delete reports 1. The listener is called without a check, so it
			// must be registered before the dialog is shown.
			settingDialogItemClickListener.onSettingDialogItemClick(0);
		} else if (v.getId() == R.id.tv_zone_del) {
			settingDialogItemClickListener.onSettingDialogItemClick(1);
		}
	}

	public void setOnSettingDialogItemClickListener(
			SettingDialogItemClickListener settingDialogItemClickListener) {
		this.settingDialogItemClickListener = settingDialogItemClickListener;
	}

	@Override
	public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
		// The release of any key, not only back, cancels the dialog while it is showing and is
		// consumed; key-down events still reach the default handling.
		if (isShowing()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				this.cancel();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
