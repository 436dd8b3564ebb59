/*
 * Runs the checks a user must pass before camera live streaming and routes them to login, phone
 * binding, identity verification or the pre-live screen. launch first checks the OS version and
 * permission synchronously. It then either opens a login entry chosen by fromType, or refreshes
 * user info and branches inside the callback. The protected hooks let subclasses replace the
 * permission check, the redirects and how the pre-live screen opens.
 */
package com.dy.live.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.dy.live.activity.prelive.CameraPreLiveActivity;
import com.dy.live.dyinterface.IntentKeys;
import com.dy.live.utils.ModuleProviderUtil;

import de.greenrobot.event.EventBus;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.UserInfoRefresher;
import tv.douyu.control.manager.ticket.SHARE_PREF_KEYS;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * 开启手机直播的逻辑类
 */
public class CameraLiveLauncher implements IntentKeys, SHARE_PREF_KEYS {

    public enum FromType {
        COMMON, //默认来源
        RECO_FRAGMENT,
        MORE_FRAGMENT
    }

    /**
     * Fixed at construction and read only in launchFromSource; the no-argument constructor keeps
     * COMMON.
     */
    private FromType fromType = FromType.COMMON;


    /**
     * 默认的CameraLiveLauncher
     */
    public CameraLiveLauncher() {

    }

    /**
     * 指定来源的CameraLiveLauncher
     *
     * @param fromType
     */
    public CameraLiveLauncher(@NonNull FromType fromType) {
        this.fromType = fromType;
    }

    /**
     * Created by the first launch that reaches the refresh step, using that call's activity. Later
     * calls reuse it even if they pass a different activity.
     */
    private UserInfoRefresher userInfoRefresher;

    /**
     * 开启手机直播的入口方法
     */
    public void launch(Activity activity) {
        //判断Android版本，4.4以下不支持Camera直播
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below API 19 the user gets a toast and no further check runs.
            ToastUtils.show((CharSequence) "安卓4.4以下系统不支持手机直播功能");
            return;
        }
        // If the permission check fails, launch stops without showing a message of its own.
        if (!hasCameraPermission(activity)) {
            return;
        }

        UserInfoManger manager = UserInfoManger.getInstance();
        // A user without a nickname takes the login path. Only users who have one go on to the
        // refresh and the binding and identity checks.
        if (!manager.hasNickname()) {
            launchFromSource(activity);
        } else {
            if (null == userInfoRefresher) {
                userInfoRefresher = new UserInfoRefresher(activity);
            }
            // The remaining checks run in the callback, so phone binding and ident_status are read
            // after the refresh.
            userInfoRefresher.refresh(new UserInfoRefresher.Callback() {
                @Override
                public void onRefreshed() {
                    if (!manager.isPhoneBound()) {
                        goToMobileBind(activity);
                    } else {
                        String status = manager.getUserString("ident_status");
                        // A missing or empty status shows a retry toast and goes no further.
                        if (TextUtils.isEmpty(status)) {
                            ToastUtils.show((CharSequence) "实名认证状态获取失败,请重试");
                        } else {
                            // Any status other than "2", "0", "-1" or "1" matches no case and does
                            // nothing.
                            switch (status) {
                                case "2":
                                    //已通过实名认证
                                    startPreLive(activity);
                                    break;
                                case "0":
                                case "-1": //未提交过认证资料，提交认证资料
                                    goToRealNameAuth(activity);
                                    break;
                                case "1": //实名认证正在审核中，请耐心等待
                                    ToastUtils.show((CharSequence) "实名认证正在审核中，请耐心等待");
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 跳转到实名认证页面
     */
    protected void goToRealNameAuth(Activity activity) {
        SwitchUtil.startIdentityVerifyForResult((Context) activity, 2);
    }

    /**
     * 跳转到绑定手机号界面
     */
    protected void goToMobileBind(Activity activity) {
        MobileBindActivity.start(activity, 2);
    }

    /**
     * 检查开播所需的权限
     */
    protected boolean hasCameraPermission(Activity activity) {
        return DYPermissionUtils.checkPermission(activity, 13);
    }

    /**
     * 从不同地方登录跳转到登录页面
     *
     * @param activity
     */
    private void launchFromSource(Activity activity) {
        // RECO_FRAGMENT and MORE_FRAGMENT open the login dialog with different event names. COMMON
        // goes to the login module instead.
        switch (fromType) {
            case RECO_FRAGMENT:
                LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_open_ctypelive_home", 2);
                break;
            case MORE_FRAGMENT:
                LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_open_ctypelive_my", 2);
                break;
            default:
                ModuleProviderUtil.startLogin(activity);
                break;
        }
    }

    /**
     * 直接进入开播前页面
     *
     * @param activity
     */
    protected void startPreLive(Activity activity) {
        //已通过实名认证，跳转到开播前页面
        EventBus.getDefault().post(new BaseEvent(20));
        Intent intent = new Intent(activity, CameraPreLiveActivity.class);
        activity.startActivity(intent);
        // overridePendingTransition must directly follow startActivity to apply to this
        // transition: the new screen fades in while the current one holds.
        activity.overridePendingTransition(air.tv.douyu.comics.R.anim.fade_in_200, air.tv.douyu.comics.R.anim.hold);
    }

}
