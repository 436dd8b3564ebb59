/*
 * Answers requests from hybrid web pages through a Cordova CallbackContext. Each public getter
 * reads values from app singletons (user info, config switches, device data, API hosts) and puts
 * them into a HashMap or a HybridUserInfo. It then hands them to sendResult or sendWithCode, which
 * both go through sendHybridData: the payload is wrapped in a HybridDataModel with a code and a
 * message, serialized with fastjson, and sent to success when the code is 0 and to error
 * otherwise. getAvatarAudit replies later, from a network callback. getLaunchExtras skips the
 * wrapper and sends the launch intent's extras as a raw JSON object.
 */
package tv.douyu.dyjsbridge.businessUtils;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.dyjsbridge.model.HybridDataModel;
import tv.douyu.dyjsbridge.model.HybridUserInfo;
import tv.douyu.framework.plugin.plugins.PluginCustomerService;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.GameCenterConfigUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.VDUserSwitcherUtils;
import tv.douyu.model.bean.AdAppInfo;
import tv.douyu.model.bean.AdDeviceInfo;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.scoreconversion.manager.PointsSwitchManager;

public class SendDataUtils {

    private static final String LOG_TAG = "hybrid-SendDataUtils";

    // 错误码以字符串给出，无法解析时按 1 处理
    static void sendWithCode(String errorCode, String message, Object data, CallbackContext callbackContext) {
        // A parsed "0" goes to the success channel, and every other value goes to error, including
        // the fallback 1.
        sendHybridData(DYNumberUtils.parseInt(errorCode, 1), message, data, callbackContext);
    }

    /**
     * Only two codes come from this path: 0 on success and 1 on failure.
     */
    static void sendResult(boolean success, String message, Object data, CallbackContext callbackContext) {
        sendHybridData(success ? 0 : 1, message, data, callbackContext);
    }

    /**
     * @param errorCode 错误码
     * @param message   提示信息，暂不需要可传空字符串
     * @param data      请求数据
     */
    private static void sendHybridData(int errorCode, String message, Object data, CallbackContext callbackContext) {
        // With no callback there is no one to answer, so the model is never built and nothing is
        // logged.
        if (callbackContext == null) {
            return;
        }
        HybridDataModel hybridDataModel = new HybridDataModel();
        hybridDataModel.setError(errorCode);
        hybridDataModel.setMessage(message);
        hybridDataModel.setData(data);
        // The whole model is serialized, not only the data, so the page gets the code, the message
        // and the data in one JSON string.
        String jsonData = toJson(hybridDataModel);
        // Zero is the only success code. For example, sendWithCode("abc", ...) parses to 1 and
        // ends up in callbackContext.error.
        if (errorCode == 0) {
            callbackContext.success(jsonData);
        } else {
            callbackContext.error(jsonData);
        }
        MasterLog.debug(LOG_TAG, "hybridData sent, error : " + errorCode);
    }

    /**
     * 发送错误信息
     */
    public static void sendErrorMessage(String errorMessage, CallbackContext callbackContext) {
        // The failure is sent with code 1 and an empty string as data.
        sendResult(false, errorMessage, "", callbackContext);
    }

    private static String toJson(Object object) {
        return JSONObject.toJSONString(object);
    }

    /**
     * 获取用户相关信息
     */
    public static void getUserInfo(Activity activity, String action, JSONArray args,
                                   CallbackContext callbackContext) {
        try {
            // Without a nickname the call still succeeds, but data is an empty string instead of a
            // user object, so the page has to check what data holds.
            if (UserInfoManger.getInstance().hasNickname()) {
                sendResult(true, "", buildUserInfo(), callbackContext);
            } else {
                sendResult(true, "", "", callbackContext);
            }
        } catch (Exception e) {
            // Any exception thrown while reading the managers is reported as code 1, with the
            // exception's message.
            sendResult(false, e.getMessage(), "", callbackContext);
        }
    }

