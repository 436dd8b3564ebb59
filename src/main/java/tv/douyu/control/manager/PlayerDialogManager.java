/*
 * Manages the modal dialogs of one player Activity. The mobile-data (free-flow) prompt is built
 * here from the current free-flow status and shown through FreeFlowHandler, and its buttons are
 * reported to a caller's WifiDialogClickCallback. The other prompts are kept in fields so that
 * most show methods can skip a call while the same dialog is still on screen: payment, task
 * reward, login, unfollow, phone binding, jump, switch and background play. hideDialogs records
 * the dialogs it hides in hiddenDialogs, and restoreDialogs shows them again and empties the list.
 * dismissAll closes everything and also empties that list. Most steps also send analytics dots
 * through PointManager, with the room id taken from the activity.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.freeflow.bean.DialogInfoBean;
import com.evmeto.sdk.freeflow.inter.OnDialogClickedListener;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.FreeFlowActivity;
import tv.douyu.view.activity.MobileBindDialog;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.SetupActivity;
import tv.douyu.view.activity.TaskActivity;

public class PlayerDialogManager {

    private static final String TAG = "PlayerDialogManager";

    /**
     * Receives the free-flow dialog's button presses. The dialog is always dismissed before any of
     * these runs. coContinuePlay comes from the positive button, coStopPlay from the negative one,
     * coActivateFreeFlow from the activate button and onReopenFreeFLow from the detail button.
     */
    public interface WifiDialogClickCallback {
        void onReopenFreeFLow();

        void coContinuePlay();

        void coStopPlay();

        void coActivateFreeFlow();
    }

    /**
     * Dialog kinds for showFreeFlowDialog. TYPE_PROXY and TYPE_LIVE pick their text from the
     * free-flow status, while TYPE_WIFI uses fixed text. TYPE_WIFI also raises the global
     * mobile-network remind flag, and only TYPE_PROXY queries real-time traffic when the user
     * continues.
     */
    public static final int TYPE_PROXY = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_LIVE = 2;

    /**
     * Becomes true when the user chooses to continue on mobile data with keepPlaying false. The
     * field is private and nothing here sets it back, so it stays true for the life of this
     * manager.
     */
    private boolean continuedOnMobileData;

    private Activity activity;

    /**
     * Each dialog is kept so that a repeated show call can check isShowing on the same instance,
     * and so that heldDialogs can hide or dismiss it later.
     */
    private MyAlertDialog fishBeanDialog;
    private MyAlertDialog paymentDialog;
    private MyAlertDialog loginDialog;
    private MyAlertDialog unfollowDialog;
    private MyAlertDialog jumpDialog;

    private MyAlertDialog switchDialog;
    private AlertDialog backgroundPlayDialog;
    private MobileBindDialog mobileBindDialog;

    private HashMap extras = new HashMap<>();

    /**
     * The activity is the context for every dialog and string, and its isFinishing state decides
     * whether a show call actually displays anything.
     */
    public PlayerDialogManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isContinuedOnMobileData() {
        return continuedOnMobileData;
    }

    /**
     * Builds the content with buildFreeFlowDialogInfo from the type and the FreeFlowHandler
     * status, then shows it through FreeFlowHandler. keepPlaying decides whether the buttons
     * change the remind flag and continuedOnMobileData. The same value goes into the click dots as
     * their audio flag.
     */
    public void showFreeFlowDialog(final int type, final boolean keepPlaying, final WifiDialogClickCallback callback) {
        // The remind flag is set before the dialog appears. A positive click with keepPlaying
        // false is the only path here that clears it again.
        if (type == TYPE_WIFI) {
            SoraApplication.getInstance().getGlobalVaries().setMobileNetworkRemind(true);
        }

        FreeFlowHandler.showFreeFlowDialog(activity, buildFreeFlowDialogInfo(type), new OnDialogClickedListener() {

            @Override
            public void onPositiveClick() {
                // The dialog is closed before anything else so that the callback runs with the
                // prompt gone.
                FreeFlowHandler.dismissDialog();
                if (!keepPlaying) {
                    SoraApplication.getInstance().getGlobalVaries().setMobileNetworkRemind(false);
                    continuedOnMobileData = true;
                }

                // Any exception from the traffic query is only logged. This keeps the continue
                // callback and its dot running even when the query fails.
                if (type == TYPE_PROXY) {
                    try {
                        FreeFlowHandler.queryRealTimeTraffic();
                    } catch (Exception e) {
                        MasterLog.info("log", "wangsu json error");
                    }

                }

                if (callback != null) {
                    callback.coContinuePlay();
                }
                // keepPlaying is passed as isAudio, so the dot's type flag carries the caller's
                // keepPlaying value.
                reportNoWifiContinue(keepPlaying);
            }

            @Override
            public void onNegativeClick() {
                // Unlike the positive path, stopping sets the remind flag to true.
                // continuedOnMobileData is left as it was.
                if (!keepPlaying) {
                    SoraApplication.getInstance().getGlobalVaries().setMobileNetworkRemind(true);
                }
                FreeFlowHandler.dismissDialog();
                if (callback != null) {
                    callback.coStopPlay();
                }
                reportNoWifiStop(keepPlaying);
            }

            @Override
            public void onActivateClick() {
                // The activate click is reported first. Then the dialog closes, FreeFlowActivity
                // opens, and the callback runs last.
                reportDataPlanClick(keepPlaying);
                FreeFlowHandler.dismissDialog();

                FreeFlowActivity.show(activity);
                if (callback != null) {
                    callback.coActivateFreeFlow();
                }
            }

            @Override
            public void onDetailClick() {
                FreeFlowHandler.dismissDialog();
                // Opens the same FreeFlowActivity as the activate button, but sends no dot and
                // calls onReopenFreeFLow instead.
                FreeFlowActivity.show(activity);
                if (callback != null) {
                    callback.onReopenFreeFLow();
                }
            }
        });

        // Sent once per call, just after the show request. The activate-button visibility it
        // reports is read from FreeFlowHandler at that moment.
        reportNoWifiShown();
    }

    /**
     * Reports only whether FreeFlowHandler's dialog is on screen. showBackgroundPlayDialog uses
     * this to avoid opening on top of it.
     */
    public boolean isFreeFlowActive() {
        return FreeFlowHandler.isDialogShowing();
    }

    /**
     * Closes only the free-flow dialog. The held dialogs and hiddenDialogs are left untouched.
     */
    public void resetFreeFlow() {
        FreeFlowHandler.dismissDialog();
    }

    /** The dialogs shown while the screen was hidden, to be shown again by restoreDialogs. */
    private final java.util.List<android.app.Dialog> hiddenDialogs = new java.util.ArrayList<>();

    /**
     * A new array is built on each call, so it always reflects the current fields, nulls included,
     * and callers skip the nulls. The free-flow dialog is not in it, so hiding and restoring never
     * affect that dialog.
     */
    private android.app.Dialog[] heldDialogs() {
        return new android.app.Dialog[]{fishBeanDialog, paymentDialog, loginDialog, unfollowDialog,
                jumpDialog, switchDialog, backgroundPlayDialog, mobileBindDialog};
    }

    /** Closes every dialog this manager shows, the free-flow dialog included. */
    public void dismissAll() {
        // Only dialogs that report isShowing are dismissed. Clearing hiddenDialogs afterwards
        // stops a later restoreDialogs from showing anything recorded before this call.
        for (android.app.Dialog dialog : heldDialogs()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        hiddenDialogs.clear();
        FreeFlowHandler.dismissDialog();
    }

    /** Hides the showing dialogs (the screen goes away, e.g. to the float window). */
    public void hideDialogs() {
        // Only dialogs showing at this moment are hidden and recorded. The list is appended to,
        // not reset, so it keeps whatever earlier calls left until restoreDialogs or dismissAll
        // empties it.
        for (android.app.Dialog dialog : heldDialogs()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.hide();
                hiddenDialogs.add(dialog);
            }
        }
    }

    /** Shows again the dialogs hideDialogs hid. */
    public void restoreDialogs() {
        // While the activity is finishing, each recorded dialog is skipped. The list is still
        // cleared, so those dialogs will not be shown by a later restore either.
        for (android.app.Dialog dialog : hiddenDialogs) {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
        hiddenDialogs.clear();
    }

    /**
     * A new dialog is built whenever no payment dialog is showing. title becomes the message and
     * tip the positive button text. The positive button resolves the payment provider through
     * DYRouter and starts a recharge, and does nothing if no provider is found.
     */
    public void showPaymentDialog(String title, String tip) {
        if (paymentDialog == null || !paymentDialog.isShowing()) {
            paymentDialog = new MyAlertDialog(activity);
            paymentDialog.setMessage((CharSequence) title);
            paymentDialog.showPositiveButton(tip);
            paymentDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void positiveEvent() {
                    IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
                    if (provider != null) {
                        provider.startRecharge(activity);
                    }
                }

                @Override
                public void negativeEvent() {

                }
            });
            // Not cancelable, so the back key does not close it.
            paymentDialog.setCancelable(false);
            // When the activity is finishing the dialog is not shown, but the field still points
            // to the new instance.
            if (activity != null && !activity.isFinishing()) {
                paymentDialog.show();
            }
        }
    }

    /**
     * 显示鱼丸不足弹窗
     *
     * @param source 来源
     */
    public void showFishBeanDialog(final String source) {
        // The source argument is not read. The positive button opens TaskActivity, and the dots
        // are sent only when the host is a MobilePlayerActivity.
        if (fishBeanDialog == null || !fishBeanDialog.isShowing()) {
            fishBeanDialog = new MyAlertDialog(activity);
            fishBeanDialog.setMessage((CharSequence) "您的鱼丸不足，做任务可领取更多鱼丸");
            fishBeanDialog.showPositiveButton("免费领鱼丸");
            fishBeanDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void positiveEvent() {
                    // A positive click sends two dots, one for the click and one for the task
                    // page, each with the room id from the activity.
                    if (activity instanceof MobilePlayerActivity) {
                        PointManager.getInstance().dot("click_pgift_send_get|page_studio_p|1",
                                DotUtil.getRoomIdFromContext(activity), null);
                        PointManager.getInstance().dot("show_pgift_send_get_task|page_studio_p",
                                DotUtil.getRoomIdFromContext(activity), null);
                    }
                    SwitchUtil.startActivityWithIntent(activity, new Intent(activity, TaskActivity.class));
                }

                @Override
                public void negativeEvent() {

                }
            });
            fishBeanDialog.setCancelable(false);
            if (activity != null && !activity.isFinishing()) {
                fishBeanDialog.show();
            }
            // The show dot is sent after the show attempt, and only for a MobilePlayerActivity
            // host.
            if (activity instanceof MobilePlayerActivity) {
                PointManager.getInstance().dot("show_pgift_send_get|page_studio_p",
                        DotUtil.getRoomIdFromContext(activity), null);
            }
        }
    }

    /**
     * No positive button text is set here. The positive button hands over to LoginDialogManager
     * together with the host activity and source.
     */
    public void showLoginDialog(final String source) {
        if (loginDialog == null || !loginDialog.isShowing()) {
            loginDialog = new MyAlertDialog(activity);
            loginDialog.setMessage((CharSequence) "请先登录");
            loginDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void positiveEvent() {
                    // The host's fully qualified class name is what gets passed on, not the Class
                    // object.
                    Class cls = activity.getClass();
                    LoginDialogManager.getInstance().showLoginDialog(activity, cls.getName(), source);
                }

                @Override
                public void negativeEvent() {

                }
            });
            loginDialog.setCancelable(false);
            if (activity != null && !activity.isFinishing()) {
                loginDialog.show();
            }
        }
    }

    /**
     * 显示取关确认弹窗
     *
     * @param callBack 点击回调
     */
    public void showUnfollowDialog(MyAlertDialog.EventCallBack callBack) {
        // The caller's callback handles both buttons, so this method adds no behaviour of its own
        // beyond the fixed message and button text.
        if (unfollowDialog == null || !unfollowDialog.isShowing()) {
            unfollowDialog = new MyAlertDialog(activity);
            unfollowDialog.setMessage((CharSequence) "确认取消对此主播关注?");
            unfollowDialog.showPositiveButton("确认");
            unfollowDialog.setEventCallBack(callBack);
            unfollowDialog.setCancelable(false);
            if (activity != null && !activity.isFinishing()) {
                unfollowDialog.show();
            }
        }
    }

    /**
     * 弹出绑定手机号提示框
     */
    public void showMobileBindDialog(boolean showRegisterFirst, String fromActivityName, MobileBindDialog.EventCallBack callBack) {
        // Unlike the other dialogs, this one is created once and then reused. Register visibility,
        // source activity name and callback are applied again before every show.
        if (mobileBindDialog == null || !mobileBindDialog.isShowing()) {
            if (mobileBindDialog == null) {
                mobileBindDialog = new MobileBindDialog(activity);
            }

            mobileBindDialog.setRegisterVisible(showRegisterFirst);

            mobileBindDialog.setFromActivityName(fromActivityName);

            mobileBindDialog.setCallBack(callBack);

            if (activity != null && !activity.isFinishing()) {
                mobileBindDialog.show();
            }
            // The dot is sent whenever the dialog was not already showing, even if the activity is
            // finishing and nothing was displayed.
            PointManager.getInstance().dot("show_sign_phone_remind|com_module", DotUtil.getRoomIdFromContext(activity), null);
        }
    }

    /**
     * 弹出带提示语的绑定手机号提示框，提示语为空时同 showMobileBindDialog
     */
    public void showMobileBindDialogWithTitle(boolean showRegisterFirst, String externalTips, String fromActivityName, MobileBindDialog.EventCallBack callBack) {
        // Only null falls back to showMobileBindDialog. An empty string still goes through
        // setTips.
        if (externalTips == null) {
            showMobileBindDialog(showRegisterFirst, fromActivityName, callBack);
            return;
        }

        // The same flow as showMobileBindDialog, with setTips applied to the shared instance
        // before it is shown.
        if (mobileBindDialog == null || !mobileBindDialog.isShowing()) {
            if (mobileBindDialog == null) {
                mobileBindDialog = new MobileBindDialog(activity);
            }

            mobileBindDialog.setRegisterVisible(showRegisterFirst);

            mobileBindDialog.setTips(externalTips);

            mobileBindDialog.setFromActivityName(fromActivityName);

            mobileBindDialog.setCallBack(callBack);

            if (activity != null && !activity.isFinishing()) {
                mobileBindDialog.show();
            }
            PointManager.getInstance().dot("show_sign_phone_remind|com_module", DotUtil.getRoomIdFromContext(activity), null);
        }
    }

    /**
     * 弹出跳转至另外一个Activity的对话框 内容是-“提示区域”
     *
     * @param content 对话框内容
     * @param tip     提示语
     * @param cls     需要跳转的activity
     */
    public void showJumpDialogWithTip(String content, String tip, Class<? extends Activity> cls) {
        // No negative text is passed, so the dialog's own default negative button is left as it
        // is.
        showJumpDialog(content, tip, null, cls);
    }

    /**
     * 弹出跳转至另外一个Activity的对话框 内容是-“标题内容”
     *
     * @param content 对话框内容
     * @param cls     需要跳转的activity
     */
    public void showJumpDialogSimple(String content, Class<? extends Activity> cls) {
        // With tips and right both null, neither button text is set, for example
        // showJumpDialogSimple("msg", SetupActivity.class).
        showJumpDialog(content, null, null, cls);
    }

    /**
     * Button texts are applied only when non-empty. For example, tips "Go" with right null shows
     * "Go" as the positive button and leaves the negative one at its default. The positive button
     * starts cls through SwitchUtil, and the negative button does nothing.
     */
    public void showJumpDialog(String content, String tips, String right, final Class<? extends Activity> cls) {
        if (jumpDialog == null || !jumpDialog.isShowing()) {
            jumpDialog = new MyAlertDialog(activity);
            jumpDialog.setMessage((CharSequence) content);
            if (!TextUtils.isEmpty(tips)) {
                jumpDialog.showPositiveButton(tips);
            }
            if (!TextUtils.isEmpty(right)) {
                jumpDialog.setNegativeText(right);
            }
            jumpDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void positiveEvent() {
                    SwitchUtil.startActivityWithIntent(activity, new Intent(activity, cls));
                }

                @Override
                public void negativeEvent() {

                }
            });
            jumpDialog.setCancelable(false);
            if (activity != null && !activity.isFinishing()) {
                jumpDialog.show();

            }
        }
    }

    /**
     * Cancelable, unlike the other MyAlertDialog prompts here. The positive button starts intent
     * and then leaves the current player.
     */
    public void showSwitchDialog(String message, final Intent intent) {
        if (switchDialog == null || !switchDialog.isShowing()) {
            switchDialog = new MyAlertDialog(activity);
            switchDialog.setMessage((CharSequence) message);
            switchDialog.showPositiveButton("立即切换");
            switchDialog.setNegativeText("任性无视");
            switchDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void positiveEvent() {
                    // The new screen is started first. back() runs only for a MobilePlayerActivity
                    // or AudioPlayerActivity host, so any other host stays open.
                    activity.startActivity(intent);
                    if (activity instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) activity).back();
                    } else if (activity instanceof AudioPlayerActivity) {
                        ((AudioPlayerActivity) activity).back();
                    }
                }

                @Override
                public void negativeEvent() {

                }
            });
            switchDialog.setCancelable(true);
            if (activity != null && !activity.isFinishing()) {
                switchDialog.show();
            }
        }
    }

    /**
     * Shows only while the Config first-close flag is true and the free-flow dialog is not up. The
     * dialog is built once, on the first call that passes this check, and reused after that. For
     * example, if the first call is dismissed, its listener clears the flag, so every later call
     * returns without showing anything.
     */
    public void showBackgroundPlayDialog() {
        final Config config = Config.getInstance(activity);
        if (config.isFirstCloseBackgroundTip() && !isFreeFlowActive()) {
            if (backgroundPlayDialog == null) {
                backgroundPlayDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setTitle(activity.getString(R.string.dlg_background_play_title))
                        .setMessage(activity.getString(R.string.dlg_background_play_message))
                        .setPositiveButton(activity.getString(R.string.open_settings), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface di, int which) {
                                // The positive button opens SetupActivity.
                                final Intent intent = new Intent(activity, SetupActivity.class);
                                activity.startActivity(intent);
                            }
                        }).setNegativeButton(activity.getString(R.string.i_know), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface di, int which) {
                            }
                        }).create();
                // Touching outside does not close it. Back still cancels it, which also triggers
                // the dismiss listener.
                backgroundPlayDialog.setCanceledOnTouchOutside(false);
                backgroundPlayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface di) {
                        // Runs on any dismissal, whether from either button, from back or from
                        // dismissAll. This is what makes the prompt a one-time prompt.
                        if (config.isFirstCloseBackgroundTip()) {
                            config.setFirstCloseBackgroundTip(false);
                        }
                    }

                });
            }
            if (activity != null && !activity.isFinishing()) {
                backgroundPlayDialog.show();
            }
        }
    }

    /**
     * The retry value is 1 when the activate button is visible and 2 when it is not.
     */
    private void reportNoWifiShown() {
        PointManager.getInstance().dot("show_nowifi_remind|page_studio_l",
                DotUtil.getRoomIdFromContext(activity), DotUtil.getRetryJson(FreeFlowHandler.isActivateButtonVisible() ? 1 : 2, false));
    }

    /**
     * The caller passes keepPlaying here, and it becomes the dot's type flag.
     */
    private void reportNoWifiContinue(boolean isAudio) {
        PointManager.getInstance().dot("click_nowifi_continue|page_studio_l",
                DotUtil.getRoomIdFromContext(activity), DotUtil.getTypeFlagJson(isAudio));
    }

    private void reportNoWifiStop(boolean isAudio) {
        PointManager.getInstance().dot("click_nowifi_stop|page_studio_l",
                DotUtil.getRoomIdFromContext(activity), DotUtil.getTypeFlagJson(isAudio));
    }

    private void reportFreeFaultShown() {
        PointManager.getInstance().dot("show_reefault_remind|page_studio_l",
                DotUtil.getRoomIdFromContext(activity), DotUtil.getTypeFlagJson(false));
    }

    private void reportFreeFaultCancel() {
        PointManager.getInstance().dot("click_freefault_cancle|page_studio_l",
                DotUtil.getRoomIdFromContext(activity), DotUtil.getTypeFlagJson(false));
    }

    private void reportFreeFaultContinue() {
        PointManager.getInstance().dot("click_freefault_continue|page_studio_l",
                DotUtil.getRoomIdFromContext(activity), DotUtil.getTypeFlagJson(false));
    }

    /**
     * Sent with addDot and without a room id, unlike the other no-wifi dots.
     */
    private void reportDataPlanClick(boolean isAudio) {
        PointManager.getInstance().addDot("click_nowifi_dataplan|page_studio_l",
                DotUtil.getTypeFlagJson(isAudio));
    }


    /**
     * The phone number is read once, while the status is read again for each comparison.
     * TYPE_PROXY and TYPE_LIVE use the same status mapping, except that statuses 0 to 3 have
     * live-specific messages. A status outside 0 to 10, or a type outside the three constants,
     * returns the bean with nothing set.
     */
    private DialogInfoBean buildFreeFlowDialogInfo(int type) {
        final DialogInfoBean bean = new DialogInfoBean();

        String phone = FreeFlowHandler.getWspxPhoneNumber();
        switch (type) {
            case TYPE_PROXY:
                // Status 0 hides the activate button. Status 1 shows it with the free-flows text,
                // status 2 shows it with no text set, and status 3 shows it with the reopen text.
                if (FreeFlowHandler.getWspxStatus() == 0) {
                    bean.setMsg(activity.getString(R.string.proxy_message_stop));
                    bean.setActivateVisible(false);
                } else if (FreeFlowHandler.getWspxStatus() == 1) {
                    bean.setMsg(activity.getString(R.string.proxy_message_close));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_free_flows));
                } else if (FreeFlowHandler.getWspxStatus() == 2) {
                    bean.setMsg(activity.getString(R.string.proxy_message_close));
                    bean.setActivateVisible(true);
                } else if (FreeFlowHandler.getWspxStatus() == 3) {
                    bean.setMsg(activity.getString(R.string.proxy_message_close_pause));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_message_reopen));
                } else if (FreeFlowHandler.getWspxStatus() == 4
                        || FreeFlowHandler.getWspxStatus() == 5) {
                    bean.setTitle(activity.getString(R.string.proxy_service_title));
                    bean.setMsg(activity.getString(R.string.proxy_message_out_service));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_contact_agent));
                } else if (FreeFlowHandler.getWspxStatus() == 6
                        || FreeFlowHandler.getWspxStatus() == 7) {
                    // The device's Android release sits between two strings. For example, release
                    // "9" gives "android 9" between the unsupported-device text and the
                    // consume-data text.
                    String btnStr = "android " + Build.VERSION.RELEASE;
                    bean.setTitle(activity.getString(R.string.proxy_service_title));
                    bean.setMsg(activity.getString(R.string.proxy_unsuport_device) + btnStr
                            + activity.getString(R.string.proxy_consume_data));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_contact_agent));
                } else if (FreeFlowHandler.getWspxStatus() == 8
                        || FreeFlowHandler.getWspxStatus() == 9) {
                    bean.setTitle(activity.getString(R.string.hint));
                    // The stored phone number goes after a full-width comma and before the
                    // useless-message text.
                    bean.setMsg(activity.getString(R.string.proxy_message_change_card) + "，" + phone
                            + activity.getString(R.string.proxy_message_useless));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_reactive));
                } else if (FreeFlowHandler.getWspxStatus() == 10) {
                    bean.setTitle(activity.getString(R.string.hint));
                    bean.setMsg(activity.getString(R.string.proxy_message_change_distinct) + "，"
                            + phone + activity.getString(R.string.proxy_message_useless));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_reactive));
                }
                break;
            // The free-flow status is not read here. The title and message are fixed, and the
            // activate button is always visible with no text set.
            case TYPE_WIFI:
                bean.setTitle(activity.getString(R.string.proxy_wifi_title));
                bean.setMsg(activity.getString(R.string.proxy_out_flows));
                bean.setActivateVisible(true);
                break;
            case TYPE_LIVE:
                // The same status ladder as TYPE_PROXY, using the live message strings for
                // statuses 0 to 3.
                if (FreeFlowHandler.getWspxStatus() == 0) {
                    bean.setMsg(activity.getString(R.string.proxy_message_close_live2));
                    bean.setActivateVisible(false);
                } else if (FreeFlowHandler.getWspxStatus() == 1) {
                    bean.setMsg(activity.getString(R.string.proxy_message_close_live));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_free_flows));
                } else if (FreeFlowHandler.getWspxStatus() == 2) {
                    bean.setMsg(activity.getString(R.string.proxy_message_close_live));
                    bean.setActivateVisible(true);
                } else if (FreeFlowHandler.getWspxStatus() == 3) {
                    bean.setMsg(activity
                            .getString(R.string.proxy_message_close_live_pause));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_message_reopen));
                } else if (FreeFlowHandler.getWspxStatus() == 4
                        || FreeFlowHandler.getWspxStatus() == 5) {
                    bean.setTitle(activity.getString(R.string.proxy_service_title));
                    bean.setMsg(activity.getString(R.string.proxy_message_out_service));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_contact_agent));
                } else if (FreeFlowHandler.getWspxStatus() == 6
                        || FreeFlowHandler.getWspxStatus() == 7) {
                    String btnStr = "android " + Build.VERSION.RELEASE;
                    bean.setTitle(activity.getString(R.string.proxy_service_title));
                    bean.setMsg(activity.getString(R.string.proxy_unsuport_device) + btnStr
                            + activity.getString(R.string.proxy_consume_data));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_contact_agent));
                } else if (FreeFlowHandler.getWspxStatus() == 8
                        || FreeFlowHandler.getWspxStatus() == 9) {
                    bean.setTitle(activity.getString(R.string.hint));
                    bean.setMsg(activity.getString(R.string.proxy_message_change_card) + "，" + phone
                            + activity.getString(R.string.proxy_message_useless));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_reactive));
                } else if (FreeFlowHandler.getWspxStatus() == 10) {
                    bean.setTitle(activity.getString(R.string.hint));
                    bean.setMsg(activity.getString(R.string.proxy_message_change_distinct) + "，"
                            + phone + activity.getString(R.string.proxy_message_useless));
                    bean.setActivateVisible(true);
                    bean.setActivateTxt(activity.getString(R.string.proxy_reactive));
                }
                break;
        }

        return bean;
    }

}
