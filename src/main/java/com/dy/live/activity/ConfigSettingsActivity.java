/*
 * Live settings page where the anchor chooses bitrate, resolution and frame rate from option
 * lists, toggles saving recordings, and edits the room billboard. initData builds the option lists
 * from the VideoParamManager presets and the camera's supported frame rates, fills the row labels
 * from AppConfigManager, and loads the billboard text from the server. Each setting row opens a
 * LiveSettingDialog that is created on first use; its submit listener writes the choice straight
 * to AppConfigManager. The finish button commits only the billboard and is gated by
 * billboardLoaded. Leaving with unsaved billboard edits asks for confirmation first.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYResUtils;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.CameraParamManager;
import com.dy.live.common.IntroHelper;
import com.dy.live.common.LiveDefinition;
import com.dy.live.common.VideoParamManager;
import com.dy.live.ui.impls.ToggleButtonImpl;
import com.dy.live.ui.interfaces.IToggleButton;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.FansBadgeTipViewHelper;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.scoreconversion.widget.ScoreConversionTipView;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.LiveSettingDialog;

public class ConfigSettingsActivity extends DYBaseActivity
{
	private static final String TAG = "ZC_ConfigSettingsActivity";

	/**
	 * Dialog type codes passed to showSettingDialog to pick which dialog opens.
	 */
	private static final int DIALOG_BPS = 0;
	private static final int DIALOG_RESOLUTION = 1;
	private static final int DIALOG_FPS = 2;

	private EditText billboardEdit;
	private TextView bpsText;
	private TextView resolutionText;
	private TextView fpsText;
	private IToggleButton recorderVideoToggle;
	private TextView videoSaveTip;

	private AppConfigManager appConfig;
	private CameraParamManager.CameraParam cameraParam;
	private VideoParamManager videoParamManager;

	// 粉丝徽章
	FansBadgeTipViewHelper mHelper;

	/**
	 * Set once the billboard request ends, whether it succeeds or fails, or at once when the user
	 * has no room; until then the finish button only shows a toast.
	 */
	private boolean billboardLoaded = false;

	private LiveSettingDialog bpsDialog;
	private LiveSettingDialog resolutionDialog;
	private LiveSettingDialog fpsDialog;
	/**
	 * Last billboard text known to match the server; it is compared with the edit box to decide
	 * whether there is anything to commit or any edit to confirm discarding.
	 */
	private String billboardContent = "";

	/**
	 * Option labels shown in the dialogs; their positions line up with VideoParamManager.BPS_LIST,
	 * the definition array and fpsValues, and the submit listeners rely on that alignment.
	 */
	private List<String> bpsOptions = new ArrayList<>();
	private List<String> resolutionOptions = new ArrayList<>();
	private List<String> fpsOptions = new ArrayList<>();
	/**
	 * The camera's frame rates capped at the preset fps, in the same order as fpsOptions.
	 */
	private List<Integer> fpsValues;

	/**
	 * Index of the option marked as the preset value, used as that dialog's initial selection.
	 */
	private int bpsSelectedIndex;
	private int fpsSelectedIndex;

	/**
	 * A false show_params hides the parameter area; the page slides in from the right.
	 */
	public static void start(Activity activity, boolean showParams)
	{
		Intent intent = new Intent(activity, ConfigSettingsActivity.class);
		intent.putExtra("show_params", showParams);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_enter_right_200, R.anim.hold);
	}

	/**
	 * Sets forVoiceLive, so initViews hides the save-data, parameter and fans-badge rows.
	 */
	public static void startFromVoiceLive(Activity activity)
	{
		Intent intent = new Intent(activity, ConfigSettingsActivity.class);
		intent.putExtra("forVoiceLive", true);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_enter_right_200, R.anim.hold);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PointManager.getInstance().onEvent("init_page_liveset|page_pliveset");
	}

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_config_settings;
	}

	@Override
	protected void initVariables() {
		appConfig = AppConfigManager.getInstance();
		videoParamManager = VideoParamManager.getInstance();
		cameraParam = CameraParamManager.getInstance().getCameraParam();
	}

	@Override
	public void initViews() {
		ImageView closeButton = (ImageView) findViewById(R.id.btnClose);
		closeButton.setVisibility(View.GONE);

		TextView comfirmButton = (TextView) findViewById(R.id.textview_config);
		comfirmButton.setText("\u8fd4\u56de");
		comfirmButton.setVisibility(View.VISIBLE);
		comfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PointManager.getInstance().onEvent("click_live_more_back|page_pliveset");
				goBackWithConfirm();
			}
		});
		((TextView)findViewById(R.id.actionbar_title)).setText("\u76f4\u64ad\u8bbe\u7f6e");

		//设置RIGHTBUTTON
		TextView btnCommit = (TextView) findViewById(R.id.action_bar_right);
		btnCommit.setVisibility(View.VISIBLE);
		btnCommit.setText("\u5b8c\u6210");

		btnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PointManager.getInstance().onEvent("click_live_more_complete|page_pliveset");
				// Until the billboard has loaded, billboardContent still holds its empty default
				// and the change check would compare against it, so the tap only shows a toast.
				if (billboardLoaded)
				{
					commitBillboard();
				}
				else showToast("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u7a0d\u540e\u64cd\u4f5c");
			}
		});

		billboardEdit = (EditText) findViewById(R.id.edt_roomBillboard);
		bpsText = (TextView) findViewById(R.id.txt_bps);
		bpsText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each row click logs its current stored value with the event before opening its
				// dialog.
				Map<String, String> param = new HashMap<String, String>();
				param.put("bps"
						, String.valueOf(ConfigSettingsActivity.this.appConfig.getCameraBps()));

				PointManager.getInstance().onEventWithParams("click_live_more_bps|page_pliveset", JSON.toJSONString(param));
				showSettingDialog(DIALOG_BPS);
			}
		});
		resolutionText = (TextView) findViewById(R.id.txt_resolution);
		resolutionText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Map<String, String> param = new HashMap<String, String>();
				// Example: a 1280 by 720 camera setting is logged as res 1280*720.
				param.put("res"
						, String.valueOf(ConfigSettingsActivity.this.appConfig.getCameraWidth() + "*"
								+ ConfigSettingsActivity.this.appConfig.getCameraHeight()));

				PointManager.getInstance().onEventWithParams("click_live_more_resolution|page_pliveset", JSON.toJSONString(param));

				showSettingDialog(DIALOG_RESOLUTION);
			}
		});
		fpsText = (TextView) findViewById(R.id.txt_fps);
		fpsText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Map<String, String> param = new HashMap<String, String>();
				param.put("fps"
						, String.valueOf(ConfigSettingsActivity.this.appConfig.getCameraFps()));

				PointManager.getInstance().onEventWithParams("click_live_more_fps|page_pliveset", JSON.toJSONString(param));
				showSettingDialog(DIALOG_FPS);
			}
		});
		recorderVideoToggle = (ToggleButtonImpl) findViewById(R.id.toggle_recorder_video);
		recorderVideoToggle.setOnToggleChangeListener(new IToggleButton.OnToggleChangeListener() {
			@Override
			public void onToggleChanged(boolean isOn) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("stat"
						, isOn?"1":"0");

				PointManager.getInstance().onEventWithParams("click_live_more_savevideo|page_pliveset", JSON.toJSONString(param));
				// The toggle writes straight to AppConfigManager and is not part of the billboard
				// commit.
				appConfig.setCameraVideoToggle(isOn);
			}
		});

		videoSaveTip = (TextView) findViewById(R.id.video_save_tip1);
		// Must run after videoSaveTip and recorderVideoToggle are looked up above, since it writes
		// to both.
		reportPageResume();
		// Defaults to true, so only an explicit false from start hides the parameter area.
		boolean needShowParams = getIntent().getBooleanExtra("show_params", true);
		if (!needShowParams) {
			findViewById(R.id.params_area).setVisibility(View.GONE);
		}

		findViewById(R.id.layout_my_fans_badge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				H5WebActivity.start(ConfigSettingsActivity.this, WebPageType.FANS_SYMBOL);
			}
		});

		View layoutMyScoreCente = findViewById(R.id.layout_my_convertion_center);
		// The score-conversion row is shown only when IntroHelper allows it.
		layoutMyScoreCente.setVisibility(IntroHelper.isScoreConvertible() ? View.VISIBLE : View.GONE);
		layoutMyScoreCente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ScoreConversionTipView.ScoreConversionTipDialog(ConfigSettingsActivity.this).show();
				PointManager.getInstance().onEvent("click_live_stype_setting_scoreexc|page_pliveset");
			}
		});

		if (getIntent().getBooleanExtra("forVoiceLive", false)) {
			findViewById(R.id.ll_save_data).setVisibility(View.GONE);
			findViewById(R.id.params_area).setVisibility(View.GONE);
			findViewById(R.id.layout_my_fans_badge).setVisibility(View.GONE);
		}

	}

	private void reportPageResume() {

		// The whole tip is grey; the [room] placeholder in it is then replaced by the free space,
		// formatted as a file size and coloured orange.
		SpannableStringBuilder saveVideoTip1Builder = new SpannableStringBuilder(getStringById(R.string.video_save_tip1));
		saveVideoTip1Builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, saveVideoTip1Builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String room = "[room]";
		long spaceAvailable = DUtils.getAvailableStorage();
		SpannableStringBuilder availableSpaceBuilder = new SpannableStringBuilder(Formatter.formatFileSize(this, spaceAvailable));
		availableSpaceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5500")), 0, availableSpaceBuilder.length(), Spanned.SPAN_COMPOSING);

		// TextUtils.replace swaps each occurrence of the placeholder for the coloured size text
		// and keeps the surrounding spans.
		videoSaveTip.setText(TextUtils.replace(saveVideoTip1Builder, new String[]{room}, new CharSequence[]{availableSpaceBuilder}));

		// 可用空间不足300MB时禁用录像保存
		if (spaceAvailable < 314572800L) {
			// Besides turning the switch off and locking it, the stored preference is cleared so
			// saving stays off even if it had been enabled before.
			recorderVideoToggle.setOn(false);
			recorderVideoToggle.setToggleEnabled(false);
			appConfig.setCameraVideoToggle(false);
		}
	}

	private void showSettingDialog(int type) {
		// Reloads the option lists when any of them is missing. Each dialog is built on first use
		// and then reused, so its initial selection is fixed when it is created.
		if (bpsOptions == null
				|| resolutionOptions == null
				|| fpsOptions == null) {
			loadParamOptions();
		}
		switch (type) {
			case DIALOG_BPS:
				if (bpsDialog == null) {
					bpsDialog = new LiveSettingDialog(this, bpsOptions, bpsSelectedIndex, R.style.setting_birthday_dialog);
					bpsDialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
					bpsDialog.setOnSubmitListener(bpsSubmitListener);
				}
				bpsDialog.show();
				break;
			case DIALOG_RESOLUTION:
				if (resolutionDialog == null) {
					// Resolution opens on the first option, not on the stored definition.
					resolutionDialog = new LiveSettingDialog(this, resolutionOptions, 0, R.style.setting_birthday_dialog);
					resolutionDialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
					resolutionDialog.setOnSubmitListener(resolutionSubmitListener);
				}
				resolutionDialog.show();
				break;
			case DIALOG_FPS:
				if (fpsDialog == null) {
					fpsDialog = new LiveSettingDialog(this, fpsOptions, fpsSelectedIndex, R.style.setting_birthday_dialog);
					fpsDialog.getWindow().setWindowAnimations(R.style.setting_birthday_dialog_anim);
					fpsDialog.setOnSubmitListener(fpsSubmitListener);
				}
				fpsDialog.show();
				break;
		}
	}

	@Override
	protected void initData() {
		// The option lists must exist before the labels are refreshed and any dialog is opened.
		loadParamOptions();
		refreshSettingValues();
		loadBillboard();

		reportPagePause();
	}

	private void reportPagePause() {
		// 没有房间时隐藏粉丝徽章入口
		if (!UserInfoManger.getInstance().hasOwnRoom()) {
			findViewById(R.id.layout_my_fans_badge).setVisibility(View.GONE);
		}
		// When the helper reports that no badge is set, the badge row shows the not-set text.
		getFansBadgeHelper().checkFansBadge(new FansBadgeTipViewHelper.Callback() {
			@Override
			public void onNotSet() {
				((TextView) findViewById(R.id.tv_fans_badge)).setText("未设置");
			}
		});
	}

	/**
	 * Created on first use and kept for the lifetime of the page.
	 */
	private FansBadgeTipViewHelper getFansBadgeHelper() {
		if (mHelper == null) {
			mHelper = new FansBadgeTipViewHelper();
		}
		return mHelper;
	}

	private LiveSettingDialog.OnSubmitListener resolutionSubmitListener
			= new LiveSettingDialog.OnSubmitListener() {
		@Override
		public void onSubmit(int position) {
			// -1 means nothing was chosen, so nothing changes. Position 1 maps to HIGH and 2 to
			// NORMAL; 0 and any other value map to SUPER, so the definition array has to list
			// super, high and normal in that order.
			if (position != -1)
			{
				resolutionText.setText(resolutionOptions.get(position));
				LiveDefinition definition;
				switch (position)
				{
					case 1:
						definition = LiveDefinition.HIGH;
						break;
					case 2:
						definition = LiveDefinition.NORMAL;
						break;

					case 0:
					default:
						definition = LiveDefinition.SUPER;
						break;
				}

				AppConfigManager.getInstance().setLiveDefinitionChoice(definition);
			}
		}
	};

	private LiveSettingDialog.OnSubmitListener fpsSubmitListener
			= new LiveSettingDialog.OnSubmitListener() {

		@Override
		public void onSubmit(int curIndex) {
			if (curIndex != -1) {
				String value = fpsOptions.get(curIndex);
				// The best-value suffix added in loadParamOptions is stripped from the row label;
				// the camera fps stored is the value at that index, while the screen fps setting
				// stores the index itself.
				fpsText.setText(value.replace(DYResUtils.getString(R.string.txt_best_value), ""));
				AppConfigManager config = AppConfigManager.getInstance();
				config.setCameraFps(fpsValues.get(curIndex));
				config.setScreenFps(curIndex);
			}
		}
	};

	private LiveSettingDialog.OnSubmitListener bpsSubmitListener
			= new LiveSettingDialog.OnSubmitListener() {

		@Override
		public void onSubmit(int curIndex) {
			if (curIndex != -1) {
				String value = bpsOptions.get(curIndex);
				bpsText.setText(value.replace(DYResUtils.getString(R.string.txt_best_value), ""));

				AppConfigManager config = AppConfigManager.getInstance();
				// Example: picking index 2 stores BPS_LIST[2] as the camera bitrate and 2 as the
				// screen bitrate index; this needs bpsOptions to hold one entry per BPS_LIST
				// element, in the same order.
				config.setCameraBps(VideoParamManager.BPS_LIST[curIndex]);
				config.setScreenBps(curIndex);
			}
		}
	};

	private void refreshSettingValues()
	{
		// Shows the raw stored values, without the best-value suffix.
		bpsText.setText(String.valueOf(appConfig.getCameraBps()));
		resolutionText.setText(appConfig.getDefinitionName());
		fpsText.setText(String.valueOf(appConfig.getCameraFps()));
		recorderVideoToggle.setOn(appConfig.getCameraVideoToggle());
	}

	private void loadBillboard()
	{
		// Without an own room there is no billboard to edit, so the row is hidden and the page
		// counts as loaded.
		if (!UserInfoManger.getInstance().hasOwnRoom()) {
			findViewById(R.id.layout_billboard).setVisibility(View.GONE);
			billboardLoaded = true;
		}else {
			DYApiManager.getInstance().getLiveRoomConfig(new HttpCallback() {
				@Override
				public void onSuccess(Object tag, String response) {
					MasterLog.info(TAG, "requestBillboardContent  = " + response);
					// The billboard text is the response's data field; an empty one leaves both
					// the edit box and billboardContent unchanged.
					String key = JSON.parseObject(response + "").getString("data");
					billboardLoaded = true;
					if (!TextUtils.isEmpty(key)) {
						billboardEdit.setText(key);
						billboardEdit.setSelection(billboardEdit.getText().toString().length());
						billboardEdit.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								PointManager.getInstance().onEvent("click_live_more_inform|page_pliveset");
							}
						});
						billboardContent = key;
					}
				}

				@Override
				public void onFailure(int code, String error) {
					// Marked as loaded even on failure so the finish button still works;
					// billboardContent then stays empty.
					billboardLoaded = true;
					showToast(error);
					dismissDialog();
				}
			});
		}
	}

	private void commitBillboard()
	{
		final String content = billboardEdit.getText().toString();

		// Unchanged text skips the request and closes the page at once.
		if (TextUtils.equals(content, billboardContent)) {
			finish();
		} else {
			showProgressDialog(this, getStringById(R.string.dialog_loading));

			DYApiManager.getInstance().getRoomInfoByKey(content, new HttpCallback() {
				@Override
				public void onSuccess(Object tag, String response) {
					MasterLog.info(TAG, "requestForCommitBillboardContent  = " + response);
					// The new text becomes the baseline, and the server's data message is shown as
					// a toast; the page closes 1500 ms later so the message can be read.
					billboardContent = content;
					dismissDialog();
					String key = JSON.parseObject(response + "").getString("data");
					showToast(key);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1500);
				}

				@Override
				public void onFailure(int code, String error) {
					dismissDialog();
					showToast(error);
				}
			});
		}
	}

	private void goBackWithConfirm()
	{
		// Asks only when the edit box differs from billboardContent; confirming discards the edit
		// and closes the page, and cancelling keeps it open.
		if (isBillboardChanged()) {
			showDialog(this, null,
					"\u662f\u5426\u653e\u5f03\u5bf9\u516c\u544a\u7684\u4fee\u6539\uff1f"
					, "\u653e\u5f03"
					, "\u7ee7\u7eed\u7f16\u8f91",
					new ITwoButtonListener()
					{
						@Override
						public void onConfirm() {
							PointManager.getInstance().onEvent("click_live_more_back_giveup|page_pliveset");
							finish();
						}

						@Override
						public void onCancel() {
							PointManager.getInstance().onEvent("click_live_more_back_continue|page_pliveset");
							dismissDialog();
						}
					});
		} else {
			finish();
		}
	}

	private boolean isBillboardChanged()
	{
		return !TextUtils.equals( billboardContent, billboardEdit.getText().toString());
	}

	private void loadParamOptions()
	{
		VideoParamManager.SettingParam param;
		// On mobile data the mobile preset supplies the best bitrate and the fps cap; otherwise
		// the default preset does.
		if (isMobileNetwork()) {
			param = VideoParamManager.MOBILE_PARAM;
		} else {
			param = VideoParamManager.DEFAULT_PARAM;
		}
		// A nonzero errorCode on either manager shows the camera error and leaves all option lists
		// empty.
		if (videoParamManager.errorCode != 0) {
			showCameraOpenError();
		} else if (cameraParam.errorCode != 0) {
			showCameraOpenError();
		} else {
			// Example: if BPS_LIST holds 800 and 1200 and the preset bitrate is 1200, the options
			// become 800 and 1200 followed by the best-value text, and bpsSelectedIndex becomes 1.
			for (int i = 0; i < VideoParamManager.BPS_LIST.length; i++) {
				String bpsStr = String.valueOf(VideoParamManager.BPS_LIST[i]);
				if (VideoParamManager.BPS_LIST[i] == param.bps) {
					bpsStr += " " + getResources().getString(R.string.txt_best_value);
					bpsSelectedIndex = i;
				}
				bpsOptions.add(bpsStr);
			}

			String[] definitions = getResources().getStringArray(R.array.definition);
			Collections.addAll(resolutionOptions, definitions);

			// fpsValues refers to the same list object as cameraParam.fpsList, so the removals
			// below change that list as well.
			fpsValues = cameraParam.fpsList;
			// 倒序遍历，删除元素时不会跳过后续项
			for (int i = fpsValues.size() - 1; i >= 0; i--)
			{
				Integer fpsI = fpsValues.get(i);
				if (fpsI > param.fps) {
					// remove gets the Integer object, so it removes by value, not by index.
					fpsValues.remove(fpsI);
				}
			}
			// The supported rate closest to the preset fps is marked as best; a result of 0 is
			// treated as no usable rate and shows the camera error instead.
			int bestFPS = DUtils.findClosest(fpsValues, param.fps);
			if (bestFPS != 0) {
				for (int i = 0; i < fpsValues.size(); i++) {
					String fpsStr = String.valueOf(fpsValues.get(i));
					if (fpsValues.get(i) == bestFPS) {
						fpsStr += " " + getResources().getString(R.string.txt_best_value);
						fpsSelectedIndex = i;
					}
					fpsOptions.add(fpsStr);
				}
			} else {
				showCameraOpenError();
			}
		}
	}

	private void showCameraOpenError()
	{
		// A single-button hint dialog; its button only dismisses the dialog, and the page stays
		// open.
		showDialog(this, getResources().getString(R.string.hint),
				getResources().getString(R.string.dialog_camera_open_error),
				new ISingleButtonListener()
				{
					@Override
					public void onButtonClick() {
						dismissDialog();
					}
				});
	}

	@Override
	protected String getPageCode() {
		// Matches the page_pliveset suffix on the events logged by this page.
		return "page_pliveset";
	}
}