    @NonNull
    private static HybridUserInfo buildUserInfo() {
        HybridUserInfo hybridUserInfo = new HybridUserInfo();
        hybridUserInfo.setNickname(UserInfoManger.getInstance().getNickname());
        hybridUserInfo.setLevel(UserInfoManger.getInstance().getLevelString());
        hybridUserInfo.setYuwan(UserInfoManger.getInstance().getGold());
        hybridUserInfo.setYuchi(UserInfoManger.getInstance().getYuCiFormatted());
        hybridUserInfo.setNoble(UserInfoManger.getInstance().isNoble());
        hybridUserInfo.setNobleIcon(getNobleIcon(UserInfoManger.getInstance().getNobleLevel()));
        hybridUserInfo.setAvatar(UserInfoManger.getInstance().getAvatar());
        hybridUserInfo.setIdentStatus(UserInfoManger.getInstance().isIdentVerified());
        hybridUserInfo.setFlowStatusValue(FreeFlowHandler.getWspxStatus());
        hybridUserInfo.setFlowPrivilegeHasPurchased(FreeFlowHandler.isWangkaActivated());
        return hybridUserInfo;
    }

    /**
     * The symbol is looked up by the level turned into a string (level 3 becomes "3"). The method
     * returns null when the manager has no symbol for that level.
     */
    private static String getNobleIcon(int nobleLevel) {
        NobleSymbolBean noble = NobleManager.getInstance().getNobleSymbol(String.valueOf(nobleLevel));
        return noble == null ? null : noble.getSymbolPic3();
    }

    /**
     * 获取各种URL
     */
    public static void getHostUrls(CallbackContext callbackContext) {
        // The keys are the names the page reads. Each value is copied straight from a static host
        // field on APIHelper.
        HashMap<String, String> hostUrls = new HashMap<>();
        hostUrls.put("host_url_mobile", APIHelper.mobileHost);
        hostUrls.put("host_url", APIHelper.mainHost);
        hostUrls.put("host_url_yuba", APIHelper.yubaHost);
        hostUrls.put("host_url_base_sso", APIHelper.baseSsoHost);
        hostUrls.put("host_url_douyu", APIHelper.douyuHost);
        hostUrls.put("host_url_resource", APIHelper.resourceHost);
        hostUrls.put("host_url_qie_sso", APIHelper.qieSsoHost);
        hostUrls.put("host_url_h5_video", APIHelper.h5VideoHost);
        hostUrls.put("host_url_dot", APIHelper.dotHost);
        hostUrls.put("host_url_dot_video", APIHelper.dotVideoHost);
        hostUrls.put("host_url_upload_error_log", APIHelper.uploadErrorLogHost);
        sendResult(true, "", hostUrls, callbackContext);
    }

    /**
     * 获取广告信息
     */
    public static void getAdInfo(Activity activity, CallbackContext callbackContext) {
        HashMap<String, Object> adInfoMap = new HashMap<>();

        // Flags in this map are the strings "1"/"0", not booleans. Here the value is "1" on API 19
        // (KITKAT) and above.
        adInfoMap.put("supportStatus", Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? "1" : "0");
        adInfoMap.put("device", new AdDeviceInfo(activity));
        adInfoMap.put("app", new AdAppInfo(activity));
        adInfoMap.put("isNoAdPackage", AppConfig.getInstance().isChannelAdSwitchOn() ? "1" : "0");
        adInfoMap.put("chanid", ManifestUtil.getChannelId());

        sendResult(true, "", adInfoMap, callbackContext);
    }

