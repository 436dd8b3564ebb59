/*
 * Shows a menu that slides up from the bottom with moderation actions for one chat user in the
 * player. Each tap becomes a player event, a confirmation dialog, a follow-up mute dialog or a
 * shield toggle. The caller builds it, calls bind with the dialog it was opened from and the
 * user's data, then sets which items are visible before show. clickListener routes every tap by
 * view id, and most actions close both this menu and the parent dialog first. Shield state lives
 * in a static list on VipInfoDialog, which both the click path and setShieldVisible read.
 */
package tv.douyu.liveplayer.dialog;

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

import java.util.ArrayList;
import java.util.List;

import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.event.LPSealedUserEvent;
import tv.douyu.liveplayer.event.LPSetAdminEvent;
import tv.douyu.liveplayer.event.LPThirdNoSpeakEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.view.view.VipInfoDialog;

/**
 * Holds the target user and the parent dialog supplied by bind; every click branch and both
 * confirmation callbacks read userInfo, so bind must run before the menu can be tapped.
 */
public class LPManageUserInfoDialog extends Dialog {

    private DYPlayerView playerView;
    private UserInfoBean userInfo;
    private TextView shieldView;
    private TextView killView;
    private TextView giveHouseManageView;
    private TextView cancelHouseManageView;
    private TextView noSpeakView;
    private TextView noSpeakAllView;
    private TextView cancelView;
    /**
     * Display labels for the mute-length picker, paired by index with noSpeakDurations; both
     * arrays must keep the same length and order because buildNoSpeakTimes walks them in step.
     */
    private String[] noSpeakLabels = new String[]{"1分钟", "10分钟", "30分钟", "1小时", "8小时", "1天", "3天", "7天", "30天"};
    // Seconds for each entry of noSpeakLabels
    private long[] noSpeakDurations = new long[]{60, 10 * 60, 30 * 60, 60 * 60, 8 * 60 * 60, 24 * 60 * 60,
            3 * 24 * 60 * 60, 7 * 24 * 60 * 60, 30 * 24 * 60 * 60};

