package cn.com.norvarex.common.http;

import cn.com.norvarex.NorvarexRegisterLibsManager;
import cn.com.norvarex.Platform;
import cn.com.norvarex.common.http.base.IRequestConnect;
import cn.com.norvarex.common.utils.NorvarexReflectUtil;

/**
 * Makes request connections. Each call gives a new connection, attached to the platform when
 * there is one. A connection class the host registered takes the place of the built-in one.
 */
public class RequestFactory {

    public enum HttpPlugin {
        OK_HTTP
    }

    public static IRequestConnect createConnect(HttpPlugin plugin, Platform platform) {
        IRequestConnect connect = null;
        Class<? extends IRequestConnect> registered = NorvarexRegisterLibsManager.getRequestConnectClass();
        if (registered != null) {
            connect = (IRequestConnect) NorvarexReflectUtil.newInstance(registered.getName(), null, null);
        }
        if (connect == null) {
            connect = new OkHttpHelper();
        }
        if (platform != null) {
            connect.attach(platform);
        }
        return connect;
    }

}
