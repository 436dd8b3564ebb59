/*
 * Lets the anchor edit the live room's title and shows whether an earlier title is still under
 * review. initData asks the presenter to fetch the current name and review status, and the
 * presenter answers through showRoomNameStatus, or through resetRoomName on failure. The commit
 * button hands the typed text to the presenter, which validates and uploads it. It then drives
 * this view through showError, showLoading/hideLoading and returnTitleResult, which sends the
 * title back to the caller and closes the screen. The presenter is attached in initVariables and
 * detached in onDestroy, so its callbacks reach this activity only in between.
 */
package com.dy.live.activity.changeroomtitle;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.dy.live.activity.DYBaseActivity;
import com.dy.live.bean.RoomNameStatusBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.widgets.dialog.IDismissListener;
import com.orhanobut.logger.MasterLog;

import tv.douyu.misc.util.DeviceUtils;

public class ChangeRoomTitleActivity extends DYBaseActivity implements IChangeRoomTitleView {

	private static final String LOG_TAG = "ZC_ChangeRoomTitleActivity";

	private InputMethodManager imm;

	private TextView checkingTextView;
	private EditText roomNameEdit;
	private TextView lengthLimitTextView;

	/**
	 * Built with the activity and tied to it by attachView in initVariables; the presenter's
	 * callbacks call the attached view, so attachment must come before fetchRoomName or
	 * commitTitle.
	 */
	private ChangeRoomTitlePresenter presenter = new ChangeRoomTitlePresenter();

	/**
	 * Matched as strings in the switch of showRoomNameStatus; any other status value hides the
	 * review label.
	 */
	private static final String STATUS_CHECKING = "1";// 1审核中
	private static final String STATUS_CHECK_FAILED = "2";// 2审核失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PointManager.getInstance().sendDot("show_live_title|page_pliveset");
	}

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_change_room_title;
	}

	@Override
	protected void initVariables() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		presenter.attachView(this);
	}

	@Override
	@SuppressLint("NewApi")
	public void initViews() {
		TextView actionBarTitle = (TextView) findViewById(R.id.actionbar_title);
		actionBarTitle.setText("标题");

		checkingTextView = (TextView) findViewById(R.id.txt_is_checking);
		lengthLimitTextView = (TextView) findViewById(R.id.tv_textLengthLimit);
		roomNameEdit = (EditText) findViewById(R.id.edt_roomName);
		roomNameEdit.requestFocus();
		// Forced show opens the keyboard on the focused field without a tap; showRoomNameStatus
		// repeats it after the field is filled.
		imm.showSoftInput(roomNameEdit, InputMethodManager.SHOW_FORCED);
		roomNameEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PointManager.getInstance().sendDot("click_live_title_modify|page_pliveset");
			}
		});

		((TextView) findViewById(R.id.commit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PointManager.getInstance().sendDot("click_live_title_modify_submit|page_pliveset");
				DeviceUtils.hideSoftInput(ChangeRoomTitleActivity.this);
				// Read at click time and passed as is; the empty and 5 to 20 character checks
				// happen in the presenter, not here.
				final String changeTitle = roomNameEdit.getText().toString();
				presenter.commitTitle(changeTitle);
			}
		});
	}

	@Override
	protected void initData() {
		presenter.fetchRoomName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

	private void exitWithAnimation() {
		finish();
		// Called right after finish so the fade pair replaces the default exit animation.
		overridePendingTransition(R.anim.fade_in_200, R.anim.fade_out_200);
	}

	@Override
	public void showRoomNameStatus(RoomNameStatusBean statusBean) {
		// A null bean leaves the field, counter and label as they were.
		if (statusBean != null) {
			MasterLog.debug(LOG_TAG, statusBean.toString());
			String oldName = statusBean.getOldName();
			String newName = statusBean.getNewName();
			String status = statusBean.getStatus();

			// The server's current name wins and is written into the shared room bean so other
			// screens see it. Without it, the cached room bean name is used, and with neither the
			// field keeps its text.
			if (!TextUtils.isEmpty(oldName)) {
				roomNameEdit.setText(oldName);
				if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
					UserRoomInfoManager.getInstance().getRoomBean().setName(oldName);
				}
			} else if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
				roomNameEdit.setText(UserRoomInfoManager.getInstance().getRoomBean().getName());
			}
			// Cursor goes to the end so typing appends to the loaded name.
			roomNameEdit.setSelection(roomNameEdit.getText().length());
			roomNameEdit.requestFocus();
			imm.showSoftInput(roomNameEdit, InputMethodManager.SHOW_FORCED);
			// Counts the text just filled in; a 7 character name formats 7 into the counter
			// string.
			lengthLimitTextView.setText(String.format(getStringById(R.string.text_title_length_count), roomNameEdit.getText().length()));

			// The label changes only when on is 1 and a pending new name exists. Otherwise it
			// keeps its layout visibility. Example: on = 1, newName "abc", status "2" shows the
			// failed text with "abc".
			boolean isOn = statusBean.getOn() == 1;
			if (isOn && !TextUtils.isEmpty(newName)) {
				switch (status) {
					case STATUS_CHECKING:// 审核中
						checkingTextView.setVisibility(View.VISIBLE);
						checkingTextView.setText(String.format(getStringById(R.string.text_name_is_checking), newName));
						break;
					case STATUS_CHECK_FAILED:// 审核失败
						checkingTextView.setVisibility(View.VISIBLE);
						checkingTextView.setText(String.format(getStringById(R.string.text_name_check_fail), newName));
						break;
					default:
						checkingTextView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void resetRoomName() {
		// 重置房间标题
		if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
			// Called by the presenter when the fetch fails: falls back to the cached name and
			// hides the review label.
			roomNameEdit.setText(UserRoomInfoManager.getInstance().getRoomBean().getName());
		}
		roomNameEdit.setSelection(roomNameEdit.getText().length());
		checkingTextView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showError(String msg) {
		showToast(msg);
	}

	@Override
	public void showLoading() {
		// When the dialog reports a dismissal, the listener closes the screen with the fade
		// animation, abandoning the edit.
		showProgressDialog(this, getStringById(R.string.dialog_loading), true, new IDismissListener(){

			@Override
			public void onDismiss() {
				exitWithAnimation();
			}
		});
	}

	@Override
	public void hideLoading() {
		dismissDialog();
	}

	@Override
	public void returnTitleResult(String title) {
		// 标题修改后返回并关闭页面
		Intent data = new Intent();
		// The caller reads the new title under this key. It is the text as submitted, not a value
		// re-read from the server.
		data.putExtra("newRoomTitle", title);
		setResult(RESULT_OK, data);
		exitWithAnimation();
	}
}
