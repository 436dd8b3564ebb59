/*
 * Supplies the dot logging library with app version, device id, user id, network type, server time
 * and upload URLs, and turns dot batches into JSON that MakeUrlClient encrypts. Upload hosts come
 * from three fields: loadH1Config or setH1Host fill h1Host, h1Keys and dhHost, and the URL getters
 * fall back from h1Host to dhHost to the fixed report host. Exit dots are kept as one JSON string
 * under a single SpHelper key, which each save replaces.
 */
package com.evmeto.module.base;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.Dot;
import com.evmeto.dot.DotInterface;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.player.PlayerDot;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.http.MakeUrlClient;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tv.douyu.misc.helper.SpHelper;

public class DotInterfaceImpl implements DotInterface {
    private static final String TAG = "DotInterfaceImpl";

    IModuleUserProvider userProvider;

    private Application application;

    private List<String> h1Keys;
    private String h1Host;
    private String dhHost;

    public DotInterfaceImpl(Application application) {
        // The provider is looked up once here; if the router returns null, getUserId reports "0"
        // for the life of this object.
        this.userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        this.application = application;
    }

    @Override
    public String getAppVersion() {
        return "v" + DYAppUtils.getVersionName();
    }

    @Override
    public String getUuid() {
        return DYUUIDUtils.getUuid();
    }

    @Override
    public String getUserId() {
        // "0" is returned both with no provider and for a logged-out user.
        String uid = "0";
        if (userProvider == null) {
            return uid;
        }
        if (userProvider.isLogin()) {
            uid = userProvider.getUid();
        }
        return uid;
    }

    @Override
    public String getNetworkType() {
        return DYNetUtils.getNetworkType();
    }

    @Override
    public String encodeDotList(List<Dot> dots) {
        String jsonStr = JSON.toJSONString(dots);
        // An empty list serialises to "[]", so no encryption is done and an empty string is
        // returned instead.
        if ("[]".equals(jsonStr)) {
            return "";
        } else {
            return MakeUrlClient.getInstance().encrypt(application, jsonStr, "YOUR_DOT_SECRET_KEY");
        }
    }

    @Override
    public String encodeDotJson(String json) {
        // Only the exact text "[]" is skipped; any other string, even an empty-looking one with
        // spaces, is encrypted.
        if ("[]".equals(json)) {
            return "";
        } else {
            return MakeUrlClient.getInstance().encrypt(application, json, "YOUR_DOT_SECRET_KEY");
        }
    }

    @Override
    public String getEncryptionParam() {
        return EncryptionUtil.buildUserDevice();
    }

    @Override
    public String getReportUrl() {
        // With dhHost unset the URL is reportHost plus the query built from "fish2?"; with dhHost
        // set to, say, "h", it is "h" plus the query built from "?".
        return TextUtils.isEmpty(dhHost)
                ? DYHostAPI.reportHost + EncryptionUtil.buildQueryString("fish2?", null)
                : dhHost + EncryptionUtil.buildQueryString("?", null);
    }

    @Override
    public boolean isInPlayerPage() {
        // No top activity counts as not being in a player page; otherwise the page counts only if
        // it carries the player tag interface.
        Activity activity = DYActivityManager.getInstance().getTopActivity();
        if (activity == null) {
            return false;
        } else {
            return activity instanceof IDotClassTypeTag.IDotPlayerTag;
        }
    }

    /**
     * 暂存流量日志
     * @param map 流量日志
     */
    @Override
    public void saveExitDot(HashMap<Integer, Object> map) {
        // A null map is ignored, and a failure while serialising or storing is swallowed, so the
        // previously saved value stays.
        if (map != null) {
            try {
                String jsonMap = JSON.toJSONString(map);
                SpHelper spHelper = new SpHelper();
                spHelper.putString("app_exit_dot_save", jsonMap);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public HashMap<Integer, Object> loadExitDot() {
        SpHelper spHelper = new SpHelper();
        String jsonMap = spHelper.getString("app_exit_dot_save");
        // A missing or empty saved value gives null, and so does a string that fails to parse.
        if (TextUtils.isEmpty(jsonMap)) {
            return null;
        }
        HashMap<Integer, Object> map = null;
        try {
            map = JSON.parseObject(jsonMap, HashMap.class);
        } catch (Exception e) {
        }
        return map;
    }

    @Override
    public String getDotServerUrl() {
        return DYHostAPI.dotServerHost;
    }

    @Override
    public String encodePlayerDots(List<PlayerDot> playerDots) {
        String jsonStr = JSON.toJSONString(playerDots);
        if ("[]".equals(jsonStr)) {
            return "";
        } else {
            MasterLog.debug("dy_video_dot", jsonStr);
            return MakeUrlClient.getInstance().encrypt(application, jsonStr, "YOUR_DOT_SECRET_KEY");
        }
    }

    @Override
    public void logMessage(String tag, String msg) {
        MasterLog.debug(tag, msg);
    }

    @Override
    public String getLogUrl() {
        return DYHostAPI.logHost + EncryptionUtil.buildQueryString("?", null);
    }

    @Override
    public long getServerTime() {
        // The server time comes in seconds and is scaled to milliseconds in long arithmetic.
        return DYNetTime.getServerTimeSeconds() * 1000L;
    }

    @Override
    public String getConfigUrl() {
        return DYHostAPI.configHost + EncryptionUtil.buildQueryString("?", null);
    }

    @Override
    public void setH1Keys(List<String> keys) {
        // The caller's list is kept as given, not copied, and loadH1Config later replaces it.
        h1Keys = keys;
    }

    @Override
    public List<String> getH1Keys() {
        return h1Keys;
    }

    @Override
    public String getH1Url() {
        // Falls back to getReportUrl, so the chain is h1Host, then dhHost, then the fixed report
        // host.
        return TextUtils.isEmpty(h1Host)
                ? getReportUrl()
                : h1Host + EncryptionUtil.buildQueryString("?", null);
    }

    @Override
    public void setH1Host(String host) {
        h1Host = host;
    }

    @Override
    public void loadH1Config(String config) {
        try {
            // A config that fails to parse ends in the empty catch, and all three fields keep
            // their old values.
            HashMap map = JSON.parseObject(config, HashMap.class);
            if (map != null) {
                // A fresh list replaces any earlier keys, but h1Host and dhHost are overwritten
                // only when their keys are present.
                h1Keys = new ArrayList<>();
                Set<Map.Entry<String, String>> set = map.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    String key = entry.getKey();
                    String host = entry.getValue();
                    // Example: {"a":"h1","h1":"x","dh":"y"} gives h1Keys [a], h1Host "x", dhHost
                    // "y"; any key whose value is "h1" is collected.
                    if (TextUtils.equals("h1", host)) {
                        h1Keys.add(key);
                    }
                    if (TextUtils.equals("h1", key)) {
                        h1Host = host;
                    }
                    if (TextUtils.equals("dh", key)) {
                        dhHost = host;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
