/*
 * Opens app pages in response to hybrid jump actions. Many entry points treat
 * UserInfoManger.hasNickname as the logged-in test and, when it fails, show the login dialog with
 * a per-page source tag instead of opening the page. Pages are reached by starting an Activity
 * directly, by an ACTION_VIEW intent on an app URI through openUri, or through bridge and plugin
 * helpers. Two handlers also ignore fast repeated clicks, and the system-settings and net-tool
 * openers ignore a null context.
 */
package tv.douyu.dyjsbridge.businessUtils;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import java.util.Calendar;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.framework.plugin.DYPlugin;
import tv.douyu.framework.plugin.DYPluginManager;
import tv.douyu.framework.plugin.plugins.PluginCustomerService;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.AudioRoomActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.YuMallWebActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.RecruitAnchorActivity;

public class JumpPageUtils {
    /**
     * 跳转到hybrid的另外一个页面
     */
    public static void openUri(final Activity ac, String action) {
        // There is no resolve check here, so a URI that no Activity handles makes startActivity
        // throw to the caller.
        Uri uri = Uri.parse(action);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ac.startActivity(intent);
    }

    /**
     * The login manager receives the Activity's class name together with the page's source tag.
     */
    private static void showLoginDialog(final Activity ac, String from) {
        LoginDialogManager.getInstance().showLoginDialog(ac, ac.getClass().getName(), from);
    }


    /**
     * 我的信息
     */
    public static void openPrivateMessage(final Activity ac) {
        if (UserInfoManger.getInstance().hasNickname()) {
            DYSDKBridgeUtil.startPrivateMessage(ac);
        } else {
            showLoginDialog(ac, "click_prmsg");
        }
    }

    /**
     * 我的等级
     */
    public static void openMyLevel(final Activity ac) {
        if (UserInfoManger.getInstance().hasNickname()) {
            H5WebActivity.start(ac, WebPageType.MY_LEVEL);
        } else {
            showLoginDialog(ac, "click_mylevel");
        }
    }

    /**
     * 直播播放器页面
     */
    public static void openLivePlayer(final Activity ac) {
        // Room id, orientation, vertical source and live type are all read from UserInfoManger.
        UserInfoManger userInfoManger = UserInfoManger.getInstance();
        String roomId = userInfoManger.getLiveRoomId();
        boolean isVerticalLive = userInfoManger.isLiveVertical();
        String verticalSrc = userInfoManger.getLiveVerticalSrc();
        String liveType = userInfoManger.getLiveType();
        // Type "1" opens the audio player and type "0" chooses the mobile or standard player by
        // orientation; any other type, including null, opens nothing.
        if (TextUtils.equals(liveType, "1")) {
            AudioPlayerActivity.show(ac, roomId);
        } else if (TextUtils.equals(liveType, "0")) {
            if (isVerticalLive) {
                MobilePlayerActivity.show(ac, roomId, verticalSrc);
            } else {
                PlayerActivity.show(ac, roomId);
            }
        }
    }


    /**
     * 进入个人房间
     */
    public static void openUserRoom(final Activity ac) {

        // Returns early on a quick repeat click or a null activity; there is no login check here,
        // and openSpace takes only the uid.
        if (DYViewUtils.isFastClick() || ac == null) {
            return;
        }

        DYSDKBridgeUtil.openSpace(UserInfoManger.getInstance().getUid());


    }


    /**
     * 跳转到鱼骨订单
     */
    public static void openMallOrder(final Activity ac) {
        if (!UserInfoManger.getInstance().hasNickname()) {
            // Uses the login dialog overload without a source tag.
            LoginDialogManager.getInstance().showLoginDialog(ac, ac.getClass().getName());
        } else {
            YuMallWebActivity.start(ac, APIHelper.getInstance().getMallOrderUrl(SoraApplication.getInstance()), "我的鱼购");
        }
    }

