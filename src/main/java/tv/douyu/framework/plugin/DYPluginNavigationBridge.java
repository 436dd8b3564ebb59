/*
 * Gives plugins static entry points into host screens: H5 pages through the IModuleAppProvider
 * found via DYRouter, and host activities started directly. Calls that go through the provider do
 * nothing when no provider is registered.
 */
package tv.douyu.framework.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;

import tv.douyu.view.activity.SetupActivity;
import tv.douyu.vod.view.activity.VideoHomeActivity;

/**
 * 常用功能插件化bridge
 */

@Keep
public class DYPluginNavigationBridge {
    @DYPluginAPI
    public static void startH5WebActivity(int type) {
        IModuleAppProvider provider = DYRouter.getInstance()
                .navigation(IModuleAppProvider.class);
        if (provider != null) {
            // The page is opened from the application context, not from any context of the caller.
            provider.startH5WebActivity(DYEnvConfig.application, type);
        }
    }

    @DYPluginAPI
    public static void startVideoHome(Context context) {
        VideoHomeActivity.show(context);
    }

    @DYPluginAPI
    public static void startMyVideoActivity(Context context, boolean resultBack) {
    }

    @DYPluginAPI
    public static void startSetupActivity(Context context) {
        Intent intent = new Intent(context, SetupActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showNetworkDiagnosis(Context context) {
        IModuleAppProvider provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (provider != null) {
            boolean isInstall = provider.isNetDiagnosisInstalled();
            Bundle bundle = new Bundle();
            // pluginState records whether the diagnosis plugin is installed as "1" or "0", and the
            // same flag picks the diagnosis page or the anomaly help page.
            bundle.putString("pluginState", isInstall ? "1" : "0");
            provider.openH5Page(context, isInstall ? "/#/nav/n4/network-diagnosis" : "/#/nav/n4/network-anomaly-help", bundle);
        }
    }
}
