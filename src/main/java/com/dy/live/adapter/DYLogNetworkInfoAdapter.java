/*
 * Copies the timing and metadata of one HTTP call into a fresh NetworkLogBean. Each of the two
 * source record types has its own method, because their getters are named differently. Both
 * methods fold the header and body phases into one request time and one response time.
 */
package com.dy.live.adapter;

import com.evmeto.lib.dylog.bean.NetworkLogBean;

/**
 * Turns the timing record of one HTTP call (from the okhttp helper or from the SDK's net layer)
 * into the bean NetworkLog writes to the DYLog file.
 */
public class DYLogNetworkInfoAdapter {

    public NetworkLogBean convert(com.zhy.http.okhttp.eventlistener.NetworkInfo info) {
        NetworkLogBean bean = new NetworkLogBean();
        bean.callTime = info.getCallTime();
        bean.dnsTime = info.getDnsTime();
        bean.tcpTime = info.getTcpTime();
        bean.sslTime = info.getSslTime();
        // Request time is header time plus body time; for example, 3 ms of headers and 12 ms of
        // body is logged as 15.
        bean.requestTime = info.getRequestHeadersTime() + info.getRequestBodyTime();
        bean.responseTime = info.getResponseHeadersTime() + info.getResponseBodyTime();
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
        return bean;
    }

    /**
     * The SDK record fills no cdn, network type or ip here, so those bean fields keep whatever the
     * new bean starts with; its connect address still fills connectIp.
     */
    public NetworkLogBean convertNetInfo(com.evmeto.sdk.net.eventlistener.NetworkInfo info) {
        NetworkLogBean bean = new NetworkLogBean();
        bean.callTime = info.getDuration();
        bean.dnsTime = info.getDnsDuration();
        bean.tcpTime = info.getConnectDuration();
        bean.sslTime = info.getSecureConnectDuration();
        bean.requestTime = info.getRequestHeadersDuration() + info.getRequestBodyDuration();
        // Response time is summed the same way: header duration plus body duration.
        bean.responseTime = info.getResponseHeadersDuration() + info.getResponseBodyDuration();
        bean.url = info.getUrl();
        bean.responseCode = info.getStatusCode();
        bean.error = info.getErrorMessage();
        bean.operator = info.getCarrier();
        bean.requestHeaders = info.getRequestHeaders();
        bean.responseHeaders = info.getResponseHeaderFields();
        bean.connectIp = info.getConnectAddress();
        bean.requestBodyLength = info.getRequestBodySize();
        bean.responseBodyLength = info.getResponseBodySize();
        return bean;
    }
}
