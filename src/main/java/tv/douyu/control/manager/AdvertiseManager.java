/*
 * Singleton that handles ad clicks, display reports, ad loading and game downloads. On a click,
 * clickAdvertise calls handleAdvertiseClick, which replaces macros in the link and opens a screen
 * chosen by linkType. It returns a code that decides whether the click is reported and tracked.
 * loadAdvertise sends app and device info JSON with the request. Its list callback reorders the
 * returned ads by requested position before calling the caller's AdUICallBack. The stored context
 * is replaced on every getInstance call. The pending flag is cleared when returnToMain goes to
 * MainActivity.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.utils.AdMacroRpcConstants;
import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;
import com.evmeto.sdk.download.manager.DotType;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.ManifestUtil;
import tv.douyu.misc.util.ThunderSdkUtil;
import tv.douyu.model.bean.AdAppInfo;
import tv.douyu.model.bean.AdDeviceInfo;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.AdvertiseParamNewBean;
import tv.douyu.nf.core.bean.PromoteInfo;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.view.activity.OperationTopicActivity;

public class AdvertiseManager {
    private static AdvertiseManager instance;
    private Context context;
    /**
     * Looked up through DYRouter on the first "13" click and then cached; it stays null if the
     * router returns nothing, and is looked up again on the next such click.
     */
    private IModuleFmProvider fmProvider;

    private static SpHelper spHelper = null;

    // 返回首页时重置为 false
    private boolean pending;

    public boolean getPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    private AdvertiseManager() {

    }

    /**
     * The instance is created on the first call; each later call still overwrites the stored
     * context, so the last caller's context wins.
     */
    public static AdvertiseManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertiseManager();
            spHelper = new SpHelper();
        }
        // An application context is stored instead of the given one; a null argument falls back to
        // SoraApplication.
        if (context != null) {
            instance.context = context.getApplicationContext();
        } else {
            instance.context = SoraApplication.getInstance();
        }
        return instance;
    }

    /**
     * 点击广告处理相关操作
     *
     * @return 已处理且不是下载或直接返回类型的广告时为 1,否则为 0
     */
    public int clickAdvertise(final Activity activity, final AdvertiseBean advertiseBean) {
        if (advertiseBean != null) {
            // Maps handleAdvertiseClick's codes: -1 (screen opened) and 1 (download, "3" or "6")
            // are both reported and tracked, but only -1 returns 1. For example, linkType "0"
            // returns 1 and linkType "2" returns 0; 0 means nothing is reported.
            int clickResult = handleAdvertiseClick(activity, advertiseBean);
            if (clickResult != 0) {
                // This overload always reports the click with act "0".
                APIHelper.getInstance().reportAdClick(context, advertiseBean, "0", new DefaultStringCallback() {
                });
                APIHelper.getInstance().sendTrackingUrl(advertiseBean.getClickUrl(context));
                if (clickResult != 1) {
                    return 1;
                }

            }
        }
        return 0;
    }

    /**
     * 点击广告处理相关操作
     *
     * @return 已处理且不是下载或直接返回类型的广告时为 1,否则为 0
     */
    public int clickAdvertise(final Activity activity, String act, final AdvertiseBean advertiseBean) {
        if (advertiseBean != null) {
            int clickResult = handleAdvertiseClick(activity, advertiseBean);
            if (clickResult != 0) {
                // Same as the other overload, but the caller chooses the act sent with the click
                // report.
                APIHelper.getInstance().reportAdClick(context, advertiseBean, act, new DefaultStringCallback() {
                });
                APIHelper.getInstance().sendTrackingUrl(advertiseBean.getClickUrl(context));
                if (clickResult != 1) {
                    return 1;
                }
            }
        }
        return 0;
    }


    /**
     * Returns -1 when a screen was opened, 1 for download or types "3" and "6", and 0 when nothing
     * was done or the user was stopped by missing network, login or game-center state.
     */
    public int handleAdvertiseClick(final Activity activity, final AdvertiseBean advertiseBean) {
        if (advertiseBean == null) {
            return 0;
        } else {
            try {
                // Rewrites advertiseBean.link in place, so the cases below and any later click on
                // the same bean see the replaced link. If it fails, the trace is printed and the
                // link is used unchanged.
                resolveLink(advertiseBean);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // With no activity given, the current top activity is used; it may still be null.
        Activity newActivity = activity;
        if (activity == null) {
            newActivity = DYActivityManager.getInstance().getTopActivity();
        }

        switch (advertiseBean.linkType) {
            /**
             * 打开H5链接
             */
            case "0":
                MasterLog.info("AdvertiseManager", "advertiseBean.link: " + advertiseBean.link);
                // isthird == 6 opens a page built from the link with ad macros replaced, plus the
                // title and url. Every other value passes the whole bean to AdWebBean.
                if (advertiseBean.isthird == 6) {
                    AdWebBean adWebBean = AdWebBean.newInstance(AdMacroRpcConstants.replaceAdMacros(advertiseBean.link, advertiseBean), advertiseBean.adtitle, advertiseBean.url);
                    AdWebActivity.start(newActivity, adWebBean, true);
                } else {
                    AdWebActivity.start(newActivity, AdWebBean.newInstance(advertiseBean), true);
                }
                return -1;
            /**
             * 打开视频点播
             */
            case "1":
                // Without network only a toast is shown and 0 is returned, so the click is not
                // reported.
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                    return 0;
                }
                DYVodActivity.show(newActivity, advertiseBean.link, null);
                return -1;
            /**
             * 下载游戏
             */
            case "2":
                // parseEcInfo runs before chid is read for the download's dot data.
                advertiseBean.parseEcInfo();
                String dotType = new DotType.Builder().chan2_id(advertiseBean.chid).build().toJsonString();
                startGameDownload(newActivity, advertiseBean.game_id, advertiseBean.link, advertiseBean.apk_package, advertiseBean.aname, advertiseBean.icon_small, dotType);
                return 1;
            case "3":
                return 1;
            /**
             * 直播
             */
            case "4":
                // 无网不跳转
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                    return 0;
                }
                // Room type "1" opens the audio player and "0" opens the portrait or landscape
                // video player. The current activity is finished when it is a different kind of
                // player. Any other room type opens nothing but still returns -1.
                if (TextUtils.equals(advertiseBean.getRoomType(), "1")) {
                    AudioPlayerActivity.show(newActivity, advertiseBean.link);
                    if (newActivity instanceof PlayerActivity || newActivity instanceof MobilePlayerActivity) {
                        newActivity.finish();
                    }
                } else if (TextUtils.equals(advertiseBean.getRoomType(), "0")) {
                    if ("1".equals(advertiseBean.getIsVertical())) {
                        MobilePlayerActivity.show(newActivity, advertiseBean.link);
                        if (newActivity instanceof PlayerActivity || newActivity instanceof AudioPlayerActivity) {
                            newActivity.finish();
                        }
                    } else {
                        PlayerActivity.show(newActivity, advertiseBean.link);
                        if (newActivity instanceof MobilePlayerActivity || newActivity instanceof AudioPlayerActivity) {
                            newActivity.finish();
                        }
                    }
                }
                return -1;
            /**
             * 游戏中心
             */
            case "5":
                // An ad already shown from the game center returns 0 instead of reopening it.
                if (!advertiseBean.isFromGameCenter()) {
                    GameCenterNativeActivity.show(newActivity);
                    return -1;
                }
                return 0;
            case "6":
                return 1;
            /**
             * 需要登录,未登录时弹出登录框
             */
            case "7":
                // Users without a nickname get the login dialog and 0; logged-in users get the SDK
                // web view and -1.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    // 打开登录框
                    LoginDialogManager.getInstance().showLoginDialog(newActivity, newActivity == null ? "" : newActivity.getClass().getName());
                    return 0;
                } else {
                    DYSDKBridgeUtil.openSdkWebView(newActivity);
                }
                return -1;
            /**
             * 打开 GameCenterActivity,依赖link参数
             */
            case "8":
                GameCenterActivity.start(newActivity, advertiseBean.link, advertiseBean.adtitle);
                return -1;
            /**
             * 打开精选视频
             */
            case "9":
                // Uses the stored application context, not newActivity, to start the screen.
                FeaturedVideoActivity.show(context, advertiseBean.link);
                return -1;
            /**
             * 打开话题
             */
            case "10":
                OperationTopicActivity.show(context, advertiseBean.link, true);
                return -1;
            case "11":
                DYSDKBridgeUtil.openLink(advertiseBean.link);
                return -1;
            /**
             * 打开FM地址
             */
            case "13":
                if (fmProvider == null) {
                    fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
                }
                if (fmProvider != null) {
                    fmProvider.openFm(advertiseBean.link, context);
                }
                return -1;

            default:
                return 0;
        }
    }

    /**
     * Sends the same click report and tracking request as clickAdvertise, without opening
     * anything.
     */
    public void reportAdClick(Context context, AdvertiseBean advertiseBean, String type) {

        APIHelper.getInstance().reportAdClick(context, advertiseBean, type, new DefaultStringCallback() {
        });
        APIHelper.getInstance().sendTrackingUrl(advertiseBean.getClickUrl(context));

    }

    /**
     * 解析广告 link
     *
     * @param advertiseBean 广告实体对象
     */
    private void resolveLink(AdvertiseBean advertiseBean) throws Exception {
        // Macros are replaced only in a non-empty link, using the stored application context.
        if (!TextUtils.isEmpty(advertiseBean.link)) {
            advertiseBean.link = AdMacroRpcConstants.replaceContextMacros(advertiseBean.link, context);
        }
        MasterLog.verbose("ad_debug", "ad click url: " + advertiseBean.getLink());
    }


    /**
     * 返回到首页或游戏中心
     */
    public void returnToMain(Activity activity) {
        // Goes to the game center when the activity is not already GameCenterNativeActivity and
        // ThunderSdkUtil allows it. Otherwise it goes to MainActivity. Both clear the activities
        // above the target, finish the current one and turn off the transition animation.
        if (!TextUtils.equals(activity.getClass().getName(), GameCenterNativeActivity.class.getName()) && ThunderSdkUtil.shouldOpenGameCenter(activity)) {
            Intent intent = new Intent(activity, GameCenterNativeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            // 关闭转场动画
            activity.overridePendingTransition(0, 0);
        } else {
            Intent localIntent = new Intent(activity, MainActivity.class);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(localIntent);
            activity.finish();
            // 关闭转场动画
            activity.overridePendingTransition(0, 0);
            // Only the MainActivity branch resets pending.
            pending = false;
        }
    }


    /**
     * 上报展示
     */
    public void reportDisplays(Context context, List<AdvertiseBean> advertiseBeans, String act) {
        // Null or empty lists send nothing. Each ad's display tracking URL is sent on its own,
        // while the display report goes in one request as a JSON array.
        if (advertiseBeans != null && advertiseBeans.size() > 0) {
            List<AdvertiseParamNewBean> list = new ArrayList<>();
            for (AdvertiseBean advertiseBean : advertiseBeans) {
                list.add(new AdvertiseParamNewBean(advertiseBean, act, ManifestUtil.getChannel()));
                APIHelper.getInstance().sendTrackingUrl(advertiseBean.getDisplayUrl(context));
            }
            APIHelper.getInstance().reportAdDisplays(context, JSON.toJSONString(list), new DefaultStringCallback() {
            });
        }
    }

    /**
     * 上报展示
     */
    public void reportDisplay(Context context, AdvertiseBean advertiseBean, String act) {
        // Wraps one ad in a list so it goes through the batch path.
        List<AdvertiseBean> advertiseBeans = new ArrayList<AdvertiseBean>();
        advertiseBeans.add(advertiseBean);
        reportDisplays(context, advertiseBeans, act);
    }

    /**
     * 获取广告主请求时处理的设备信息
     */
    public static String getDeviceInfoJson(Context context) {
        return JSONObject.toJSONString(new AdDeviceInfo(context));
    }

    /**
     * 获取广告主应用信息
     */
    public static String getAppInfoJson(Context context) {
        return JSONObject.toJSONString(new AdAppInfo(context));
    }

    public RequestCall loadAdvertise(Context context, String[] position, String act, AdUICallBack callBack) {
        // Requests with type "0" and subType "0".
        return loadAdvertise(context, position, "0", "0", act, callBack);
    }

    public RequestCall loadAdvertise(Context context, String[] position, String type,
                                     String subType, String act, final AdUICallBack callBack) {
        // The app and device info are built from the stored application context; the passed
        // context is only forwarded to requestAdvertise.
        return APIHelper.getInstance().requestAdvertise(
                context,
                position,
                type,
                subType,
                act,
                getAppInfoJson(this.context),
                getDeviceInfoJson(this.context),
                createListCallback(callBack, position));
    }

    /**
     * 创建广告回调
     */
    private DefaultListCallback<AdvertiseBean> createListCallback(final AdUICallBack callBack, final String[] position) {
        return new DefaultListCallback<AdvertiseBean>(true) {

            @Override
            public void onSuccess(List<AdvertiseBean> result) {
                // With two or more ads, they are ordered by the position array and any ad whose
                // posid was not requested is dropped. For example, positions {"a","b"} and ads
                // [b1, a1, c1] give [a1, b1]. A repeated position repeats its ads, and a single ad
                // passes through unfiltered.
                if (result != null && result.size() >= 2) {
                    List<AdvertiseBean> list = new ArrayList<AdvertiseBean>();
                    for (int k = 0; k < position.length; k++) {
                        if (!TextUtils.isEmpty(position[k])) {
                            for (AdvertiseBean bean : result) {
                                if (bean.posid.equals(position[k])) {
                                    list.add(bean);
                                }
                            }
                        }
                    }
                    result = list;
                }

                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Runs the base failure handling before forwarding code and message to the caller.
                super.onFailure(code, msg);
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        };
    }

    /**
     * 获取任务任务信息
     */
    public void loadPromoteInfo(String promoteId, final PromoteInfoCallback resultCallback) {
        APIHelper.getInstance().requestPromoteInfo(promoteId, createPromoteCallback(resultCallback));
    }

    /**
     * 获取任务任务信息回调
     */
    private DefaultCallback<PromoteInfo> createPromoteCallback(final PromoteInfoCallback resultCallback) {
        return new DefaultCallback<PromoteInfo>() {
            @Override
            public void onSuccess(PromoteInfo result) {
                // The base class handles the result first; a null resultCallback just means nobody
                // is notified.
                super.onSuccess(result);
                if (resultCallback != null) {
                    resultCallback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (resultCallback != null) {
                    resultCallback.onFailure(code, msg);
                }
            }
        };
    }

    public interface AdUICallBack {
        void onSuccess(List<AdvertiseBean> result);

        void onFailure(String code, String msg);
    }

    public interface PromoteInfoCallback {
        void onSuccess(PromoteInfo result);

        void onFailure(String code, String msg);
    }

    /**
     * 开始下载游戏,下载地址或任务id为空时提示异常
     */
    public synchronized void startGameDownload(Context context,
                                               String taskId, String downloadUrl,
                                               String appPackageName, String name,
                                               String icon, String dotType) {
        // Both the task id and the download URL must be non-empty; otherwise only a toast is
        // shown. The method is synchronized on the singleton.
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(taskId)) {
            //开始下载这些内容
            HalleyDownloadManager.getInstance().startDownloadGame(context, taskId, downloadUrl, appPackageName, name, icon, dotType);
        } else {
            ToastUtils.show((CharSequence) "下载内容异常!!!");
        }
    }


    /**
     * ASCII letters and digits stay as they are. Other chars below 256 become % and two lowercase
     * hex digits; the rest become %u and four hex digits. For example "a b中" gives "a%20b%u4e2d",
     * and a null or empty input gives "".
     */
    public static String urlEncode(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        StringBuffer sb = new StringBuffer();
        // Six chars per input char covers the longest form, %uXXXX.
        sb.ensureCapacity(str.length() * 6);
        for (int i = 0; i < str.length(); i++) {
            char chr = str.charAt(i);
            if (chr < 128 && (Character.isDigit(chr) || Character.isLowerCase(chr)
                    || Character.isUpperCase(chr)))
                sb.append(chr);
            else if (chr < 256) {
                sb.append("%");
                // Pads codes below 16 to two digits, e.g. newline gives "%0a".
                if (chr < 16)
                    sb.append("0");
                sb.append(Integer.toString(chr, 16));
            } else {
                sb.append("%u");
                // Pads codes 256 to 4095, which have three hex digits, to four, e.g. U+0100 gives
                // "%u0100".
                if (chr < 4096)
                    sb.append("0");
                sb.append(Integer.toString(chr, 16));
            }
        }
        return sb.toString();
    }
}
