package tv.douyu.framework.plugin.plugins;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmeto.lib.base.DYEnvConfig;
import com.qihoo360.replugin.RePlugin;

import tv.douyu.framework.plugin.DYPlugin;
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
        if (binder != null) {
            ICSInterface serviceInterface = ICSInterface.Stub.asInterface(binder);
            try {
                serviceInterface.show();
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
     * 注销IM状态
     */
    public static void unregisterImState() {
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
