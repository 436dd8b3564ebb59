/*
 * Shows a bottom-sheet list of moderation actions on one chat user: shield, ban, appoint or remove
 * room admin, room mute, site mute and cancel. Callers construct it, call setDialogAndUser to
 * supply the user and the parent dialog, choose rows with the set…Visible methods, then call show.
 * Each click closes this dialog and then posts an EventBus event, opens a MyAlertDialog
 * confirmation whose callback posts the event, or opens SetNoSpeakDialog with the mute durations.
 * Shield state is kept in the static VipInfoDialog.cachedList, which other code also reads, and
 * shield toasts arrive through messageHandler.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.UserInfoBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.SealedUserEvent;
import tv.douyu.view.eventbus.SetAdminEvrnt;
import tv.douyu.view.eventbus.ThirdNoSpeakEvent;
import tv.douyu.view.view.SetNoSpeakDialog;
import tv.douyu.view.view.VipInfoDialog;

/**
 * 用户管理弹窗
 */
public class ManageUserInfoDialog extends Dialog {

	/**
	 * Null until setDialogAndUser runs; the click handler and setShieldVisible read userInfo and
	 * parentDialog without null checks, so that call must come first.
	 */
	private UserInfoBean userInfo;
	/**
	 * Holds the latest confirmation prompt so the ban and remove-admin callbacks can close it;
	 * each such click replaces it.
	 */
	private MyAlertDialog alertDialog;
	private Dialog parentDialog;

	/**
	 * 屏蔽
	 */
	private TextView shieldText;
	/**
	 * 封号
	 */
	private TextView killText;
	/**
	 * 任命房管
	 */
	private TextView giveHouseManageText;
	/**
	 * 解除房管
	 */
	private TextView cancelHouseManageText;
	/**
	 * 禁言
	 */
	private TextView noSpeakText;
	/**
	 * 全站禁言
	 */
	private TextView noSpeakAllText;
	/**
	 * 取消
	 */
	private TextView cancelText;

	/**
	 * 禁言时间文案
	 */
	private String[] noSpeakLabels = new String[] { "1分钟", "10分钟", "30分钟",
			"1小时", "8小时", "1天", "3天", "7天", "30天" };

	/**
	 * 禁言时间对应的秒数
	 */
	private long[] noSpeakDurations = new long[] { 60L, 600L, 1800L, 3600L,
			28800L, 86400L, 259200L, 604800L, 2592000L };

	/**
	 * One listener serves all seven rows. This dialog's dismiss() only starts the slide-out
	 * animation, so the window closes 350 ms later, after the rest of the branch has run.
	 */
	private View.OnClickListener actionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_manage_shield:
				dismiss();
				parentDialog.dismiss();
				// The list is static and may not exist yet; creating it here keeps the contains,
				// add and remove calls below from failing.
				if	(VipInfoDialog.cachedList == null) {
					VipInfoDialog.cachedList = new ArrayList<>();
				}
				// A null uid takes the unshield branch and so is never added. Unshielding sends
				// message 2 with no delay; shielding sends message 1 after 3000 ms and reports a
				// click point.
				if (userInfo.getUid() == null || VipInfoDialog.cachedList.contains(userInfo.getUid())) {
					VipInfoDialog.cachedList.remove(userInfo.getUid());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = userInfo.getName();
					messageHandler.sendMessageDelayed(msg, 0);
				} else {
					VipInfoDialog.cachedList.add(userInfo.getUid());
					Message msg = new Message();
					msg.what = 1;
					msg.obj = userInfo.getName();
					messageHandler.sendMessageDelayed(msg, 3 * 1000);
					PointManager.getInstance().reportEvent("click_msg_username_sel|page_studio_l",
							DotUtil.toJsonPairs(new String[]{"r_type", "2"}));
				}
				break;
			case R.id.dialog_manage_kill:
				dismiss();
				parentDialog.dismiss();
				// Both dialogs are closed before the prompt opens, so the ban event is posted only
				// by killCallBack, not by this click.
				alertDialog = new MyAlertDialog(getContext());
				alertDialog.setMessage((CharSequence) ("是否将用户【\t"
								+ userInfo.getName() + "\t】封号"));
				alertDialog.showPositiveButton("取消");
				alertDialog.setNegativeText("确认封号");
				alertDialog.setEventCallBack(killCallBack);
				alertDialog.show();
				break;
			case R.id.dialog_manage_give_house_manage:
				dismiss();
				parentDialog.dismiss();
				// Appointing has no prompt and no network check: the event is posted and the
				// success toast shows at once.
				EventBus.getDefault().post(new SetAdminEvrnt(userInfo.getUid(), 4));
				ToastUtils.show((CharSequence) "任命房管成功");
				break;
			case R.id.dialog_manage_cancel_house_manage:
				dismiss();
				parentDialog.dismiss();
				alertDialog = new MyAlertDialog(getContext());
				alertDialog.setMessage((CharSequence) ("是否将用户【\t"
								+ userInfo.getName() + "\t】解除房管"));
				alertDialog.showPositiveButton("取消");
				alertDialog.setNegativeText("确认解除");
				alertDialog.setEventCallBack(cancelHouseManageCallBack);
				alertDialog.show();
				break;
			case R.id.dialog_manage_no_speak:
				// Rank levels 9, 12 and 15 skip the duration picker: a ThirdNoSpeakEvent with last
				// argument 1 is posted, and the parent dialog stays open.
				int rank = DYNumberUtils.toInt(userInfo.getRankLevel());
				if (rank == 9 || rank == 15 || rank == 12) {
					EventBus.getDefault().post(
							new ThirdNoSpeakEvent(userInfo.getUid(), rank,
									userInfo.getName(), 1));
					dismiss();
				} else {
					/*
					 * 选择禁言时长
					 */
					dismiss();
					// Any other rank gets SetNoSpeakDialog, called with setAllSite(false), and the
					// nine durations from buildNoSpeakTimes.
					parentDialog.dismiss();
					SetNoSpeakDialog setNoSpeakDialog = new SetNoSpeakDialog(
							getContext(), R.style.MyDialogNoSpeakInfoStyle);
					setNoSpeakDialog.setAllSite(false);
					setNoSpeakDialog.setData(userInfo, buildNoSpeakTimes());
					setNoSpeakDialog.show();
				}

