/*
 * Full-width action dialog anchored to the bottom of the window, offering a top action, a second
 * action and cancel, and reporting taps as indices to a registered listener. setIsZone and setType
 * only take effect if called before the first show, because onCreate reads them once when it
 * builds the content. Releasing any key while the dialog is showing cancels it.
 */
package com.evmeto.yuba.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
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

public class ZonePageTopDialog extends AlertDialog implements View.OnClickListener {
	private Context mContext;
	/**
	 * When true, the top action is hidden and the second button keeps its layout text; when false,
	 * the buttons are relabelled.
	 */
	private boolean isZone=false;
	/**
	 * Read only when isZone is false: 0 labels the top button "关注" (follow), and any other value
	 * labels it "取消关注" (unfollow).
	 */
	private int type;
	public interface SettingDialogItemClickListener {
		public void onSettingDialogItemClick(int position);
	};

	private SettingDialogItemClickListener settingDialogItemClickListener;

	public ZonePageTopDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}
	public void setIsZone(boolean isZone){
		this.isZone=isZone;
	}
	public void setType(int type){
		this.type=type;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initParams();

		initView();
	}

	private void initView() {
		LinearLayout view = (LinearLayout) View.inflate(mContext,
				R.layout.yb_zone_top_dialog, null);
		TextView tvTop = (TextView) view.findViewById(R.id.tv_zone_top);
		TextView tvDel = (TextView) view.findViewById(R.id.tv_zone_del);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_zone_cancel);
		if(isZone){
			tvTop.setVisibility(View.GONE);
		}else{
			if(type==0){
				tvTop.setText("关注");
			}else{
				tvTop.setText("取消关注");
			}
			// In this mode the second button reads "举报" (report) in a dark text color instead of
			// the layout's own style.
			tvDel.setText("举报");
			tvDel.setTextColor(Color.rgb(51,51,51));
		}
		tvTop.setOnClickListener(this);
		tvDel.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		setContentView(view);
	}

	/**
	 * Sets the window animation, bottom gravity and match-parent width; the attributes are written
	 * back with setAttributes so the width change takes effect.
	 */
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
		// Cancel gives 0, the top action 1 and the second button 2. The listener is called without
		// a check, so it must be set before the dialog is shown.
		if (v.getId() == R.id.tv_zone_cancel) {
			settingDialogItemClickListener.onSettingDialogItemClick(0);
		} else if (v.getId() == R.id.tv_zone_top) {
			settingDialogItemClickListener.onSettingDialogItemClick(1);
		}else if (v.getId() == R.id.tv_zone_del) {
			settingDialogItemClickListener.onSettingDialogItemClick(2);
		}
	}

	public void setOnSettingDialogItemClickListener(
			SettingDialogItemClickListener settingDialogItemClickListener) {
		this.settingDialogItemClickListener = settingDialogItemClickListener;
	}

	@Override
	public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
		// Every key-up is consumed while the dialog is showing, so in that state only key-down
		// events reach the default handler.
		if (isShowing()) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				this.cancel();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
