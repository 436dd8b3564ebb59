/*
 * Keeps one NetworkInfo per in-flight OkHttp Call in a static concurrent map and fills in
 * timestamps, sizes and headers as lifecycle events arrive. recordCallStart is the only method
 * that creates an entry; every other recorder looks the Call up and does nothing if it is absent.
 * Each end recorder stamps the current time and computes its stage duration as end minus the start
 * stored earlier. recordCallEnd and recordCallFailed remove the entry, add network type and
 * carrier from DYTelephonyManager, and pass the record to the AnalysisListener. Because the map is
 * static, every listener in the process shares it.
 */
package com.evmeto.sdk.net.eventlistener;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Headers;

public class DYNetworkInfoAnalysis {

    /**
     * ConcurrentHashMap lets events for different calls be recorded from different threads at
     * once; entries leave only through recordCallEnd or recordCallFailed.
     */
    private static ConcurrentHashMap<Call,NetworkInfo> infos = new ConcurrentHashMap<>();

    /**
     * A fresh record replaces any existing entry for the same Call, so any earlier timings for it
     * are dropped.
     */
    public static void recordCallStart(Call call) {
        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.setStartTime(System.currentTimeMillis());
        networkInfo.setUrl(call.request().url().toString());
        infos.put(call,networkInfo);
    }

    public static void recordDnsStart(Call call) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setDnsStartTime(System.currentTimeMillis());
        }
    }

    public static void recordDnsEnd(Call call, List<InetAddress> inetAddressList) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setDnsEndTime(System.currentTimeMillis());
            // Example: a start of 1000 ms and an end of 1045 ms give a DNS duration of 45 ms.
            networkInfo.setDnsDuration(networkInfo.getDnsEndTime()-networkInfo.getDnsStartTime());
            // The resolved addresses are kept only as the list's text form.
            networkInfo.setDnsAddresses(inetAddressList.toString());
        }
    }

    public static void recordConnectStart(Call call, String address) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setConnectStartTime(System.currentTimeMillis());
            networkInfo.setConnectAddress(address);
        }
    }

    public static void recordConnectEnd(Call call) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setConnectEndTime(System.currentTimeMillis());
            // When the connection is secure, this span includes the handshake, because connectEnd
            // follows secureConnectEnd; the handshake is also timed on its own below.
            networkInfo.setConnectDuration(networkInfo.getConnectEndTime()-networkInfo.getConnectStartTime());
        }
    }

    public static void recordSecureConnectStart(Call call) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setSecureConnectStartTime(System.currentTimeMillis());
        }
    }

    public static void recordSecureConnectEnd(Call call) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setSecureConnectEndTime(System.currentTimeMillis());
            networkInfo.setSecureConnectDuration(networkInfo.getSecureConnectEndTime()-networkInfo.getSecureConnectStartTime());
        }
    }

    public static void recordConnectFailed(Call call) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            // A failed attempt leaves connectEndTime at 0, so getConnectDuration reports -1 unless
            // a later attempt completes.
            networkInfo.setConnectFailedTime(System.currentTimeMillis());
        }
    }

    public static void recordRequestHeadersStart(Call call) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setRequestHeadersStartTime(System.currentTimeMillis());
        }
    }

    public static void recordRequestHeadersEnd(Call call, String requestHeaders) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setRequestHeaders(requestHeaders);
            networkInfo.setRequestHeadersEndTime(System.currentTimeMillis());
            networkInfo.setRequestHeadersDuration(networkInfo.getRequestHeadersEndTime()-networkInfo.getRequestHeadersStartTime());
        }
    }

    public static void recordRequestBodyStart(Call call) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setRequestBodyStartTime(System.currentTimeMillis());
        }
    }

    public static void recordRequestBodyEnd(Call call, long byteCount) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setRequestBodyEndTime(System.currentTimeMillis());
            networkInfo.setRequestBodySize(byteCount);
            networkInfo.setRequestBodyDuration(networkInfo.getRequestBodyEndTime()-networkInfo.getRequestBodyStartTime());
        }
    }

    public static void recordResponseHeadersStart(Call call) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setResponseHeadersStartTime(System.currentTimeMillis());
        }
    }

    public static void recordResponseHeadersEnd(Call call, int statusCode, Headers headers,String url,Context context) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            // Overwrites the URL taken at call start with the one from the response's request.
            networkInfo.setUrl(url);
            networkInfo.setResponseHeaderFields(headers);
            networkInfo.setStatusCode(statusCode);
            networkInfo.setResponseHeadersEndTime(System.currentTimeMillis());
            networkInfo.setResponseHeadersDuration(networkInfo.getResponseHeadersEndTime()-networkInfo.getResponseHeadersStartTime());
            //记录第一个存在的自定义标识header
            String[] identifies = new NetworkAnalysisManager(context).getConfig().identifyHeaders;
            // Names are tried in config order and the first one present in the response wins.
            // Example: with names A then B and only B sent, B's value is stored. If none is
            // present, identifyHeader stays null.
            for (String identify : identifies){
                String identifyValue = headers.get(identify);
                if(identifyValue!=null){
                    networkInfo.setIdentifyHeader(identifyValue);
                    break;
                }
            }

        }
    }

    public static void recordResponseBodyStart(Call call) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setResponseBodyStartTime(System.currentTimeMillis());
        }
    }

    public static void recordResponseBodyEnd(Call call, long byteCount) {
        NetworkInfo networkInfo = infos.get(call);
        if(networkInfo!=null){
            networkInfo.setResponseBodyEndTime(System.currentTimeMillis());
            networkInfo.setResponseBodySize(byteCount);
            networkInfo.setResponseBodyDuration(networkInfo.getResponseBodyEndTime()-networkInfo.getResponseBodyStartTime());
        }
    }

    public static void recordCallEnd(Call call, Context context, AnalysisListener listener) {
        NetworkInfo networkInfo = infos.get(call);
        // Removing before reporting keeps the map limited to calls still in flight; a second end
        // event for the same Call finds nothing and reports nothing.
        infos.remove(call);
        if(networkInfo!=null){
            networkInfo.setEndTime(System.currentTimeMillis());
            // Total time since callStart; for example, a start of 1000 and an end of 1320 give 320
            // ms.
            networkInfo.setDuration(networkInfo.getEndTime()-networkInfo.getStartTime());
            // Network type and carrier are read when the call ends, not when it started.
            networkInfo.setNetworkType(DYTelephonyManager.describeNetworkType(DYTelephonyManager.getNetworkType(context)));
            networkInfo.setCarrier(DYTelephonyManager.getCarrierName(context));
            if(listener!=null) {
                listener.analysisNetworkInfo(networkInfo);
            }
        }
    }

    public static void recordCallFailed(Call call, IOException ioe, Context context, AnalysisListener listener) {
        NetworkInfo networkInfo = infos.get(call);
        // As in recordCallEnd, the entry is removed first, so the call is reported at most once.
        infos.remove(call);
        if(networkInfo!=null){
            // No endTime or duration is set on failure, so both stay 0 and failedTime marks when
            // the call ended.
            networkInfo.setFailedTime(System.currentTimeMillis());
            networkInfo.setNetworkType(DYTelephonyManager.describeNetworkType(DYTelephonyManager.getNetworkType(context)));
            networkInfo.setCarrier(DYTelephonyManager.getCarrierName(context));
            // getMessage may return null, in which case errorMessage stays null.
            networkInfo.setErrorMessage(ioe.getMessage());
            if(listener!=null) {
                listener.analysisNetworkInfo(networkInfo);
            }
        }
    }

}
