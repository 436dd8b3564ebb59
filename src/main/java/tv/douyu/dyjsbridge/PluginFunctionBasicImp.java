/*
 * Default provider that JSBridge uses for its five basic actions. Each method reads args[0] as a
 * key or target and dispatches to a business utility class, or starts an activity directly.
 * getData, doAction and fetchData catch exceptions and send the message back through
 * SendDataUtils.sendErrorMessage. gotoNative and gotoWebView only log, so the page gets no reply
 * when they fail. A key that matches no branch in getData or doAction produces no callback at all,
 * while an unmatched gotoNative target is passed to JumpPageUtils.openUri.
 */
package tv.douyu.dyjsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.module.base.model.ParameterBean;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.dyjsbridge.businessUtils.DoActionUtils;
import tv.douyu.dyjsbridge.businessUtils.FetchDataUtils;
import tv.douyu.dyjsbridge.businessUtils.JumpPageUtils;
import tv.douyu.dyjsbridge.businessUtils.SendDataUtils;
import tv.douyu.enjoyplay.girl.web.GirlWebActivity;
import tv.douyu.hybrid.HybridActivity;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.UserCenterActivity;
import tv.douyu.view.activity.webview.ApplyAnchorH5Activity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.activity.webview.MyScoreActivity;
import tv.douyu.vod.view.activity.VideoTaskActivity;

/**
 * 插件的默认实现
 */
class PluginFunctionBasicImp implements IPluginFunctionProvide {

    /**
     * The fully qualified class name, used as the tag for every debug log in this class.
     */
    private static final String LOG_TAG = PluginFunctionBasicImp.class.getName();

    @Override
    public void getData(Activity activity, String action, final JSONArray args, final CallbackContext callbackContext) {
        // With null args the method returns without replying to the callback.
        if (args != null) {
            try {
                // An empty array throws JSONException here; the catch below turns it into an error
                // reply.
                String keyParam = args.getString(0);
                if (JSConst.GetData.USER_INFO.equals(keyParam)) {
                    SendDataUtils.getUserInfo(activity, action, args, callbackContext);
                } else if (JSConst.GetData.ENV_INTERFACES.equals(keyParam)) {
                    SendDataUtils.getHostUrls(callbackContext);
                } else if (JSConst.GetData.ENV_DEVICE_INFO.equals(keyParam)) {
                    SendDataUtils.getDeviceInfo(activity, callbackContext);
                } else if (JSConst.GetData.TABS_STATUS.equals(keyParam)) {
                    // 用户中心回传数据
                    SendDataUtils.getMineSwitches(activity, callbackContext);
                } else if (JSConst.GetData.AD_TRACK_INFO.equals(keyParam)) {
                    SendDataUtils.getAdInfo(activity, callbackContext);
                } else if (JSConst.GetData.ENV_SWITCH_INFO.equals(keyParam)) {// 获取环境切换的开关
                    SendDataUtils.getAdStatus(activity, callbackContext);
                } else if (JSConst.GetData.AUDIT_AVATAR.equals(keyParam)) {// 提审审核模式
                    SendDataUtils.getAvatarAudit(activity, callbackContext);
                }

                // This check sits outside the else-if chain, but PAGE_INIT differs from every key
                // above, so at most one utility answers a call.
                if (JSConst.GetData.PAGE_INIT.equals(keyParam)) {
                    SendDataUtils.getLaunchExtras(activity, callbackContext);
                }
            } catch (Exception e) {
                MasterLog.debug(LOG_TAG, "GET_DATA_ERROR : " + e.getMessage());
                // Any exception from a utility call is reported to the page as an error carrying
                // the exception message.
                SendDataUtils.sendErrorMessage(e.getMessage(), callbackContext);
            }
        }
    }

