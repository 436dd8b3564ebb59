/*
 * Host-side access to the CustomerService plugin through its "im" binder, wrapped as ICSInterface.
 * The unregister and unread-count calls first require the plugin to be installed and running;
 * otherwise they do nothing or return zero. show() tries the binder first and, if that fails,
 * launches the plugin's default activity. loadCustomerService downloads the plugin through
 * PluginDownloader when it is not installed. Remote failures are swallowed and only printed in
 * debug builds.
 */
package tv.douyu.framework.plugin.plugins;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmeto.lib.base.DYEnvConfig;
import com.orhanobut.logger.MasterLog;
import com.qihoo360.replugin.RePlugin;

import tv.douyu.framework.plugin.DYPlugin;
import tv.douyu.framework.plugin.download.PluginDownloadCallback;
import tv.douyu.framework.plugin.download.PluginDownloader;
import tv.douyu.plugin.customerservice.ICSInterface;

public class PluginCustomerService {
    public static final String PLUGIN_NAME = "CustomerService";
    public static final String BINDER_NAME = "im";

    /**
     * 打开客服页面
     *
     * @param context 上下文
     */
    public static void show(Activity context) {
        // 连接bind
        IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
        // A null binder or a RemoteException both fall through to launching the plugin activity
        // below.
        if (binder != null) {
            ICSInterface serviceInterface = ICSInterface.Stub.asInterface(binder);
            try {
                serviceInterface.show();
                // Returning here keeps the plugin page from also opening when the binder call
                // worked.
                return;
            } catch (RemoteException e) {
                if (DYEnvConfig.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        // 没有成功则打开插件界面
        DYPlugin.startPluginActivity(context, PLUGIN_NAME, null, null);
    }

    /**
     * Gets the plugin ready (after login): a missing plugin is downloaded, installed and preloaded,
     * so its IM and unread count work without opening the page first.
     */
    public static void loadCustomerService() {
        // An installed plugin skips this entirely. The download callback does nothing on success
        // and only logs the error code on failure.
        if (!RePlugin.isPluginInstalled(PLUGIN_NAME)) {
            PluginDownloader.getInstance().download(PLUGIN_NAME, new PluginDownloadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int errorCode) {
                    MasterLog.debug("plugin download error... errorCode is:", errorCode);
                }
            });
        }
    }

    /**
     * 注销IM状态
     */
    public static void unregisterImState() {
        // Nothing happens unless the plugin is both installed and running, and a null binder is
        // skipped silently.
        if (RePlugin.isPluginInstalled(PLUGIN_NAME) && RePlugin.isPluginRunning(PLUGIN_NAME)) {
            IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
            if (binder != null) {
                ICSInterface serviceInterface = ICSInterface.Stub.asInterface(binder);
                try {
                    serviceInterface.unRegisterImState();
                } catch (RemoteException e) {
                    if (DYEnvConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when the plugin is not installed or not running, when the binder is null or when
     * the remote call fails. Callers cannot tell these cases apart from having no unread messages.
     */
    public static int getUnReadMessageCount() {
        int count = 0;
        if (RePlugin.isPluginInstalled(PLUGIN_NAME) && RePlugin.isPluginRunning(PLUGIN_NAME)) {
            IBinder binder = RePlugin.fetchBinder(PLUGIN_NAME, BINDER_NAME);
            if (binder != null) {
                ICSInterface serviceInterface = ICSInterface.Stub.asInterface(binder);
                try {
                    count = serviceInterface.getUnReadMessageCount();
                } catch (RemoteException e) {
                    if (DYEnvConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return count;
    }

}
