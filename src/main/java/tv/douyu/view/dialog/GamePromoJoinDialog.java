/*
 * Asks the user to join a game promotion plan and requires the agreement box to be checked before
 * accepting. The views are found when the dialog is constructed. onCreate makes the dialog
 * non-cancelable, sizes it, and attaches one listener to the two buttons and the register link.
 * The link opens the plan page in a web activity without closing the dialog. The two buttons
 * dismiss the dialog and report through the optional EventCallBack.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.view.activity.webview.H5WebActivity;

public class GamePromoJoinDialog extends Dialog {
	/**
	 * The Activity is stored so that the plan's web page can be started from it.
	 */
	private Activity activity;
	private TextView registerTxt;
	private CheckBox agreementCb;
	private TextView negativeBtn;
	private TextView positiveBtn;
	private EventCallBack callBack;

	public GamePromoJoinDialog(Activity context) {
		super(context, R.style.error_dialog);
		this.activity = context;
		initView();
	}

	public void setEventCallBack(EventCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Neither touches outside the dialog nor the back key close it, so the user must choose
		// one of its buttons.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		OnClickListener listener = new OnClickListener();
		positiveBtn.setOnClickListener(listener);
		negativeBtn.setOnClickListener(listener);
		registerTxt.setOnClickListener(listener);
        // setLayout runs after the super call and fixes the window at 270 by 180 dp, converted to
        // pixels for the device's density.
        getWindow().setLayout(DYDensityUtils.dip2px(270f), DYDensityUtils.dip2px(180f));
	}

	private void initView() {
		Window window = getWindow();
		window.setContentView(R.layout.gameprom_jion_alert_dialog_view);
		// This id comes from com.evmeto.game.R, matching the case in the click switch.
		registerTxt = (TextView) window.findViewById(com.evmeto.game.R.id.register_txt);
		agreementCb = (CheckBox) window.findViewById(R.id.agreement_cb);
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
			case com.evmeto.game.R.id.register_txt:
				H5WebActivity.start(activity, "示例手游推广计划", APIHelper.getInstance().getGamePromoPlanUrl(), true);
				break;
			case R.id.negative_btn:
				dismiss();
				if (callBack != null) {
					callBack.onNegative();
				}
				break;
			case R.id.positive_btn:
				// An unchecked box keeps the dialog open, shows a toast and sends no callback. For
				// example, tapping accept twice while unchecked shows the toast twice.
				if (!agreementCb.isChecked()) {
					ToastUtils.show((CharSequence) "请先同意示例协议");
				} else {
					dismiss();
					if (callBack != null) {
						callBack.onPositive();
					}
				}
				break;
			default:
				break;
			}
		}

	}

}
