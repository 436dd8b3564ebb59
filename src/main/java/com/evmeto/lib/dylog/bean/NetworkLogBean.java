package com.evmeto.lib.dylog.bean;

import okhttp3.Headers;

/**
 * One network call for NetworkLog: phase times in ms (-1 when unknown), the target, the result
 * and the sizes.
 */
public class NetworkLogBean {
    public long callTime;
    public long dnsTime;
    public long tcpTime;
    public long sslTime;
    public long requestTime;
    public long responseTime;
    public String cdn;
    public int networkType;
    public String url;
    public int responseCode;
    public String error;
    public String operator;
    public String ip;
    public String requestHeaders;
    public Headers responseHeaders;
    public String connectIp;
    public long requestBodyLength;
    public long responseBodyLength;
}
