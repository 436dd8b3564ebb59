/*
 * Sends one tracking URL as a low-priority GET over a shared connector, optionally appending the
 * device's IMEI and Android id first. The outcome of each request is only logged.
 */
package cn.com.dalsano.zalrivik.norvarex.util.monitorutil;

import android.content.Context;
import android.text.TextUtils;

import cn.com.norvarex.common.http.HttpRequest;
import cn.com.norvarex.common.http.RequestFactory;
import cn.com.norvarex.common.http.base.IRequestConnect;
import cn.com.norvarex.common.http.base.IRequestHandler;
import cn.com.norvarex.common.http.base.IResponse;
import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.priority.Priority;
import cn.com.norvarex.common.utils.NorvarexDeviceUtil;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.keep.LiveOsManager;

/**
 * @desc 负责发送监测请求的类。
 */
class SendMonitorUtil {

    /**
     * This is created once when the class loads and reads LiveOsManager.sLivePlatform at that
     * moment. If the platform is set later, this connector does not pick it up.
     */
    private static IRequestConnect requestConnect = RequestFactory.createConnect(RequestFactory.HttpPlugin.OK_HTTP, LiveOsManager.sLivePlatform);

    /**
     * 发送监测链接
     * @param monitorUrl 监测链接
     * @param sendWithId 监测URL点后是否需要接设备号
     */
    protected static void sendMonitorUrl(final Context context, String monitorUrl, boolean sendWithId) {
        // An empty or null URL sends nothing and only logs.
        if (TextUtils.isEmpty(monitorUrl)) {
            NorvarexLog.e("检测链接为null");
        } else {
            StringBuilder urlBuilder = new StringBuilder(monitorUrl);
            String imei,androidId;
            if (sendWithId) {   //需要添加设备号
                imei = NorvarexDeviceUtil.getImei(context);
                androidId = NorvarexDeviceUtil.getAndroidId(context);
                urlBuilder.append("0a0,0c");
                urlBuilder.append(imei);
                urlBuilder.append(",0d");
                urlBuilder.append(androidId);
            }
            Request request = HttpRequest.get(urlBuilder.toString());
            // Low priority lets these tracking calls yield to other requests the connector has
            // queued.
            request.setPriority(Priority.LOW);
            requestConnect.connect(request, new IRequestHandler.RequestHandlerAdapter() {
                @Override
                public void requestFinish(Request request, final IResponse iResponse) {
                    NorvarexLog.e("监测成功");
                }

                @Override
                public void requestError(Request request, Exception volleyError) {
                    NorvarexLog.i("监测失败"+volleyError.toString());
                }
            });
        }
    }


}
