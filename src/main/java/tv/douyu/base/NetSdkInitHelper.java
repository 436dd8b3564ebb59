/*
 * Configures the networking SDK at startup, filling a SdkNetConfigParam with the API host, app
 * name, version flag, manifest channel, a generated user agent and the caller's callbacks and
 * runtime-data provider, then passing it to NetInitHelper.init together with the context.
 */
package tv.douyu.base;

import android.content.Context;
import android.os.Build;

import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYManifestUtil;
import com.evmeto.sdk.net.NetInitHelper;
import com.evmeto.sdk.net.RuntimeDataProvider;
import com.evmeto.sdk.net.SdkNetConfigParam;
import tv.douyu.network.DyNetworkBusinessManager;
import com.evmeto.sdk.net.eventlistener.AnalysisListener;
import com.orhanobut.logger.MasterLog;

import java.net.URLEncoder;

import tv.douyu.control.api.APIHelper;

public class NetSdkInitHelper {
   public static void initNetSdk(Context context,
                                 DyNetworkBusinessManager.LogUploadCallback logUploadCallback,
                                 AnalysisListener analysisListener,
                                 DyNetworkBusinessManager.UpdateTokenCallback updateTokenCallback,
                                 RuntimeDataProvider runtimeDataProvider){
       SdkNetConfigParam param = new SdkNetConfigParam();
       param.apiHost = APIHelper.API_HOST;
       param.appName = "twocy";
       param.ven = 1;
       param.channel = DYManifestUtil.getChannel();
       param.userAgent = buildUserAgent();

       param.ven = 1;
       param.logUploadCallback = logUploadCallback;
       param.updateTokenCallback = updateTokenCallback;
       param.analysisListener = analysisListener;
       param.runtimeDataProvider = runtimeDataProvider;
       NetInitHelper.init(context, false,param);
   }

    /**
     * Produces a string shaped like "android/<app version> (android <OS release>; ; <model>)".
     * Model and release are URL-encoded, so a model of "Pixel 5" appears as "Pixel+5". If encoding
     * throws, the warning is logged and that part stays empty instead of failing initialisation.
     */
    private static String buildUserAgent() {
        String model = "";
        try {
            model = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            MasterLog.warn(e);
        }

        String versionName = "";
        try {
            versionName = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {
            MasterLog.warn(e);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("android" + "/" + DYAppUtils.getVersionName());
        sb.append(" (");
        sb.append("android" + " " + versionName + ";");
        sb.append(" ;");
        sb.append(" " + model);
        sb.append(")");
        return sb.toString();
    }
}
