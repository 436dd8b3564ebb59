/*
 * Opens an activity that lives in a plugin, installing the plugin first when needed. Each entry
 * point asks RePlugin whether the plugin is installed; if it is, the method builds the intent and
 * starts it at once, and if not, it hands the same arguments to PluginDownloadActivity, which
 * downloads the plugin and then performs the same kind of launch. The three variants differ in how
 * the target is named: by plugin and activity name, by a Class, or by name with a result expected.
 */
package tv.douyu.framework.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.replugin.RePlugin;

/**
 * 插件化
 */

public class DYPlugin {

    /**
     * 启动插件中的activity
     */
    public static void startPluginActivity(Context context, String pluginName,
                                           String activityName, Bundle bundle) {
        boolean isInstall = RePlugin.isPluginInstalled(pluginName);
        if (isInstall) {
            Intent intent = new Intent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Starting an activity from a context that is not an Activity, such as the
            // application, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            RePlugin.startActivity(context, intent, pluginName, activityName);
        } else {
            PluginDownloadActivity.start(context, pluginName, activityName, bundle);
        }
    }

    /**
     * Intent(context, activity) names the class in the caller's package, so the class is started
     * with context.startActivity, and the download path passes its class name in dependence mode.
     */
    public static void startPluginActivityByClass(Context context, Class<?> activity,
                                                  String pluginName, Bundle bundle) {
        boolean isInstall = RePlugin.isPluginInstalled(pluginName);
        if (isInstall) {
            Intent intent = new Intent(context, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            PluginDownloadActivity.startActivityWithPlugin(context, pluginName, activity.getName(), bundle);
        }
    }

    public static void startPluginActivityForResult(Activity activity, String pluginName,
                                                    String activityName, Bundle bundle, int requestCode) {
        boolean isInstall = RePlugin.isPluginInstalled(pluginName);
        if (isInstall) {
            Intent intent = new Intent();
            // The component is the plugin name plus the activity name, the same form
            // PluginDownloadActivity sets up after a download in result mode.
            intent.setClassName(pluginName, activityName);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            RePlugin.startActivityForResult(activity, intent, requestCode);
        } else {
            PluginDownloadActivity.startForResult(activity, pluginName, activityName, bundle, requestCode);
        }
    }
}