    /**
     * 发送开关状态，控制我的界面的开关显示
     */
    public static void getMineSwitches(Activity activity, CallbackContext callbackContext) {
        // Despite its name, the map holds every visibility switch for the mine screen. Most values
        // are Boolean, while myMsgCount holds whatever the unread-count call returns.
        HashMap<String, Object> gameConfigMap = new HashMap<>();
        //游戏中心开关
        gameConfigMap.put("myGameCenterShow", GameCenterConfigUtil.getInstance().isGameCenterOpen()
                && GameCenterConfigUtil.getInstance().isMyGameCenterOpen());
        // The anchor and yuba entries need both a nickname and a room. myVideoShow also needs a
        // non-null live room id.
        gameConfigMap.put("anchorAboutShow", UserInfoManger.getInstance().hasNickname() && UserInfoManger
                .getInstance().hasRoom());
        gameConfigMap.put("myVideoShow", UserInfoManger.getInstance().hasNickname() && UserInfoManger
                .getInstance().hasRoom() && UserInfoManger.getInstance().getLiveRoomId() != null);
        gameConfigMap.put("myYubaShow", UserInfoManger.getInstance().hasNickname() && UserInfoManger.getInstance()
                .hasRoom());
        gameConfigMap.put("gamecenterShow", GameCenterConfigUtil.getInstance().isGameCenterOpen());
        // The shop entry is shown only when the switch is exactly "1" and the shop URL is
        // non-empty.
        gameConfigMap.put("myBuyShow", (TextUtils.equals(AppConfig.getInstance().getYuMallSwitch(), "1"))
                && !TextUtils.isEmpty(AppConfig.getInstance().getYuMallUrl()));
        gameConfigMap.put("myMsgCount", DYSDKBridgeUtil.getUnreadMessageCount());
        // The task entry is hidden when the app's channel appears in the configured block list.
        gameConfigMap.put("myTaskShow", !isChannelBlocked());
        gameConfigMap.put("myNobleShow", true);
        gameConfigMap.put("showVideoFriend", VDUserSwitcherUtils.getInstance().isVideoFriendOpen());
        // true is passed as the fallback for this flag.
        gameConfigMap.put("showApplyAnchor", AppConfig.getInstance().getFlagOr("KEY_APPLY_ANCHOR_H5", true));
        gameConfigMap.put("showMyScore", PointsSwitchManager.getInstance().isScoreOpen());
        gameConfigMap.put("hasNewAnchorRecruit", AppConfig.getInstance().isAnchorRecruitNewDot());//主播招募活动新红点信息
        gameConfigMap.put("isShowDyPassion", AppConfig.getInstance().isSpringTopSwitchOn());
        gameConfigMap.put("videoTaskSwitch", NewStartConfigInfoManager.getInstance().isEnabled());   //小视频任务开关
        gameConfigMap.put("dynamicTaskSwitch", AppConfig.getInstance().getDynamicTaskSwitch());   //动态任务开关
        gameConfigMap.put("myTaskShowSwitch", AppConfig.getInstance().getMyTaskShowSwitch());   //个人中心任务开关
        gameConfigMap.put("customerServiceTips", PluginCustomerService.getUnReadMessageCount() > 0);   //客服小红点
        gameConfigMap.put("flowStatusValue", FreeFlowHandler.getWspxStatus());   //免流量服务的开关
        gameConfigMap.put("upAuthSwitch", AppConfig.getInstance().getUpAuthSwitchValue());   //个人中心我的主播认证开关
        gameConfigMap.put("flowPrivilegeHasPurchased", FreeFlowHandler.isWangkaActivated());   //用户是否购买了网卡权益

        sendResult(true, "", gameConfigMap, callbackContext);
    }

    /**
     * 发送设备相关信息
     */
    public static void getDeviceInfo(Activity activity, CallbackContext callbackContext) {
        HashMap<String, Object> deviceInfoMap = new HashMap<>();
        // The IDFA and IP entries are always empty strings, and the type and client index entries
        // are always "0".
        deviceInfoMap.put("dyIDFA", "");
        deviceInfoMap.put("dyIMEI", DYDeviceUtils.getImei());
        deviceInfoMap.put("dyDeviceType", "Android");
        deviceInfoMap.put("dyDeviceVersion", DYDeviceUtils.getDeviceModel());
        deviceInfoMap.put("dySystemType", "Android");
        deviceInfoMap.put("dySystemVersion", DYDeviceUtils.getSystemVersion());
        deviceInfoMap.put("dyMac", DYDeviceUtils.getMacAddress());
        deviceInfoMap.put("dyName", Uri.encode(activity.getResources().getString(R.string.app_label), "UTF-8"));
        deviceInfoMap.put("dyDeviceTypeID", "0");
        deviceInfoMap.put("dyClientIndex", "0");
        // Screen sizes are sent as decimal strings, not numbers.
        deviceInfoMap.put("dyWidth", String.valueOf(DYWindowUtils.getScreenWidth()));
        deviceInfoMap.put("dyHeight", String.valueOf(DYWindowUtils.getScreenHeight()));
        // The token is included only when a nickname exists; otherwise the entry is an empty
        // string.
        deviceInfoMap.put("dyToken", UserInfoManger.getInstance().hasNickname() ? UserInfoManger.getInstance()
                .getTokenString() : "");
        deviceInfoMap.put("dyIP", "");
        deviceInfoMap.put("chanid", ManifestUtil.getChannelId());

        sendResult(true, "", deviceInfoMap, callbackContext);
    }

