/*
 * General message dialog with a title, a message and two buttons, built from a layout when it is
 * constructed. Setters change the texts and the buttons' visibility. onCreate attaches one
 * listener to both buttons; the listener dismisses the dialog and then reports the choice through
 * the optional EventCallBack.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class FunctionDialog extends Dialog {
	private TextView titleTxt;
	private TextView msgTxt;
	private TextView negativeBtn;
	private TextView positiveBtn;
	private EventCallBack callBack;

	public FunctionDialog(Context context) {
		this(context, R.style.error_dialog);
	}

	public FunctionDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	public void setEventCallBack(EventCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Setting the positive text also makes that button visible, so the layout's default visibility
	 * cannot hide it.
	 */
	public void setPositiveText(int textRes) {
		positiveBtn.setVisibility(View.VISIBLE);
		positiveBtn.setText(textRes);
	}

	public void setPositiveText(String text) {
		positiveBtn.setVisibility(View.VISIBLE);
		positiveBtn.setText(text);
	}

	public void showButtons() {
		positiveBtn.setVisibility(View.VISIBLE);
		negativeBtn.setVisibility(View.VISIBLE);
	}

	public void setMessage(CharSequence msg) {
		msgTxt.setText(msg);
	}

	public void setMessage(int msgId) {
		msgTxt.setText(msgId);
	}

	/**
	 * Setting a title also makes the title view visible.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleTxt.setText(title);
		titleTxt.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike the positive setters, the negative setters do not change visibility; showButtons
	 * reveals the negative button.
	 */
	public void setNegativeText(String text) {
		negativeBtn.setText(text);
	}

	public void setNegativeText(int textRes) {
		negativeBtn.setText(textRes);
	}

	/**
	 * Only the positive button is disabled, so the negative button still dismisses the dialog and
	 * calls onNegative.
	 */
	public void disableButtons() {
		positiveBtn.setClickable(false);
		positiveBtn.setFocusable(false);
		positiveBtn.setEnabled(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners are attached in onCreate, which runs on the first show, so button clicks
		// are handled only after the dialog has been shown.
		OnClickListener listener = new OnClickListener();
		positiveBtn.setOnClickListener(listener);
		negativeBtn.setOnClickListener(listener);
	}

	private void initView() {
		Window window = getWindow();
		window.setContentView(R.layout.dialog_function);
		msgTxt = (TextView) window.findViewById(R.id.msg_txt);
		titleTxt = (TextView) window.findViewById(R.id.title_txt);
		positiveBtn = (TextView) window.findViewById(R.id.positive_btn);
		negativeBtn = (TextView) window.findViewById(R.id.negative_btn);
	}

	public interface EventCallBack {
		public void onPositive();

		public void onNegative();
	}

	private class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.positive_btn:
				// The dialog is already dismissing when the callback runs, so a callback that
				// opens another dialog does not stack it on this one.
				dismiss();
				if (callBack != null) {
					callBack.onPositive();
				}
				break;
			case R.id.negative_btn:
				dismiss();
				if (callBack != null) {
					callBack.onNegative();
				}
				break;
			default:
				break;
			}
		}

	}

}
