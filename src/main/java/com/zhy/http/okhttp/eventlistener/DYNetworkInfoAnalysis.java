/*
 * Records per-call network timings in a static map keyed by OkHttp Call, shared by every listener
 * instance. onCallStart creates the entry, and each later phase method looks it up and does
 * nothing if it is absent. Start handlers stamp a time, and end handlers stamp a time and store
 * end minus start, so a phase's start must reach the same call before its end. onCallEnd or
 * onCallFailed removes the entry and passes it to analysisLog, which copies the fields into a
 * NetworkLogBean for NetworkLog.
 */
package com.zhy.http.okhttp.eventlistener;

import android.content.Context;

import com.evmeto.lib.dylog.bean.NetworkLogBean;
import com.evmeto.lib.dylog.log.NetworkLog;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Headers;

public class DYNetworkInfoAnalysis {
    /**
     * Entries exist only between onCallStart and onCallEnd or onCallFailed. ConcurrentHashMap lets
     * calls running on different threads add and remove entries at the same time.
     */
    private static ConcurrentHashMap<Call, NetworkInfo> cache = new ConcurrentHashMap<>();

    public static void onCallStart(Call call) {
        NetworkInfo item = new NetworkInfo();
        item.setCallStartTime(System.currentTimeMillis());
        // This initial URL may be replaced in onResponseHeadersEnd.
        item.setUrl(call.request().url().toString());
        cache.put(call, item);
    }

