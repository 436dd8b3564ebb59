/*
 * Shows the about screen: version and build labels, links that open a website, two microblog pages
 * or email composers, and two hidden tap gestures. Ten taps within five seconds on the channel
 * button show a dialog with version and channel details. Ten such taps on the mobile-cooperation
 * text open a dialog that hashes typed text and then copies the result. Every link handler reports
 * a click event tagged with its type before firing its Intent.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYMD5Utils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.QQMD5Utils;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.util.ManifestUtil;

public class AboutActivity extends DYSoraActivity {
	/**
	 * Type codes passed to reportShareClick, which maps each one to the string reported in the
	 * click event.
	 */
	public static final int ABOUT_MOBILE_COOPER = 1;
	public static final int ABOUT_BD_COOPER = 2;
	public static final int ABOUT_WEBSITE = 3;
	public static final int ABOUT_SINA_WEIBO = 4;
	public static final int ABOUT_TENCENT_WEIBO = 5;
	public static final String LEAK_SWITCH = "leak_switch";

	/**
	 * The generated injector writes these fields directly, so they must stay non-private, and they
	 * must be bound before setupViews sets listeners on two of them.
	 */
	@InjectView(R.id.tv_mobile_coopr)
	TextView tvMobileCoopr;
	@InjectView(R.id.tv_website)
	TextView tvWebsite;
	@InjectView(R.id.tv_sina_weibo)
	TextView tvSinaWeibo;
	@InjectView(R.id.tv_tencent_weibo)
	TextView tvTencentWeibo;
	@InjectView(R.id.channel_button)
	TextView mBtnChannel;

	private static final String[] environmentNames = {
			"RELEASE--发布",
			"DEBUG--联调dev站",
			"TEST--测试live站",
			"ONLINE_TEST--预发布",
			"PRESSURE_TEST--压力测试",
			"PHP_TEST--个人站"
	};
	private TextView versionView;
	private TextView buildVersionView;
	private TextView statusView;
	private EditText inputEdit;
	private DYSwitchButton debugSwitch;
	private DYSwitchButton logSwitch;
	private DYSwitchButton leakSwitch;
	private View debugLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupViews, which looks views up by id and uses the
		// injected fields.
		setContentView(R.layout.activity_about);

		setupViews();
		PointManager.getInstance().dot("show_setting_aboutus|page_my");
	}

	private void setupViews() {
		bindChannelClick();
		bindMobileCooperClick();

		try {
			StringBuffer versionBuffer = new StringBuffer();
			// The build label is the channel id followed by the last two decimal digits of the
			// version code: 51234 appends 34, while 51205 appends 5, not 05.
			versionBuffer.append(ManifestUtil.getChannelId())
					  .append(DYAppUtils.getVersionCode() % 100);

			((TextView) findViewById(R.id.about_version)).setText(
					getResources().getString(R.string.label_version) + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			((TextView) findViewById(R.id.build_version)).setText(
					getResources().getString(R.string.label_build) + versionBuffer);
		} catch (PackageManager.NameNotFoundException e) {
			// The failure is thrown while building the first label's text, so neither label is set
			// and both keep their layout text.
			e.printStackTrace();
		}

		debugLayout = findViewById(R.id.debug_layout);
		debugLayout.setVisibility(View.GONE);
	}

	private void bindChannelClick() {
		mBtnChannel.setOnClickListener(new View.OnClickListener() {

			// Holds the last ten tap times in uptime milliseconds, starting as zeros and never
			// reset. For taps at 20000, 20400 and so on up to 23600, time[0] is 20000, which is
			// not below 23600 minus 5000, so the dialog opens. Every further quick tap that keeps
			// the last ten inside the window opens it again.
			long[] time = new long[10];

			@Override
			public void onClick(View v) {
				// 每次点击之后复制数组，保留后面包含当前点击时间的
				System.arraycopy(time, 1, time, 0, time.length - 1);
				// 当前点击时间填入最后一个位置
				time[time.length - 1] = SystemClock.uptimeMillis();
				// 如果数组的首位时间比(当前时间-5秒)晚，说明最近10次点击满足5秒内的要求
				if (time[0] >= (SystemClock.uptimeMillis() - 5000)) {
					String msg = "";
					try {
						msg += "当前版本：" + v.getContext().getPackageManager().getPackageInfo(v.getContext().getPackageName(), 0).
								versionName + "<" + v.getContext().getPackageManager().getPackageInfo(v.getContext().getPackageName(), 0).
								versionCode + ">\n";
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					msg += "我是更新\n";
					msg += ManifestUtil.getChannelCode();
					msg += ",";
					msg += ManifestUtil.getChannelId();
					// The message joins the version name, the version code in angle brackets, a
					// fixed line, and the channel code and channel id separated by a comma; if the
					// package lookup fails, only the parts after it appear.
					final MyAlertDialog dialog = new MyAlertDialog(getActivity());
					dialog.setMessage((CharSequence) msg);
					dialog.setNegativeText("朕知道了");
					dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
						@Override
						public void positiveEvent() {
						}

						@Override
						public void negativeEvent() {
						}
					});
					dialog.show();

				}
			}
		});
	}

	private void bindMobileCooperClick() {

		tvMobileCoopr.setOnClickListener(new View.OnClickListener() {

			// Same ten-taps-in-five-seconds detector as the channel button, with its own separate
			// history.
			long[] time = new long[10];

			@Override
			public void onClick(View v) {
				// 每次点击之后复制数组，保留后面包含当前点击时间的
				System.arraycopy(time, 1, time, 0, time.length - 1);
				// 当前点击时间填入最后一个位置
				time[time.length - 1] = SystemClock.uptimeMillis();
				// 如果数组的首位时间比(当前时间-5秒)晚，说明最近10次点击满足5秒内的要求
				if (time[0] >= (SystemClock.uptimeMillis() - 5000)) {
					showCopyDialog();
				}
			}
		});
	}

	/**
	 * 前往新浪微博首页
	 */
	public void GoToSinaWB(View v) {
		reportShareClick(ABOUT_SINA_WEIBO);
		// The click is reported before launching, so the event is logged even when no app handles
		// the Intent and startActivity throws.
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("http://weibo.com/u/1000000000"));
		startActivity(intent);
	}

	/**
	 * 前往腾讯微博首页
	 */
	public void GoToTencentWB(View v) {
		reportShareClick(ABOUT_TENCENT_WEIBO);
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("http://t.qq.com/videositetv"));
		startActivity(intent);
	}

	/**
	 * 前往官网首页
	 */
	public void GoToIndex(View v) {
		reportShareClick(ABOUT_WEBSITE);
		Intent intent = new Intent("android.intent.action.VIEW",
				Uri.parse("http://www.videosite.example"));
		startActivity(intent);
	}

	/**
	 * 前往发送邮件页面
	 */
	public void SendEmail(View v) {
		reportShareClick(ABOUT_BD_COOPER);
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:bd@videosite.example"));
		startActivity(intent);
	}

	/**
	 * 前往发送邮件页面
	 */
	public void SendEmailByMobile(View v) {
		reportShareClick(ABOUT_MOBILE_COOPER);
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:mobile@videosite.example"));
		startActivity(intent);
	}

	private void showCopyDialog() {
		ScrollView scrollView = new ScrollView(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = ResUtil.dp2px(this, 32.0F);
		layout.setPadding(padding, padding, padding, padding);

		final EditText inputView = new EditText(this);
		inputView.setTextSize(16);
		inputView.setFocusable(true);
		final TextView resultView = new TextView(this);
		resultView.setTextSize(16);
		resultView.setTextColor(ContextCompat.getColor(this, com.evmeto.bridge.R.color.black));

		layout.addView(inputView);
		layout.addView(resultView);
		scrollView.addView(layout);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(scrollView).setNegativeButton(getString(R.string.dialog_cancel), null);
		builder.setPositiveButton(getString(R.string.dialog_ok), null);

		final AlertDialog dialog = builder.create();
		// The positive button exists only after show, and replacing its listener stops taps from
		// auto-dismissing the dialog, which lets the same button first compute and later copy.
		dialog.show();

		final Button copyButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's tag stands for state: null means no result yet, so a valid tap
				// computes the hash and sets the tag, and the next tap copies the shown result and
				// closes the dialog.
				if (copyButton.getTag() != null) {
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText("east", resultView.getText().toString()));
					dialog.dismiss();
					ToastUtils.showRes(R.string.copied);
				} else {
					String input = inputView.getText().toString();
					if (TextUtils.isEmpty(input)) {
						ToastUtils.showRes(R.string.input_content_hint);
					} else {
						// Hashes twice: the string returned by QQMD5Utils is turned into bytes
						// with the platform default charset and hashed again by DYMD5Utils.
						// Editing the input afterwards does not recompute, because the copy step
						// uses the displayed result.
						String qqMd5 = QQMD5Utils.md5(input);
						String result = DYMD5Utils.md5(qqMd5.getBytes());
						resultView.setText(result);
						copyButton.setTag(true);
						copyButton.setText(R.string.copy);
						DYKeyboardUtils.hideKeyboard(AboutActivity.this, inputView);
					}
				}
			}
		});
	}

	/**
	 * 联系我们
	 * @param type 联系方式
	 */
	private void reportShareClick(int type) {
		// An unmatched type still sends the event, with an empty type value.
		String typeValue = "";
		switch (type) {
			case ABOUT_MOBILE_COOPER:
				typeValue = "mcoop";
				break;
			case ABOUT_BD_COOPER:
				typeValue = "bcoop";
				break;
			case ABOUT_WEBSITE:
				typeValue = "Officialweb";
				break;
			case ABOUT_SINA_WEIBO:
				typeValue = "sinawb";
				break;
			case ABOUT_TENCENT_WEIBO:
				typeValue = "tencentwb";
				break;
		}
		Map<String, String> kvMap = new HashMap<>();
		kvMap.put("type", String.valueOf(typeValue));
		// The map becomes a JSON object with a single type key, for example {"type":"sinawb"} for
		// ABOUT_SINA_WEIBO.
		PointManager.getInstance().dot("click_setting_aboutus_tous|page_my", JSON.toJSONString(kvMap));
	}
}