    @Override
    public void gotoNative(final Activity activity, String action, JSONArray args, CallbackContext callbackContext) {
        // Null args are ignored silently, without a reply.
        if (args != null) {
            try {
                // A missing args[0] throws here and ends in the log-only catch below.
                String target = args.getString(0);
                if (JSConst.GotoNative.PAGE_MESSAGE.equals(target)) {
                    // 跳转消息列表
                    JumpPageUtils.openPrivateMessage(activity);
                } else if (JSConst.GotoNative.PAGE_MY_LEVEL.equals(target)) {
                    // 跳转我的等级
                    JumpPageUtils.openMyLevel(activity);
                } else if (JSConst.GotoNative.MY_LIVE_ROOM.equals(target)) {
                    // 跳转我的直播间
                    JumpPageUtils.openLivePlayer(activity);
                } else if (JSConst.GotoNative.PAGE_MY_YUBA.equals(target)) {
                    // 跳转我的鱼吧
                    JumpPageUtils.openUserRoom(activity);
                } else if (JSConst.GotoNative.PAGE_MY_YUMALL.equals(target)) {
                    // 跳转鱼塘
                    JumpPageUtils.openMallOrder(activity);
                } else if (JSConst.GotoNative.PAGE_SERVICE.equals(target)) {
                    //跳转到私人专属客服
                    JumpPageUtils.openCustomerService(activity);
                } else if (JSConst.GotoNative.PAGE_RECRUIT_ANCHOR.equals(target)) {
                    // 跳转招聘主播
                    JumpPageUtils.openAnchorRecruit(activity);
                } else if (JSConst.GotoNative.PAGE_RECHARGE.equals(target)) {
                    // 跳转充值
                    JumpPageUtils.openYuchiPay(activity);
                } else if (JSConst.GotoNative.PAGE_AUDIO_ROOM.equals(target)) {
                    // 跳转语音开播
                    JumpPageUtils.openMicGroup(activity);
                } else if (JSConst.GotoNative.PAGE_BIGVIP.equals(target)) {
                    // 跳转到我的大V
                    JumpPageUtils.openEnergyVipCharge(activity);
                } else if (JSConst.GotoNative.PAGE_APPLY_ANCHOR.equals(target)) {
                    // A user who has both a nickname and a room, and is inside UserCenterActivity,
                    // gets its menu expanded. Otherwise the apply-anchor H5 page opens, which
                    // includes every call made from any other activity.
                    if (UserInfoManger.getInstance().hasNickname() && UserInfoManger.getInstance().hasRoom()
                            && activity instanceof UserCenterActivity) {
                        if (activity != null) {
                            // The menu expansion is posted to the UI thread because this method
                            // can be called from a bridge thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((UserCenterActivity) activity).expandMenu();
                                }
                            });
                        }
                    } else {
                        //跳转到申请主播
                        ApplyAnchorH5Activity.start(activity);
                    }
                } else if (JSConst.GotoNative.PAGE_VIDEO_FRIEND.equals(target)) {
                    //跳转到鱼友视频
                    openVideoFriend(activity);
                } else if (JSConst.GotoNative.PAGE_MY_ZONE.equals(target)) {
                    //跳转到动态
                    JumpPageUtils.openMySpace(activity);
                } else if (JSConst.GotoNative.PAGE_LITTLE_SISTER.equals(target)) {
                    //跳转到小姐姐中心
                    GirlWebActivity.launchCenter(activity);
                } else if (JSConst.GotoNative.HYBRID.equals(target)) {
                    // args[1] must be an object with a "url" string; if either is missing, a
                    // JSONException is thrown and only logged.
                    HybridActivity.start(activity, args.getJSONObject(1).getString("url"));
                } else if (JSConst.GotoNative.WELCOME.equals(target)) {
                    // Unlike the other targets, welcome replies success, and only after the page
                    // has been started.
                    startWelcome(activity, args, callbackContext);
                } else if (JSConst.GotoNative.PAGE_MAIN_RANK_LIST.equals(target)) {
                    // Opens the rank list on a fixed tab; see startMainRank.
                    startMainRank(activity);
                } else if (JSConst.GotoNative.PAGE_MY_SCORE.equals(target)) {
                    // 我的鱼翅
                    MyScoreActivity.start(activity, WebPageType.MY_SCORE, true);
                } else if (JSConst.GotoNative.PAGE_TASK.equals(target)) {
                    // 我的任务
                    H5WebActivity.start(activity, WebPageType.MY_TASK, true, true);
                } else if (JSConst.GotoNative.PAGE_VIDEO_TASK.equals(target)) {
                    // 视频任务
                    VideoTaskActivity.show(activity);
                } else if (JSConst.GotoNative.SYS_SETTING.equals(target)) {
                    // 系统设置
                    JumpPageUtils.openSystemSettings((Context) activity);
                } else if (JSConst.GotoNative.SETTING_NETWORK.equals(target)) {
                    // 网络设置
                    JumpPageUtils.openNetTool((Context) activity);
                } else {
                    JumpPageUtils.openUri(activity, target);
                }
            } catch (Exception e) {
                // Failures in gotoNative are only logged; the callback never receives an error.
                MasterLog.debug(LOG_TAG, "GOTO_NATIVE_ERROR : " + e.getMessage());
            }

        }
    }

    /**
     * A null activity is skipped and nothing starts.
     */
    private void startMainRank(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MainRankActivity.class);
            // The tab is passed as the string "2", not as an int extra.
            intent.putExtra("tab", "2");
            activity.startActivity(intent);
        }

    }

    /**
     * args[1] must carry an "id" string and an "ext" object, while "needToken" is optional and
     * defaults to false. Each ext entry becomes one ParameterBean, in the order the keys are
     * iterated, so ext {"a":"1","b":"2"} gives two beans, a=1 and b=2. The beans are used to build
     * the H5 URL. Any missing field throws to gotoNative's catch, which only logs, so success is
     * never sent.
     */
    private void startWelcome(Activity activity, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject argJson = args.getJSONObject(1);
        String pageType = argJson.getString("id");
        boolean needToken = argJson.optBoolean("needToken", false);
        JSONObject ext = argJson.getJSONObject("ext");
        Iterator<String> keys = ext.keys();
        List<ParameterBean> parameterBeans = new ArrayList<>();
        ParameterBean bean;
        while (keys.hasNext()) {
            final String key = keys.next();
            final String value = ext.getString(key);
            bean = new ParameterBean(key, value);
            parameterBeans.add(bean);
        }
        H5WebActivity.start(activity
                , APIHelper.getInstance().buildH5Url(pageType, needToken, parameterBeans.toArray(new ParameterBean[parameterBeans.size()])));
        // Reached only after the H5 page has been started without an exception.
        callbackContext.success();
    }

    private void openVideoFriend(Activity activity) {
    }

    @Override
    public void gotoWebView(Activity activity, String action, JSONArray args, CallbackContext callbackContext) {
        // Only JSONException is caught, so null args throws a NullPointerException to the caller.
        // An empty or missing-value URL is skipped without starting anything, and no callback
        // reply is sent in either case.
        try {
            String url = args.getString(0);
            if (!TextUtils.isEmpty(url)) {
                H5WebActivity.start(activity, "", url, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doAction(CordovaInterface cordovaInterface, Activity activity, String action, JSONArray args, CallbackContext callbackContext) {
        try {
            // A missing args[0] throws here and becomes an error reply through the catch below.
            String actionParams = args.getString(0);
            if (JSConst.DoAction.SHOW_LOGIN_DIALOG.equals(actionParams)) {
                DoActionUtils.requireLogin(activity, action, args, callbackContext);
            } else if (JSConst.DoAction.POINT.equals(actionParams)) {
                // 日志明细
                DoActionUtils.reportPoint(cordovaInterface, activity, action, args, callbackContext);
            } else if (JSConst.DoAction.CLICK_GAME_AD.equals(actionParams)) {
                // 点击游戏广告 埋点
                DoActionUtils.clickGamePromote(activity, action, args, callbackContext);
            } else if (JSConst.DoAction.CLICK_AD.equals(actionParams)) {
                // 点击广告 埋点
                DoActionUtils.clickAdvertise(activity, action, args, callbackContext);
            } else if (JSConst.DoAction.ERROR_SEND.equals(actionParams)) {
                // 发送 H5 端错误日志
                DoActionUtils.emptyAction(activity, action, args, callbackContext);
            } else if (JSConst.DoAction.CLOSE_WEB_VIEW.equals(actionParams)) {
                // 关闭 hybrid 页面
                DoActionUtils.close(cordovaInterface, activity, action, args, callbackContext);
            } else if (JSConst.DoAction.HIDE_SPLASHSCREEN.equals(actionParams)) {
                // Copies every extra of the activity's launching Intent into a "data" object of
                // the reply; without extras the reply is an empty object.
                Intent intent = activity.getIntent();
                JSONObject res = new JSONObject();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    JSONObject dataJson = new JSONObject();
                    Set<String> keys = bundle.keySet();
                    for (String key : keys) {
                        // Each extra value is put in as the object returned by Bundle.get, keyed
                        // by its extra name.
                        dataJson.put(key, bundle.get(key));
                    }
                    res.put("data", dataJson);
                }
                // The page receives its reply before the hideSplashscreen message is sent, so the
                // script has the launch data first.
                callbackContext.success(res);
                if (cordovaInterface != null) {
                    // Sends the hideSplashscreen message through the Cordova interface with no
                    // data attached.
                    cordovaInterface.onMessage("hideSplashscreen", null);
                }
            } else if (JSConst.DoAction.LOCALSTORAGE_GET_ITEMS.equals(actionParams)) {
                DoActionUtils.getHybridValue(activity, action, args, callbackContext);
            } else if (JSConst.DoAction.LOCALSTORAGE_SET_ITEMS.equals(actionParams)) {
                DoActionUtils.setHybridValue(activity, action, args, callbackContext);
            } else if (JSConst.DoAction.LOCALSTORAGE_CLEAR_ITEMS.equals(actionParams)) {
                // The three localstorage keys read, write and clear values through DoActionUtils,
                // using the page's arguments.
                DoActionUtils.removeHybridValue(activity, action, args, callbackContext);
                // Cpp 开播的相关
            } else if (JSConst.DoAction.REGISTER_CPP_TYPE.equals(actionParams)) {
                DoActionUtils.handleRegisterCppType(cordovaInterface, activity, action, args, callbackContext);
                // 发送大串消息给Cpp
            } else if (JSConst.DoAction.SEND_CPP_MSG.equals(actionParams)) {
                DoActionUtils.handleSendCppMsg(cordovaInterface, activity, action, args, callbackContext);
            } else if (JSConst.DoAction.SHARE.equals(actionParams)) {
                DoActionUtils.shareContent(cordovaInterface, activity, action, args, callbackContext);
            } else if (JSConst.DoAction.COPY_TO_CLIPBOARD.equals(actionParams)) {
                DoActionUtils.copyToClipboard(activity, action, args, callbackContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.debug(LOG_TAG, "doAction exception:" + e.getMessage());
            // The exception message is sent to the page as the error reply; it may be null for
            // some exceptions.
            SendDataUtils.sendErrorMessage(e.getMessage(), callbackContext);
        }
    }

    @Override
    public void fetchData(Activity activity, String action, JSONArray args, CallbackContext callbackContext) {
        try {
            // fetchData does not check args here; parsing and replying are left entirely to
            // FetchDataUtils, and any exception becomes an error reply.
            FetchDataUtils.fetchData(activity, args, callbackContext);
        } catch (Exception e) {
            e.printStackTrace();
            SendDataUtils.sendErrorMessage(e.getMessage(), callbackContext);
        }
    }
}