    public static void getAdStatus(Activity activity, CallbackContext callbackContext) {
        HashMap<String, Object> deviceInfoMap = new HashMap<>();
        // The reply always carries the fixed value "2" and never reads any state.
        deviceInfoMap.put("adStatus", "2");
        sendResult(true, "", deviceInfoMap, callbackContext);
    }

    /**
     * 给H5界面提供头像地址的信息
     */
    public static void getAvatarAudit(Activity activity, final CallbackContext callbackContext) {
        // The reply is sent later, from the network callback. Both outcomes answer the page
        // through sendResult(true, ...).
        APIHelper.getInstance().requestAvatarAudit(activity, new DefaultCallback<AvatarAuditBean>() {
            @Override
            public void onFailure(String ecode, String msg) {
                super.onFailure(ecode, msg);
                MasterLog.debug(LOG_TAG, "getAvatarAudit  failure");
                // On failure the page still gets a success reply, with an empty avatar URL and
                // status, so it is never left without an answer.
                sendAvatarAudit("", "", callbackContext);
            }

            @Override
            public void onSuccess(AvatarAuditBean bean) {
                super.onSuccess(bean);
                MasterLog.debug(LOG_TAG, "getAvatarAudit  onSuccess");
                sendAvatarAudit(bean.getAvatarUrl(), bean.getStatus(), callbackContext);
            }
        });
    }

    /**
     * Builds the current user info, then adds the audit status and the audited avatar URL on top
     * of it.
     */
    private static void sendAvatarAudit(String avatarUrl, String status, CallbackContext callbackContext) {
        HybridUserInfo hybridUserInfo = buildUserInfo();
        hybridUserInfo.setAvatarAuditStatus(status);
        hybridUserInfo.setAuditAvatar(avatarUrl);
        sendResult(true, "", hybridUserInfo, callbackContext);
    }

    /**
     * The channel switch is a comma-separated list of channel names. The match is exact, with no
     * trimming: with "a,b" and channel "b" the result is true, but with "a, b" it is false.
     */
    private static boolean isChannelBlocked() {
        String channel = ManifestUtil.getChannel();
        boolean isBlock = false;
        if (TextUtils.isEmpty(AppConfig.getInstance().getChannelSwitch())) {
            return false;
        }
        String[] blocked = AppConfig.getInstance().getChannelSwitch().split(",");
        // A non-empty switch can still split to nothing. For example, "," splits into an empty
        // array.
        if (blocked.length == 0) {
            return false;
        }
        for (String single : blocked) {
            if (TextUtils.equals(channel, single)) {
                isBlock = true;
                break;
            }
        }
        return isBlock;
    }

    /**
     * Copies every extra of the activity's launch intent under "data". With no extras the page
     * gets an empty object. The reply is a raw org.json object, not a HybridDataModel.
     */
    public static void getLaunchExtras(Activity activity, CallbackContext callbackContext) {
        try {
            Intent data = activity.getIntent();
            org.json.JSONObject ret = new org.json.JSONObject();
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                org.json.JSONObject b = new org.json.JSONObject();
                for (String key : bundle.keySet()) {
                    b.put(key, bundle.get(key));
                }
                ret.put("data", b);
            }
            callbackContext.success(ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
