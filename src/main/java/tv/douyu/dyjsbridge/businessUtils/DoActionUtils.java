/*
 * Implements the direct actions a hybrid web page can invoke through the Cordova bridge. Each
 * public handler takes the hosting Activity, a callback name and a JSONArray of arguments, and
 * reads its JSON payload from index 1. It then either performs an app action (ad click, download,
 * share, clipboard, login) or forwards a named message to the Cordova host. Replies go back to the
 * page through SendDataUtils on the supplied CallbackContext. The get, set and remove hybrid-value
 * handlers share one preferences store, so a value written by setHybridValue is what
 * getHybridValue later returns.
 */
package tv.douyu.dyjsbridge.businessUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.HttpCallback;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.model.bean.GamePromoteBean;
import tv.douyu.model.bean.ShareActivityBean;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.dialog.ShareWebWindow;

/**
 * Description:直接操作类工具
 */
public class DoActionUtils {
    /**
     * Fully qualified class name, used as the log tag when a click handler fails to parse its
     * payload.
     */
    private static final String TAG = DoActionUtils.class.getName();
    /**
     * Name of the preferences store shared by the three hybrid-value handlers; changing it would
     * make values already saved by pages unreachable.
     */
    private static final String HYBRID_SP_NAME = "hybrid_values";

    /**
     * Argument index holding the JSON payload; handlers that write a literal 1 read the same slot,
     * so both must change together.
     */
    private final static int DEFAULT_FLAG = 1;

    /**
     * Only opens the login dialog with an empty source tag; the arguments and callback context are
     * not used, so the page gets no reply.
     */
    public static void requireLogin(final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) {
        showLoginDialog(ac, "");
    }