    /**
     * One listener serves all seven menu items and picks the action from the clicked view's id, so
     * a new item needs both a case here and a setOnClickListener call in initViews.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_manage_shield:
                    dismiss();
                    parentDialog.dismiss();
                    // The static list is still null until something has been shielded, so it is
                    // created on first use and then shared with VipInfoDialog.
                    if (VipInfoDialog.cachedList == null) {
                        VipInfoDialog.cachedList = new ArrayList<String>();

                    }
                    // An id not yet in the list is shielded: it is added, a what=1 message queued
                    // for three seconds later toasts the name, and a click point is logged.
                    // Otherwise the id is removed and a what=2 message toasts the unshield at once
                    // through the same handler.
                    if (userInfo.getUid() != null && !VipInfoDialog.cachedList.contains(userInfo.getUid())) {
                        VipInfoDialog.cachedList.add(userInfo.getUid());
                        Message msg1 = new Message();
                        msg1.what = 1;
                        msg1.obj = userInfo.getName();
                        handler.sendMessageDelayed(msg1, 3000);
                        PointManager.getInstance().addDot("click_msg_username_sel|page_studio_l",
                                DotUtil.toJsonPairs(new String[]{"r_type", "2"}));
                    } else {
                        VipInfoDialog.cachedList.remove(userInfo.getUid());
                        Message msg1 = new Message();
                        msg1.what = 2;
                        msg1.obj = userInfo.getName();
                        handler.sendMessageDelayed(msg1, 0);
                    }
                    break;
                case R.id.dialog_manage_kill:
                    LPManageUserInfoDialog.this.dismiss();
                    LPManageUserInfoDialog.this.parentDialog.dismiss();
                    // The confirmation is stored in alertDialog so sealCallback can close it; the
                    // positive button is labelled as cancel and the negative one carries the
                    // confirm action, so negativeEvent does the sealing.
                    alertDialog = new MyAlertDialog(getContext());
                    alertDialog.setMessage((CharSequence) ("是否将用户【\t" + userInfo.getName() + "\t】封号"));
                    alertDialog.showPositiveButton("取消");
                    alertDialog.setNegativeText("确认封号");
                    alertDialog.setEventCallBack(sealCallback);
                    alertDialog.show();
                    break;
                case R.id.dialog_manage_give_house_manage:
                    LPManageUserInfoDialog.this.dismiss();
                    LPManageUserInfoDialog.this.parentDialog.dismiss();
                    // Granting admin has no confirmation step and toasts success right after
                    // sending the event, without waiting for any reply.
                    playerView.sendPlayerEvent(new LPSetAdminEvent(userInfo.getUid(), 4));
                    ToastUtils.show((CharSequence) "任命房管成功");
                    break;
                case R.id.dialog_manage_cancel_house_manage:
                    LPManageUserInfoDialog.this.dismiss();
                    LPManageUserInfoDialog.this.parentDialog.dismiss();
                    alertDialog = new MyAlertDialog(getContext());
                    alertDialog.setMessage((CharSequence) ("是否将用户【\t" + userInfo.getName() + "\t】解除房管"));
                    alertDialog.showPositiveButton("取消");
                    alertDialog.setNegativeText("确认解除");
                    alertDialog.setEventCallBack(removeAdminCallback);
                    alertDialog.show();
                    break;
                case R.id.dialog_manage_no_speak:
                    // The rank level string is parsed to an int, and three listed values take the
                    // third-party event path instead of the picker.
                    int type = DYNumberUtils.parseInt(userInfo.getRankLevel());
                    // These user types are muted through a third-party event
                    if (type == 9 || type == 15 || type == 12) {
                        playerView.sendPlayerEvent(new LPThirdNoSpeakEvent(userInfo.getUid(), type, userInfo.getName(), 1));
                        dismiss();
                    } else {
                        LPManageUserInfoDialog.this.dismiss();
                        LPManageUserInfoDialog.this.parentDialog.dismiss();
                        // Other users get the LPSetNoSpeakDialog picker, filled with the label and
                        // seconds pairs from buildNoSpeakTimes, after this menu and the parent
                        // dialog start closing.
                        LPSetNoSpeakDialog manageDialog = new LPSetNoSpeakDialog(getContext(), R.style.MyDialogNoSpeakInfoStyle, playerView);
                        manageDialog.setNoSpeakAll(false);
                        manageDialog.setData(userInfo, buildNoSpeakTimes());
                        manageDialog.show();
                    }
                    break;
                case R.id.dialog_manage_no_speak_all:
                    // Uses the same rank check as the single mute but sends the third-party event
                    // with 2 as the last argument instead of 1.
                    int type2 = DYNumberUtils.parseInt(userInfo.getRankLevel());
                    if (type2 == 9 || type2 == 15 || type2 == 12) {
                        playerView.sendPlayerEvent(new LPThirdNoSpeakEvent(userInfo.getUid(), type2, userInfo.getName(), 2));
                        dismiss();
                    }
                    break;
                case R.id.view_manage_cancel:
                    LPManageUserInfoDialog.this.dismiss();
                    break;
            }
        }
    };

    /**
     * Views are inflated and wired here, so the visibility setters work right after construction;
     * bind still has to supply the user before show.
     */
    public LPManageUserInfoDialog(Context context, int theme, DYPlayerView playerView) {
        super(context, theme);
        this.playerView = playerView;
        initViews();
    }

    /**
     * Latest confirmation dialog; each kill or remove-admin tap replaces it, so the callbacks act
     * on whichever one was created last.
     */
    private MyAlertDialog alertDialog;
    private Dialog parentDialog;