    /**
     * 主播招募
     */
    public static void openAnchorRecruit(final Activity ac) {
        if (UserInfoManger.getInstance().hasNickname()) {

            // The click guard runs only after the login check, so logged-out users always see the
            // dialog.
            if (DYViewUtils.isFastClick() || ac == null) {
                return;
            }

            RecruitAnchorActivity.start(ac, WebPageType.RECRUIT_ANCHOR);
            // The new-dot flag is cleared after the recruit page has been started.
            AppConfig.getInstance().setAnchorRecruitNewDot(false);
        } else {
            showLoginDialog(ac, "click_anchor_recruit");
        }
    }

    /**
     * 鱼翅充值
     */
    public static void openYuchiPay(final Activity ac) {
        // The week of the year, counted with Monday as the first day, is recorded before the login
        // check, so it is stored even when the user is sent to log in.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY); //第一天，周一
        SoraApplication.getInstance().getGlobalVaries().getRechargeInfo().setWeekOfYear(calendar.get(Calendar.WEEK_OF_YEAR));
        if (UserInfoManger.getInstance().hasNickname()) {
            // The recharge page is reached through its app URI via openUri.
            openUri(ac, "douyu://page_recharge");
        } else {
            showLoginDialog(ac, "click_yuchi_pay");
        }
    }


    /**
     * 进入mic群聊
     */
    public static void openMicGroup(final Activity activity) {
        // Login is checked first, then the record-audio permission; with the permission granted
        // the audio room opens with a null argument.
        if (!UserInfoManger.getInstance().hasNickname()) {
            showLoginDialog(activity, "click_micgroup");
            return;
        }
        if (DYPermissionUtils.hasPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"})) {
            AudioRoomActivity.show(activity, null);
        } else {
            // 20为录音权限的请求码
            DYPermissionUtils.checkPermission(activity, 20);
        }
    }

    /**
     * 能量充值页面
     */
    public static void openEnergyVipCharge(final Activity ac) {
        // No login check; both the title and the url come from WebPageType.
        H5WebActivity.start(ac, WebPageType.ENERGY_VIP_CHARGE.getTitle(), WebPageType.ENERGY_VIP_CHARGE.getUrl());
    }


    /**
     * 我的空间
     */
    public static void openMySpace(final Activity ac) {

        if (UserInfoManger.getInstance().hasNickname()) {
            DYSDKBridgeUtil.openSpace(UserInfoManger.getInstance().getUid());
        } else {
            showLoginDialog(ac, "click_myspace");
        }
    }

    /**
     * 跳转到商城页面
     */
    public static void openMall(final Activity ac) {
        if (!UserInfoManger.getInstance().hasNickname()) {
            LoginDialogManager.getInstance().showLoginDialog(ac, ac.getClass().getName());
        } else {
            // Unlike openMallOrder, the title comes from a string resource and an extra true flag
            // is passed.
            YuMallWebActivity.start(ac, APIHelper.getInstance().getMallUrl(SoraApplication.getInstance()),
                    ac.getString(R.string.douyu_mall), true);
        }
    }

    public static void openCustomerService(Activity activity) {
        // Showing the customer service page is left entirely to the plugin.
        PluginCustomerService.show(activity);
    }

    public static void openSystemSettings(Context context) {
        if (context != null) {
            Intent sysSettingsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            // resolveActivity with MATCH_DEFAULT_ONLY confirms a settings screen exists before
            // starting it; start failures are logged and not rethrown.
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(sysSettingsIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                try {
                    context.startActivity(sysSettingsIntent);
                } catch (Exception e) {
                    MasterLog.info("jumpToSysSetting", e.getMessage());
                }
            } else {
                MasterLog.info("jumpToSysSetting", "no activity...");
            }
        }
    }

    public static void openNetTool(Context context) {
        if (context != null) {
            // The "nettool" plugin is launched unless the plugin manager reports it disabled, in
            // which case a toast is shown instead.
            if (!DYPluginManager.getInstance().isPluginDisabledByName("nettool")) {
                DYPlugin.startPluginActivity(context, "nettool", null, null);
            } else {
                ToastUtils.showRes(R.string.net_tool_is_forbidden);
            }

        }
    }
}