    /**
     * 点击广告
     */
    public static void clickAdvertise(final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) {

        // At least two arguments are required because the advertisement JSON is read from index 1.
        if (args == null || args.length() < 2) {
            SendDataUtils.sendErrorMessage("参数个数不对", context);
            return;
        }

        try {
            // fastjson maps the text into AdvertiseBean; a null result is skipped silently, and
            // parse errors are only logged below, so the page gets no error reply for them.
            AdvertiseBean bean = com.alibaba.fastjson.JSON.parseObject(args.getString(1), AdvertiseBean.class);
            if (bean != null) {
                AdvertiseManager.getInstance(ac).handleAdvertiseClick(ac, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.debug(TAG, "clickGameAd error : " + e.getMessage());
        }
    }

    /**
     * 点击游戏推荐
     */
    public static void clickGamePromote(final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) {
        // Same two-argument guard as clickAdvertise, since the promotion JSON also sits at index
        // 1.
        if (args == null || args.length() < 2) {
            SendDataUtils.sendErrorMessage("参数个数不对", context);
            return;
        }

        try {
            GamePromoteBean bean = com.alibaba.fastjson.JSON.parseObject(args.getString(1), GamePromoteBean.class);
            if (bean != null) {
                //类型为11的走app下载
                if ("11".equals(bean.getType())) {
                    // The download is started with the bean's app id, url, package name, game name
                    // and icon, plus an empty trailing string.
                    HalleyDownloadManager.getInstance().startDownloadGame(ac, bean.getAppId(), bean.getUrl(), bean.getPkgName(), bean.getGameName(), bean.getIcon(), "");
                } else {
                    // Any other type opens the url in an ad web page, but only when the url is
                    // non-empty; an empty url does nothing.
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        AdWebActivity.start(ac, AdWebBean.newInstance(bean));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.debug(TAG, "clickGameAd error : " + e.getMessage());
        }
    }


    /**
     * 打点统计
     */
    public static void reportPoint(final CordovaInterface cb, final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) {
        // The point object is read from index 1, so fewer than two arguments is reported as an
        // error.
        if (args.length() < 2) {
            SendDataUtils.sendErrorMessage("参数个数不对", context);
            return;
        }

        try {
            // The cast expects an org.json object at index 1; any other value throws, and the
            // catch below returns the exception message to the page.
            org.json.JSONObject innerData = (org.json.JSONObject) args.get(1);
            String pointURL = innerData.getString("url");
            // The "data" field is itself JSON text parsed again with fastjson, so the page sends
            // nested JSON, e.g. {"url":"u","data":"{\"ac\":\"x\",\"pc\":\"y\",\"e\":\"z\"}"}.
            JSONObject data = JSONObject.parseObject(innerData.getString("data"));
            // The url is only checked for emptiness and the Cordova interface only for null;
            // neither is passed to sendPoint.
            if (TextUtils.isEmpty(pointURL) || cb == null || data == null) {
                SendDataUtils.sendErrorMessage("数据格式错误...", context);
            } else {
                String ac2 = data.getString("ac");
                String pc = data.getString("pc");
                String e = data.getString("e");

                // The key joins ac and pc with a pipe, so ac "x" and pc "y" give "x|y" with "z" as
                // the second argument; no success reply is sent.
                PointManager.getInstance().sendPoint(ac2 + "|" + pc, e);
            }

        } catch (Exception e) {
            SendDataUtils.sendErrorMessage(e.getMessage(), context);
        }

    }

    public static void emptyAction(Activity ac, String callbackName, final JSONArray args, final CallbackContext context) {
        //不操作
    }

    public static void close(CordovaInterface cb, Activity ac, String callbackName, final JSONArray args, final CallbackContext context) throws JSONException {
        //args[1]可能传入关闭页面返回时携带的参数
        org.json.JSONObject data = null;
        // The payload is optional: with a single argument data stays null and the host receives
        // "closeWebView" with null; a non-object at index 1 throws JSONException to the caller.
        if (args.length() > 1) {
            data = args.getJSONObject(1);
        }

        cb.onMessage("closeWebView", data);
    }

    /**
     * Adapts an HttpCallback to the page callback: success sends a true result with empty strings,
     * failure forwards the message as an error.
     */
    private static HttpCallback createCallback(final CallbackContext context) {
        return new HttpCallback() {

            @Override
            public void onSuccess() {
                SendDataUtils.sendResult(true, "", "", context);
            }

            @Override
            public void onFailure(int code, String msg) {
                SendDataUtils.sendErrorMessage(msg, context);
            }
        };
    }

    /**
     * Copies every key of an org.json object into a string map using getString; a null object
     * gives an empty map.
     */
    @SuppressWarnings("unused")
    private static HashMap<String, String> jsonToMap(org.json.JSONObject param) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        if (param != null) {
            Iterator<String> it = param.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = param.getString(key);
                map.put(key, value);
            }
        }
        return map;
    }


    /**
     * The login manager receives the Activity's class name together with the caller's source tag.
     */
    private static void showLoginDialog(final Activity ac, String from) {
        LoginDialogManager.getInstance().showLoginDialog(ac, ac.getClass().getName(), from);
    }


    /**
     * 获取h5本地存储数值
     */
    public static void getHybridValue(final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) {
        try {
            // get throws JSONException when index 1 is missing, which is caught and reported as an
            // error.
            org.json.JSONObject data = (org.json.JSONObject) args.get(DEFAULT_FLAG);
            // optString supplies its default for a missing key instead of failing.
            String key = data.optString("key");
            SpHelper spHelper = new SpHelper(HYBRID_SP_NAME);
            // An unknown key is answered with an empty string, so the page cannot tell a missing
            // value from a stored empty one.
            SendDataUtils.sendResult(true, "", spHelper.getString(key, ""), context);
        } catch (JSONException e) {
            e.printStackTrace();
            SendDataUtils.sendErrorMessage(e.getMessage(), context);
        }
    }

    /**
     * 存储h5本地存储
     */
    public static void setHybridValue(final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) {
        try {
            org.json.JSONObject data = (org.json.JSONObject) args.get(DEFAULT_FLAG);
            String key = data.optString("key");
            // A missing "value" is stored as optString's default rather than deleting the key;
            // deletion goes through removeHybridValue.
            String value = data.optString("value");
            SpHelper spHelper = new SpHelper(HYBRID_SP_NAME);
            // Success is reported straight after putString.
            spHelper.putString(key, value);
            SendDataUtils.sendResult(true, "", "", context);
        } catch (JSONException e) {
            e.printStackTrace();
            SendDataUtils.sendErrorMessage(e.getMessage(), context);
        }
    }

    /**
     * 删除h5本地存储数值
     */
    public static void removeHybridValue(final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) {
        try {
            // Literal index 1 is the same slot as DEFAULT_FLAG.
            org.json.JSONObject data = (org.json.JSONObject) args.get(1);
            String key = data.optString("key");
            SpHelper spHelper = new SpHelper(HYBRID_SP_NAME);
            spHelper.remove(key);
            SendDataUtils.sendResult(true, "", "", context);
        } catch (JSONException e) {
            e.printStackTrace();
            SendDataUtils.sendErrorMessage(e.getMessage(), context);
        }
    }

    /**
     * 注册CPP消息的类型
     */
    public static void handleRegisterCppType(final CordovaInterface cb, final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) throws JSONException {

        // Unlike the hybrid-value handlers, a JSONException here propagates to the caller.
        org.json.JSONObject data = (org.json.JSONObject) args.get(1);

        // The message reaches the host only when a Cordova interface is present; otherwise the
        // call does nothing and the page gets no reply.
        if (cb != null) {
            cb.onMessage("registerCppType", data);
        }

    }


    /**
     * 往CPP发送消息的参数
     */
    public static void handleSendCppMsg(CordovaInterface cb, final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) throws JSONException {

        org.json.JSONObject data = (org.json.JSONObject) args.get(1);

        if (cb != null) {
            cb.onMessage("sendCppMsg", data);
        }

    }

    /**
     * 展示分享列表
     */
    public static void shareContent(CordovaInterface cb, final Activity ac, String callbackName, final JSONArray args, final CallbackContext context) throws JSONException {

        org.json.JSONObject data = (org.json.JSONObject) args.get(DEFAULT_FLAG);

        // The org.json payload is serialised back to text so that fastjson can map it into
        // ShareActivityBean.
        final ShareActivityBean bean = JSON.parseObject(data.toString(), ShareActivityBean.class);
        ShareWebWindow mShareWebWindow = new ShareWebWindow(ac, new DYShareStatusCallback() {

            @Override
            public void onShareSucceed(DYShareType type) {
                // Success and failure both report the share type's shareMedia value; the start
                // event sends nothing and the failure text is not forwarded.
                context.success(type.shareMedia);
            }

            @Override
            public void onShareStart(DYShareType arg0) {
            }

            @Override
            public void onShareFailed(DYShareType type, String arg1) {
                context.error(type.shareMedia);
            }
        });
        // The bean and share content are set before setSharePlatforms, because a single-platform
        // request makes that call run share() at once.
        mShareWebWindow.setActivityBean(bean);
        mShareWebWindow.setShareContent(bean.getTitle(), bean.getContent(), bean.getImg_url(), bean.getLink_url());

        setSharePlatforms(bean, mShareWebWindow);
    }

    /**
     * 设置分享平台
     */
    public static void setSharePlatforms(ShareActivityBean bean, ShareWebWindow mShareWebWindow) {
        // Fallback list; a null platform string makes split throw, the catch sets null, and the
        // next check turns that back into {"0"}.
        String[] platforms = {"0"};
        try {
            platforms = bean.getPlatform().split(",");
        } catch (Exception e) {
            if (DYEnvConfig.isDebug) {
                e.printStackTrace();
            }
            platforms = null;
        }

        // An empty array also falls back to {"0"}; an empty string, however, splits into {""},
        // which takes the single-platform branch below.
        if (platforms == null || platforms.length == 0) {
            platforms = new String[]{"0"};
        }

        // A single "0" offers a fixed platform list, a single other code shares straight to that
        // platform, and several codes are offered as given, e.g. "1,3" becomes {"1","3"}.
        if (platforms.length == 1) {
            if (platforms[0].equals("0")) {
                // The sixth platform code is offered only when the bean carries non-empty
                // yubadata.
                if (TextUtils.isEmpty(bean.yubadata)) {
                    mShareWebWindow.shareToPlatforms(new String[]{"1", "2", "3", "4", "5"});
                } else {
                    mShareWebWindow.shareToPlatforms(new String[]{"1", "2", "3", "4", "5", "6"});
                }
            } else {
                shareToPlatform(mShareWebWindow, ShareWebWindow.toShareType(platforms[0]));
            }
        } else {
            mShareWebWindow.shareToPlatforms(platforms);
        }
    }

    private static void shareToPlatform(ShareWebWindow shareWebWindow, DYShareType type) {
        // The screenshot type is skipped, so a single screenshot code shares nothing.
        if (type != DYShareType.DY_SCREEN_SHOT) {
            shareWebWindow.setShareType(type);
            shareWebWindow.share(type);
        }
    }

    public static void copyToClipboard(Activity ac, String callbackName, final JSONArray args, final CallbackContext context) {
        try {
            org.json.JSONObject data = (org.json.JSONObject) args.get(DEFAULT_FLAG);
            String text = data.optString("text");
            // The clipboard service comes from the application context, not from the passed
            // Activity.
            ClipboardManager cm = (ClipboardManager) DYEnvConfig.application.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != cm) {
                // The text is used as both the clip label and the clip content; a success reply is
                // sent only when the clipboard service was obtained.
                cm.setPrimaryClip(ClipData.newPlainText(text, text));
                SendDataUtils.sendResult(true, "", "", context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SendDataUtils.sendErrorMessage(e.getMessage(), context);
        }
    }
}