    public static void onDnsStart(Call call) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setDnsStartTime(System.currentTimeMillis());
        }
    }

    public static void onDnsEnd(Call call, List<InetAddress> inetAddressList) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setDnsEndTime(System.currentTimeMillis());
            // Duration in milliseconds from the two wall-clock stamps, e.g. start 1000 and end
            // 1045 gives dnsTime 45.
            item.setDnsTime(item.getDnsEndTime() - item.getDnsStartTime());
            // Stores the text of the whole resolved address list. The address actually used is
            // recorded separately in onConnectStart.
            item.setIp(inetAddressList.toString());
        }
    }

    public static void onConnectStart(Call call, String ip) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setTcpStartTime(System.currentTimeMillis());
            item.setConnectIp(ip);
        }
    }

    public static void onConnectEnd(Call call) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setTcpEndTime(System.currentTimeMillis());
            // OkHttp reports the TLS handshake between connectStart and connectEnd, so tcpTime
            // includes the sslTime measured below.
            item.setTcpTime(item.getTcpEndTime() - item.getTcpStartTime());
        }
    }

    public static void onSecureConnectStart(Call call) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setSslStartTime(System.currentTimeMillis());
        }
    }

    public static void onSecureConnectEnd(Call call) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setSslEndTime(System.currentTimeMillis());
            item.setSslTime(item.getSslEndTime() - item.getSslStartTime());
        }
    }

    public static void onConnectFailed(Call call) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            // No duration is computed and the entry is not removed, so later connect attempts
            // overwrite the TCP fields.
            item.setConnectFailedTime(System.currentTimeMillis());
        }
    }

    public static void onRequestHeadersStart(Call call) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setRequestHeadersStartTime(System.currentTimeMillis());
        }
    }

    public static void onRequestHeadersEnd(Call call, String requestHeaders) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setRequestHeaders(requestHeaders);
            item.setRequestHeadersEndTime(System.currentTimeMillis());
            // Measures from onRequestHeadersStart to this point. The same subtraction pattern as
            // DNS applies.
            item.setRequestHeadersTime(item.getRequestHeadersEndTime() - item.getRequestHeadersStartTime());
        }
    }

    public static void onRequestBodyStart(Call call) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setRequestBodyStartTime(System.currentTimeMillis());
        }
    }

    public static void onRequestBodyEnd(Call call, long requestBodyLength) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setRequestBodyEndTime(System.currentTimeMillis());
            item.setRequestBodyLength(requestBodyLength);
            // The byte count comes from OkHttp's requestBodyEnd event.
            item.setRequestBodyTime(item.getRequestBodyEndTime() - item.getRequestBodyStartTime());
        }
    }

    public static void onResponseHeadersStart(Call call) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setResponseHeadersStartTime(System.currentTimeMillis());
        }
    }

    public static void onResponseHeadersEnd(Call call, int code, Headers responseHeaders, String url, Context context) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            // Overwrites the URL captured at call start with the one from the response's request.
            item.setUrl(url);
            item.setResponseHeaders(responseHeaders.toString());
            item.setResponseCode(code);
            item.setResponseHeadersEndTime(System.currentTimeMillis());
            item.setResponseHeadersTime(item.getResponseHeadersEndTime() - item.getResponseHeadersStartTime());
            // A new OkhttpNetworkAnalysisManager is constructed on every response-headers event to
            // read the configured CDN header names.
            String[] cdn_node_names = new OkhttpNetworkAnalysisManager(context).getVersion().cdn_node_header_name;

            // first configured CDN header present in the response wins
            for (String s : cdn_node_names) {
                // Headers.get matches names case-insensitively and returns the last value if the
                // header repeats. If no configured name is present, no CDN is set.
                String cdn = responseHeaders.get(s);
                if (cdn != null) {
                    item.setCdn(cdn);
                    break;
                }
            }
        }
    }

    public static void onResponseBodyStart(Call call) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setResponseBodyStartTime(System.currentTimeMillis());
        }
    }

    public static void onResponseBodyEnd(Call call, long responseBodyLength) {
        NetworkInfo item = cache.get(call);
        if (item != null) {
            item.setResponseBodyEndTime(System.currentTimeMillis());
            item.setResponseBodyLength(responseBodyLength);
            // Same pattern as the request body: end minus start, plus the byte count.
            item.setResponseBodyTime(item.getResponseBodyEndTime() - item.getResponseBodyStartTime());
        }
    }

    public static void onCallEnd(Call call, Context context) {
        NetworkInfo item = cache.get(call);
        // The entry is removed before logging, so any event arriving after this for the same call
        // finds nothing and is ignored.
        cache.remove(call);
        if (item != null) {
            item.setCallEndTime(System.currentTimeMillis());
            // callTime is set only on success. onCallFailed records callFailedTime instead and
            // never sets callTime.
            item.setCallTime(item.getCallEndTime() - item.getCallStartTime());
            item.setNetworkType(DYTelephonyManager.getNetworkType(context));
            item.setOperator(DYTelephonyManager.getOperator(context));
            analysisLog(item);
        }
    }

    public static void onCallFailed(Call call, IOException ioe, Context context) {
        NetworkInfo item = cache.get(call);
        cache.remove(call);
        if (item != null) {
            item.setCallFailedTime(System.currentTimeMillis());
            item.setNetworkType(DYTelephonyManager.getNetworkType(context));
            item.setOperator(DYTelephonyManager.getOperator(context));
            // Throwable.getMessage() may return null, in which case the logged error is null.
            item.setError(ioe.getMessage());
            analysisLog(item);
        }
    }

    private static void analysisLog(NetworkInfo info) {
        NetworkLogBean bean = new NetworkLogBean();
        bean.callTime = info.getCallTime();
        bean.dnsTime = info.getDnsTime();
        bean.tcpTime = info.getTcpTime();
        bean.sslTime = info.getSslTime();
        // Request time is the sum of header and body durations. Any negative sum collapses to -1,
        // e.g. -3 becomes -1, while 0 and positive sums pass through unchanged. callTime, dnsTime,
        // tcpTime and sslTime are copied without this clamp.
        bean.requestTime = info.getRequestHeadersTime() + info.getRequestBodyTime();
        if (bean.requestTime < 0) {
            bean.requestTime = -1;
        }
        // The same clamp is applied to the sum of response header and body durations.
        bean.responseTime = info.getResponseHeadersTime() + info.getResponseBodyTime();
        if (bean.responseTime < 0) {
            bean.responseTime = -1;
        }
        bean.cdn = info.getCdn();
        bean.networkType = info.getNetworkType();
        bean.url = info.getUrl();
        bean.responseCode = info.getResponseCode();
        bean.error = info.getError();
        bean.operator = info.getOperator();
        bean.ip = info.getIp();
        bean.requestHeaders = info.getRequestHeaders();
        bean.responseHeaders = info.getResponseHeaders();
        bean.connectIp = info.getConnectIp();
        bean.requestBodyLength = info.getRequestBodyLength();
        bean.responseBodyLength = info.getResponseBodyLength();
        NetworkLog.logInfo(bean);
    }
}