    /**
     * The positive button is the cancel choice and only closes the confirmation; the negative one
     * checks the network first and, when it is available, sends the admin event with 1 for this
     * user and toasts success.
     */
    private MyAlertDialog.EventCallBack removeAdminCallback = new MyAlertDialog.EventCallBack() {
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
                playerView.sendPlayerEvent(new LPSetAdminEvent(userInfo.getUid(), 1));
                ToastUtils.show((CharSequence) "解除房管成功");
            }
        }
    };

    /**
     * On confirm with a network, the seal event carries the user's id and name, the confirmation
     * closes and a second one-button dialog reports success; without a network only a toast
     * appears.
     */
    private MyAlertDialog.EventCallBack sealCallback = new MyAlertDialog.EventCallBack() {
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
                playerView.sendPlayerEvent(new LPSealedUserEvent(userInfo.getUid(), userInfo.getName()));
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
     * Bound to the Looper of the thread that built this dialog; what 1 toasts a shield, what 2 an
     * unshield, and a null obj shows nothing. A queued message still toasts after the menu has
     * closed.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        ToastUtils.show((CharSequence) ("【" + msg.obj.toString() + "】屏蔽成功"));
                    }
                    break;
                case 2:
                    if (msg.obj != null) {
                        ToastUtils.show((CharSequence) ("【" + msg.obj.toString() + "】解除屏蔽成功"));
                    }
                    break;

            }
        }
    };

    /**
     * super.show runs first so the content is attached before findViewById; the root then slides
     * from one full height below up to its rest position over 500 ms.
     */
    @Override
    public void show() {
        super.show();
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(500);
        findViewById(R.id.lp_dialog_manage_root).startAnimation(animation);
    }

    /**
     * The window does not close at once: the root slides down by its own height over 350 ms and
     * only then is dismissImmediately called, so Dialog.isShowing stays true during the animation.
     */
    @Override
    public void dismiss() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f
        );
        animation.setDuration(350);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissImmediately();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.lp_dialog_manage_root).startAnimation(animation);
    }

    /**
     * Skips the slide-out and closes the window through Dialog.dismiss; it is also the last step
     * of the animated dismiss.
     */
    public void dismissImmediately() {
        super.dismiss();
    }

    private void initViews() {
        // The layout is inflated with a null parent and set as the whole content, so
        // lp_dialog_manage_root must be inside it for show and dismiss to find it.
        View view = getLayoutInflater().inflate(R.layout.lp_view_manage_user_layout, null);
        shieldView = (TextView) view.findViewById(R.id.dialog_manage_shield);
        killView = (TextView) view.findViewById(R.id.dialog_manage_kill);
        giveHouseManageView = (TextView) view.findViewById(R.id.dialog_manage_give_house_manage);
        cancelHouseManageView = (TextView) view.findViewById(R.id.dialog_manage_cancel_house_manage);
        noSpeakView = (TextView) view.findViewById(R.id.dialog_manage_no_speak);
        noSpeakAllView = (TextView) view.findViewById(R.id.dialog_manage_no_speak_all);
        cancelView = (TextView) view.findViewById(R.id.view_manage_cancel);
        shieldView.setOnClickListener(clickListener);
        killView.setOnClickListener(clickListener);
        giveHouseManageView.setOnClickListener(clickListener);
        cancelHouseManageView.setOnClickListener(clickListener);
        noSpeakView.setOnClickListener(clickListener);
        noSpeakAllView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
        setContentView(view);
    }

    /**
     * Must run before show and setShieldVisible, since those and every click path read userInfo,
     * and most clicks also dismiss parentDialog.
     */
    public void bind(Dialog parentDialog, UserInfoBean userInfo) {
        this.userInfo = userInfo;
        this.parentDialog = parentDialog;
    }

    public void setNoSpeakAllVisible(boolean visible) {
        noSpeakAllView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * dyNo only picks the label text; visibility follows visible on its own.
     */
    public void setNoSpeakVisible(boolean visible, boolean dyNo) {
        if (dyNo) {
            noSpeakView.setText("本房间禁言");
        } else {
            noSpeakView.setText("禁言");
        }
        noSpeakView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCancelHouseManageVisible(boolean visible) {
        cancelHouseManageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setGiveHouseManageVisible(boolean visible) {
        giveHouseManageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setKillVisible(boolean visible) {
        killView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the same static list the shield click updates, so reopening the menu for a shielded
     * user marks the item as already shielded; it needs bind first because it reads the user's id.
     */
    public void setShieldVisible(boolean visible) {
        if (visible) {
            shieldView.setVisibility(View.VISIBLE);
            if (userInfo.getUid() != null && VipInfoDialog.cachedList != null && VipInfoDialog.cachedList.contains(userInfo.getUid())) {
                shieldView.setText("已屏蔽");
            } else {
                shieldView.setText("屏蔽");
            }
        } else {
            shieldView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one bean per label, storing the matching seconds as a string; for example the fifth
     * entry gives 8*60*60 = 28800, stored as "28800". The loop length comes from noSpeakLabels.
     */
    private List<NoSpeakTimeBean> buildNoSpeakTimes() {
        List<NoSpeakTimeBean> list = new ArrayList<NoSpeakTimeBean>();
        for (int i = 0, length = noSpeakLabels.length; i < length; i++) {
            NoSpeakTimeBean bean = new NoSpeakTimeBean();
            bean.setTitle(noSpeakLabels[i]);
            bean.setTime(noSpeakDurations[i] + "");
            list.add(bean);
        }
        return list;
    }

}