				break;
			case R.id.dialog_manage_no_speak_all:
				// Only rank levels 9, 12 and 15 act here, posting the same event with last
				// argument 2; for any other rank the click does nothing and this dialog stays
				// open.
				int rank1 = DYNumberUtils.toInt(userInfo.getRankLevel());
				if (rank1 == 9 || rank1 == 15 || rank1 == 12) {
					EventBus.getDefault().post(
							new ThirdNoSpeakEvent(userInfo.getUid(), rank1,
									userInfo.getName(), 2));
					dismiss();
				}
				break;
			case R.id.view_manage_cancel:
				dismiss();
				break;
			}
		}
	};

	/**
	 * The positive button is labelled as cancel and only closes the prompt; the negative button
	 * confirms the removal.
	 */
	private MyAlertDialog.EventCallBack cancelHouseManageCallBack = new MyAlertDialog.EventCallBack() {

		@Override
		public void positiveEvent() {
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
		}

		@Override
		public void negativeEvent() {
			// With no network only a toast appears and no event is posted.
			if (!DYNetUtils.isNetworkAvailable()) {
				ToastUtils.show((CharSequence) "网络异常");
			} else {
				EventBus.getDefault().post(new SetAdminEvrnt(userInfo.getUid(), 1));
				ToastUtils.show((CharSequence) "解除房管成功");
			}
		}
	};

	/**
	 * Receives the messages sent by the shield branch: what 1 means shielded, 2 means unshielded,
	 * and obj is the user name.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// The default handling runs first; the switch then adds the toast and the BaseEvent(5)
			// post.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1: {
				// The name may be null; in that case the toast is skipped but the event is still
				// posted.
				if (msg.obj != null) {
					ToastUtils.show((CharSequence) ("【" + msg.obj.toString() + "】屏蔽成功"));
				}
				EventBus.getDefault().post(new BaseEvent(5));
			}
				break;
			case 2: {
				if (msg.obj != null) {
					ToastUtils.show((CharSequence) ("【" + msg.obj.toString() + "】解除屏蔽成功"));
				}
				EventBus.getDefault().post(new BaseEvent(5));
			}
				break;
			}
		}
	};

	/**
	 * Same layout as the remove-admin callbacks: positive only closes the prompt, negative
	 * confirms the ban.
	 */
	private MyAlertDialog.EventCallBack killCallBack = new MyAlertDialog.EventCallBack() {

		@Override
		public void positiveEvent() {
			if (alertDialog != null) {
				alertDialog.dismiss();
			}				
		}

		@Override
		public void negativeEvent() {
			if (!DYNetUtils.isNetworkAvailable()) {
				ToastUtils.show((CharSequence) "网络异常");
			} else {
				// With network, the event carries uid and name, the prompt closes, and a new
				// one-button MyAlertDialog reports success.
				EventBus.getDefault().post(new SealedUserEvent(userInfo.getUid(),userInfo.getName()));
				if (alertDialog != null) {
					alertDialog.dismiss();
				}				
				MyAlertDialog dialog = new MyAlertDialog(getContext());
				dialog.setMessage((CharSequence) "封号成功");
				dialog.setNegativeText("确定");
				dialog.show();
			}				
		}
	};

	/**
	 * initViews runs here, so the visibility setters work right after construction, before show.
	 */
	public ManageUserInfoDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	@Override
	public void show() {
		super.show();
		// Starts the root one of its own heights below its resting place and slides it up to rest
		// over 500 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		View dialog_manage_root = findViewById(R.id.dialog_manage_root);
		dialog_manage_root.startAnimation(animation);
	}

	@Override
	public void dismiss() {
		// Slides the root down by its own height over 350 ms; the window itself closes only in
		// onAnimationEnd, through dismissDialog.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		animation.setDuration(350);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				dismissDialog();
			}
		});
		View dialog_manage_root = findViewById(R.id.dialog_manage_root);
		dialog_manage_root.startAnimation(animation);
	}

	/**
	 * Closes the window at once, with no animation; dismiss() reaches this only when its slide-out
	 * ends.
	 */
	public void dismissDialog() {
		super.dismiss();
	}

	private void initViews() {
		// Inflated without a parent and set as the content view at the end; the click listener
		// tells rows apart by view id.
		View rootLayout = getLayoutInflater().inflate(
				R.layout.view_manage_user_layout, null);
		shieldText = (TextView) rootLayout
				.findViewById(R.id.dialog_manage_shield);
		killText = (TextView) rootLayout.findViewById(R.id.dialog_manage_kill);
		giveHouseManageText = (TextView) rootLayout
				.findViewById(R.id.dialog_manage_give_house_manage);
		cancelHouseManageText = (TextView) rootLayout
				.findViewById(R.id.dialog_manage_cancel_house_manage);
		noSpeakText = (TextView) rootLayout
				.findViewById(R.id.dialog_manage_no_speak);
		noSpeakAllText = (TextView) rootLayout
				.findViewById(R.id.dialog_manage_no_speak_all);
		cancelText = (TextView) rootLayout
				.findViewById(R.id.view_manage_cancel);

		shieldText.setOnClickListener(actionClickListener);
		killText.setOnClickListener(actionClickListener);
		giveHouseManageText.setOnClickListener(actionClickListener);
		cancelHouseManageText.setOnClickListener(actionClickListener);
		noSpeakText.setOnClickListener(actionClickListener);
		noSpeakAllText.setOnClickListener(actionClickListener);
		cancelText.setOnClickListener(actionClickListener);

		setContentView(rootLayout);
	}

	public void setDialogAndUser(Dialog parentDialog, UserInfoBean userInfo) {
		this.userInfo = userInfo;
		this.parentDialog = parentDialog;
	}

	public void setNoSpeakAllVisible(boolean visible) {
		noSpeakAllText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * roomNoSpeak picks the row label, and visible decides whether the row shows at all.
	 */
	public void setNoSpeakVisible(boolean visible, boolean roomNoSpeak) {
		if (roomNoSpeak) {
			noSpeakText.setText("本房间禁言");
		} else {
			noSpeakText.setText("禁言");
		}
		noSpeakText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCancelHouseManageVisible(boolean visible) {
		cancelHouseManageText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setGiveHouseManageVisible(boolean visible) {
		giveHouseManageText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setKillVisible(boolean visible) {
		killText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Requires userInfo to be set. The label reads shielded only when the uid is non-null and
	 * found in cachedList; otherwise it reads shield.
	 */
	public void setShieldVisible(boolean visible) {
		if (visible) {
			shieldText.setVisibility(View.VISIBLE);
			if (userInfo.getUid() != null && VipInfoDialog.cachedList != null &&
					VipInfoDialog.cachedList.contains(userInfo.getUid())) {
				shieldText.setText("已屏蔽");
			} else {
				shieldText.setText("屏蔽");
            }
		} else {
			shieldText.setVisibility(View.GONE);
		}
	}

	/**
	 * Pairs label i with duration i; for example index 4 gives "8小时" with seconds "28800" (8 ×
	 * 3600). The loop runs over the label count, so noSpeakDurations needs at least as many
	 * entries.
	 */
	private List<NoSpeakTimeBean> buildNoSpeakTimes() {
		List<NoSpeakTimeBean> times = new ArrayList<NoSpeakTimeBean>();
		int length = noSpeakLabels.length;
		for (int i = 0; i < length; i++) {
			NoSpeakTimeBean bean = new NoSpeakTimeBean();
			bean.setTimeText(noSpeakLabels[i]);
			bean.setSeconds(noSpeakDurations[i] + "");
			times.add(bean);
		}
		return times;
	}

}
