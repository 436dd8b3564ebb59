// Stand-in for okhttputils (zhy, app fork): the timings and facts of one call, filled by DYNetworkInfoAnalysis.
package com.zhy.http.okhttp.eventlistener;

import okhttp3.Headers;

public class NetworkInfo {
    private long callStartTime;
    private long callEndTime;
    private long callTime;
    private long callFailedTime;
    private long dnsStartTime;
    private long dnsEndTime;
    private long dnsTime;
    private long tcpStartTime;
    private long tcpEndTime;
    private long tcpTime;
    private long sslStartTime;
    private long sslEndTime;
    private long sslTime;
    private long connectFailedTime;
    private long requestHeadersStartTime;
    private long requestHeadersEndTime;
    private long requestHeadersTime;
    private long requestBodyStartTime;
    private long requestBodyEndTime;
    private long requestBodyLength;
    private long requestBodyTime;
    private long responseHeadersStartTime;
    private long responseHeadersEndTime;
    private long responseHeadersTime;
    private long responseBodyStartTime;
    private long responseBodyEndTime;
    private long responseBodyLength;
    private long responseBodyTime;
    private String url;
    private String ip;
    private String connectIp;
    private String requestHeaders;
    private String cdn;
    private String operator;
    private String error;
    private int responseCode;
    private int networkType;
    private Headers responseHeaders;
    public long getCallStartTime() { return callStartTime; }
    public void setCallStartTime(long callStartTime) { this.callStartTime = callStartTime; }
    public long getCallEndTime() { return callEndTime; }
    public void setCallEndTime(long callEndTime) { this.callEndTime = callEndTime; }
    public long getCallTime() { return callTime; }
    public void setCallTime(long callTime) { this.callTime = callTime; }
    public long getCallFailedTime() { return callFailedTime; }
    public void setCallFailedTime(long callFailedTime) { this.callFailedTime = callFailedTime; }
    public long getDnsStartTime() { return dnsStartTime; }
    public void setDnsStartTime(long dnsStartTime) { this.dnsStartTime = dnsStartTime; }
    public long getDnsEndTime() { return dnsEndTime; }
    public void setDnsEndTime(long dnsEndTime) { this.dnsEndTime = dnsEndTime; }
    public long getDnsTime() { return dnsTime; }
    public void setDnsTime(long dnsTime) { this.dnsTime = dnsTime; }
    public long getTcpStartTime() { return tcpStartTime; }
    public void setTcpStartTime(long tcpStartTime) { this.tcpStartTime = tcpStartTime; }
    public long getTcpEndTime() { return tcpEndTime; }
    public void setTcpEndTime(long tcpEndTime) { this.tcpEndTime = tcpEndTime; }
    public long getTcpTime() { return tcpTime; }
    public void setTcpTime(long tcpTime) { this.tcpTime = tcpTime; }
    public long getSslStartTime() { return sslStartTime; }
    public void setSslStartTime(long sslStartTime) { this.sslStartTime = sslStartTime; }
    public long getSslEndTime() { return sslEndTime; }
    public void setSslEndTime(long sslEndTime) { this.sslEndTime = sslEndTime; }
    public long getSslTime() { return sslTime; }
    public void setSslTime(long sslTime) { this.sslTime = sslTime; }
    public long getConnectFailedTime() { return connectFailedTime; }
    public void setConnectFailedTime(long connectFailedTime) { this.connectFailedTime = connectFailedTime; }
    public long getRequestHeadersStartTime() { return requestHeadersStartTime; }
    public void setRequestHeadersStartTime(long requestHeadersStartTime) { this.requestHeadersStartTime = requestHeadersStartTime; }
    public long getRequestHeadersEndTime() { return requestHeadersEndTime; }
    public void setRequestHeadersEndTime(long requestHeadersEndTime) { this.requestHeadersEndTime = requestHeadersEndTime; }
    public long getRequestHeadersTime() { return requestHeadersTime; }
    public void setRequestHeadersTime(long requestHeadersTime) { this.requestHeadersTime = requestHeadersTime; }
    public long getRequestBodyStartTime() { return requestBodyStartTime; }
    public void setRequestBodyStartTime(long requestBodyStartTime) { this.requestBodyStartTime = requestBodyStartTime; }
    public long getRequestBodyEndTime() { return requestBodyEndTime; }
    public void setRequestBodyEndTime(long requestBodyEndTime) { this.requestBodyEndTime = requestBodyEndTime; }
    public long getRequestBodyLength() { return requestBodyLength; }
    public void setRequestBodyLength(long requestBodyLength) { this.requestBodyLength = requestBodyLength; }
    public long getRequestBodyTime() { return requestBodyTime; }
    public void setRequestBodyTime(long requestBodyTime) { this.requestBodyTime = requestBodyTime; }
    public long getResponseHeadersStartTime() { return responseHeadersStartTime; }
    public void setResponseHeadersStartTime(long responseHeadersStartTime) { this.responseHeadersStartTime = responseHeadersStartTime; }
    public long getResponseHeadersEndTime() { return responseHeadersEndTime; }
    public void setResponseHeadersEndTime(long responseHeadersEndTime) { this.responseHeadersEndTime = responseHeadersEndTime; }
    public long getResponseHeadersTime() { return responseHeadersTime; }
    public void setResponseHeadersTime(long responseHeadersTime) { this.responseHeadersTime = responseHeadersTime; }
    public long getResponseBodyStartTime() { return responseBodyStartTime; }
    public void setResponseBodyStartTime(long responseBodyStartTime) { this.responseBodyStartTime = responseBodyStartTime; }
    public long getResponseBodyEndTime() { return responseBodyEndTime; }
    public void setResponseBodyEndTime(long responseBodyEndTime) { this.responseBodyEndTime = responseBodyEndTime; }
    public long getResponseBodyLength() { return responseBodyLength; }
    public void setResponseBodyLength(long responseBodyLength) { this.responseBodyLength = responseBodyLength; }
    public long getResponseBodyTime() { return responseBodyTime; }
    public void setResponseBodyTime(long responseBodyTime) { this.responseBodyTime = responseBodyTime; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getConnectIp() { return connectIp; }
    public void setConnectIp(String connectIp) { this.connectIp = connectIp; }
    public String getRequestHeaders() { return requestHeaders; }
    public void setRequestHeaders(String requestHeaders) { this.requestHeaders = requestHeaders; }
    public String getCdn() { return cdn; }
    public void setCdn(String cdn) { this.cdn = cdn; }
    public String getOperator() { return operator; }
    public void setOperator(String operator) { this.operator = operator; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public int getResponseCode() { return responseCode; }
    public void setResponseCode(int responseCode) { this.responseCode = responseCode; }
    public int getNetworkType() { return networkType; }
    public void setNetworkType(int networkType) { this.networkType = networkType; }
    public Headers getResponseHeaders() { return responseHeaders; }
    public void setResponseHeaders(Headers responseHeaders) { this.responseHeaders = responseHeaders; }
    /** Takes the headers in Headers.toString() form (one "name: value" a line). */
    public void setResponseHeaders(String text) {
        Headers.Builder b = new Headers.Builder();
        if (text != null) for (String line : text.split("\n")) if (line.indexOf(':') > 0) b.add(line);
        this.responseHeaders = b.build();
    }
}
