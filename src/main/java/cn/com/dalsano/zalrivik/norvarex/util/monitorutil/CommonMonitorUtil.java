/*
 * Sends the exposure or click tracking requests for a list of monitors. For each monitor, it
 * passes the matching URL and that monitor's flag for appending device ids to SendMonitorUtil. A
 * null or empty list only logs an error.
 */
package cn.com.dalsano.zalrivik.norvarex.util.monitorutil;

import android.content.Context;

import cn.com.dalsano.zalrivik.norvarex.entry.monitors.Monitor;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.keep.LiveOsManager;

import java.util.List;

/**
 * 发送曝光和点击监测请求。
 */
public class CommonMonitorUtil {

    public static void sendExposureMonitors(Context context, List<Monitor> exposureMonitors) {
        if (exposureMonitors != null && !exposureMonitors.isEmpty()) {
            try {
                boolean sendWithId;
                // The try block wraps the whole loop, so an exception stops it. Monitors after the
                // failing one are not sent, and the exception is reported under the tag
                // "MonitorUtil".
                for (Monitor monitor : exposureMonitors) {
                    sendWithId = monitor.isAdmaster();
                    SendMonitorUtil.sendMonitorUrl(context, monitor.getView(), sendWithId);
                }
            } catch (Exception e) {
                LiveOsManager.sLivePlatform.getReport().report("MonitorUtil", e);
            }
        } else {
            NorvarexLog.e("曝光监测链接为null");
        }
    }


    public static void sendClickMonitors(Context context, List<Monitor> clickMonitors) {
        if (clickMonitors != null && !clickMonitors.isEmpty()) {
            try {
                for (Monitor monitor : clickMonitors) {
                    // Same as the exposure loop, but it sends each monitor's click URL instead of
                    // its view URL.
                    SendMonitorUtil.sendMonitorUrl(context, monitor.getClick(), monitor.isAdmaster());
                }
            } catch (Exception e) {
                LiveOsManager.sLivePlatform.getReport().report("MonitorUtil", e);
            }
        } else {
            NorvarexLog.e("点击监测链接为null");
        }
    }

}
