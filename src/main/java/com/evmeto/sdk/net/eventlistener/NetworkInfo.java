/*
 * Holds everything recorded about one OkHttp call: millisecond timestamps for each stage, stage
 * durations, sizes, headers, status and the network context at the end. DYNetworkInfoAnalysis
 * fills it in event by event and hands it to the listener once the call ends or fails. A timestamp
 * left at 0 means that event never fired. The stage duration getters return -1 when a stage
 * started but never ended, and otherwise return the stored duration, which is 0 for a stage that
 * never started.
 */
package com.evmeto.sdk.net.eventlistener;

public class NetworkInfo {
    /**
     * Set from the request at call start, then replaced by the response's request URL once
     * response headers arrive.
     */
    private String url;
    private long startTime;         //请求开始时间
    private long endTime;           //请求结束时间
    private long failedTime;        //请求失败时间
    private long dnsStartTime;      //dns解析开始时间
    private long dnsEndTime;        //dns解析结束时间
    private long connectStartTime;          //客户端连接服务器开始时间
    private long connectEndTime;            //客户端连接服务器结束时间
    private long secureConnectStartTime;    //安全连接开始时间
    private long secureConnectEndTime;      //安全连接结束时间
    private long connectFailedTime;             //连接服务器失败时间
    private long requestHeadersStartTime;       //请求头发送的开始时间
    private long requestHeadersEndTime;         //请求头发送的结束时间
    private long requestBodyStartTime;          //请求体发送的开始时间
    private long requestBodyEndTime;            //请求体发送的结束时间
    private long responseHeadersStartTime;      //响应头接收的开始时间
    private long responseHeadersEndTime;         //响应头接收的结束时间
    private long responseBodyStartTime;         //响应体接收的开始时间
    private long responseBodyEndTime;              //响应体接收结束时间
    private long responseBodySize;              //响应体大小
    private int statusCode;                     //http状态码
    private long requestBodySize;   //请求body数据的大小
    private String requestHeaders;  //请求headers
    private String responseHeaders; //响应headers
    private okhttp3.Headers responseHeaderFields;
    private long dnsDuration;       //dns解析耗时
    private long connectDuration;   //客户端连接服务器耗时
    private long secureConnectDuration; //安全连接耗时
    private long requestHeadersDuration;        //请求头发送耗时
    private long requestBodyDuration;           //请求体发送耗时
    private long responseHeadersDuration;       //响应头接收耗时
    private long responseBodyDuration;          //响应体接收耗时
    /**
     * Total time from call start to successful end; stays 0 for a failed call.
     */
    private long duration;
    /**
     * One of the labels from DYTelephonyManager.describeNetworkType, read when the call ends or
     * fails.
     */
    private String networkType;
    /**
     * Carrier name, empty string or no-SIM message, as returned by
     * DYTelephonyManager.getCarrierName.
     */
    private String carrier;
    /**
     * Message of the IOException that failed the call; null for a successful call or for an
     * exception without a message.
     */
    private String errorMessage;
    /**
     * Text of the most recent connect target, from InetSocketAddress.toString.
     */
    private String connectAddress;
    /**
     * Text form of the address list from the most recent DNS lookup.
     */
    private String dnsAddresses;
    /**
     * Value of the first configured identify header found in the response, or null if none
     * matched.
     */
    private String identifyHeader;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 0 for a failed call, which gets failedTime instead.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 0 for a call that completed; only recordCallFailed sets it.
     */
    public long getFailedTime() {
        return failedTime;
    }

    public void setFailedTime(long failedTime) {
        this.failedTime = failedTime;
    }

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    public void setDnsStartTime(long dnsStartTime) {
        this.dnsStartTime = dnsStartTime;
    }

    public long getDnsEndTime() {
        return dnsEndTime;
    }

    public void setDnsEndTime(long dnsEndTime) {
        this.dnsEndTime = dnsEndTime;
    }

    public long getConnectStartTime() {
        return connectStartTime;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public long getConnectEndTime() {
        return connectEndTime;
    }

    public void setConnectEndTime(long connectEndTime) {
        this.connectEndTime = connectEndTime;
    }

    public long getSecureConnectStartTime() {
        return secureConnectStartTime;
    }

    public void setSecureConnectStartTime(long secureConnectStartTime) {
        this.secureConnectStartTime = secureConnectStartTime;
    }

    public long getSecureConnectEndTime() {
        return secureConnectEndTime;
    }

    public void setSecureConnectEndTime(long secureConnectEndTime) {
        this.secureConnectEndTime = secureConnectEndTime;
    }

    /**
     * Set when a connect attempt fails; a later successful attempt does not clear it.
     */
    public long getConnectFailedTime() {
        return connectFailedTime;
    }

    public void setConnectFailedTime(long connectFailedTime) {
        this.connectFailedTime = connectFailedTime;
    }

    public long getRequestHeadersStartTime() {
        return requestHeadersStartTime;
    }

    public void setRequestHeadersStartTime(long requestHeadersStartTime) {
        this.requestHeadersStartTime = requestHeadersStartTime;
    }

    public long getRequestHeadersEndTime() {
        return requestHeadersEndTime;
    }

    public void setRequestHeadersEndTime(long requestHeadersEndTime) {
        this.requestHeadersEndTime = requestHeadersEndTime;
    }

    public long getRequestBodyStartTime() {
        return requestBodyStartTime;
    }

    public void setRequestBodyStartTime(long requestBodyStartTime) {
        this.requestBodyStartTime = requestBodyStartTime;
    }

    public long getRequestBodyEndTime() {
        return requestBodyEndTime;
    }

    public void setRequestBodyEndTime(long requestBodyEndTime) {
        this.requestBodyEndTime = requestBodyEndTime;
    }

    public long getResponseHeadersStartTime() {
        return responseHeadersStartTime;
    }

    public void setResponseHeadersStartTime(long responseHeadersStartTime) {
        this.responseHeadersStartTime = responseHeadersStartTime;
    }

    public long getResponseHeadersEndTime() {
        return responseHeadersEndTime;
    }

    public void setResponseHeadersEndTime(long responseHeadersEndTime) {
        this.responseHeadersEndTime = responseHeadersEndTime;
    }

    public long getResponseBodyStartTime() {
        return responseBodyStartTime;
    }

    public void setResponseBodyStartTime(long responseBodyStartTime) {
        this.responseBodyStartTime = responseBodyStartTime;
    }

    public long getResponseBodyEndTime() {
        return responseBodyEndTime;
    }

    public void setResponseBodyEndTime(long responseBodyEndTime) {
        this.responseBodyEndTime = responseBodyEndTime;
    }

    public long getResponseBodySize() {
        return responseBodySize;
    }

    public void setResponseBodySize(long responseBodySize) {
        this.responseBodySize = responseBodySize;
    }

    /**
     * 0 if the call failed before response headers were read.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 0 when the request body stage never ran.
     */
    public long getRequestBodySize() {
        return requestBodySize;
    }

    public void setRequestBodySize(long requestBodySize) {
        this.requestBodySize = requestBodySize;
    }

    public String getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(String requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public String getResponseHeaders() {
        return responseHeaders;
    }

    /**
     * Sets only the text; responseHeaderFields is left unchanged, so the two can then disagree.
     */
    public void setResponseHeaders(String responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    /** The response headers as received, for lookups by name; null before the headers arrive. */
    public okhttp3.Headers getResponseHeaderFields() {
        return responseHeaderFields;
    }

    /** Also keeps the text form returned by getResponseHeaders. */
    public void setResponseHeaderFields(okhttp3.Headers headers) {
        this.responseHeaderFields = headers;
        this.responseHeaders = headers == null ? null : headers.toString();
    }

    /**
     * 0 for failed calls, since only recordCallEnd sets it.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Example: DNS started at 1000 with no end gives -1; started at 1000 and ended at 1030 gives
     * the stored 30; never started gives 0.
     */
    public long getDnsDuration() {
        if(dnsStartTime!=0 && dnsEndTime==0){
            return -1;
        }
        return dnsDuration;
    }

    public void setDnsDuration(long dnsDuration) {
        this.dnsDuration = dnsDuration;
    }

    /**
     * A connect attempt that failed without a later success leaves connectEndTime at 0 and so
     * gives -1.
     */
    public long getConnectDuration() {
        if(connectStartTime!=0 && connectEndTime==0){
            return -1;
        }
        return connectDuration;
    }

    public void setConnectDuration(long connectDuration) {
        this.connectDuration = connectDuration;
    }

    /**
     * Gives 0 for plain-text connections, since the secure stage never starts.
     */
    public long getSecureConnectDuration() {
        if(secureConnectStartTime!=0 && secureConnectEndTime==0){
            return -1;
        }
        return secureConnectDuration;
    }

    public void setSecureConnectDuration(long secureConnectDuration) {
        this.secureConnectDuration = secureConnectDuration;
    }

    /**
     * -1 means header sending started but its end event never came, for example when the call
     * failed mid-send.
     */
    public long getRequestHeadersDuration() {
        if(requestHeadersStartTime!=0 && requestHeadersEndTime==0){
            return -1;
        }
        return requestHeadersDuration;
    }

    public void setRequestHeadersDuration(long requestHeadersDuration) {
        this.requestHeadersDuration = requestHeadersDuration;
    }

    /**
     * Calls without a request body never start this stage and give 0.
     */
    public long getRequestBodyDuration() {
        if(requestBodyStartTime!=0 && requestBodyEndTime==0){
            return -1;
        }
        return requestBodyDuration;
    }

    public void setRequestBodyDuration(long requestBodyDuration) {
        this.requestBodyDuration = requestBodyDuration;
    }

    /**
     * -1 when the wait for response headers began but none arrived.
     */
    public long getResponseHeadersDuration() {
        if(responseHeadersStartTime!=0 && responseHeadersEndTime==0){
            return -1;
        }
        return responseHeadersDuration;
    }

    public void setResponseHeadersDuration(long responseHeadersDuration) {
        this.responseHeadersDuration = responseHeadersDuration;
    }

    /**
     * Like the other stage getters, this checks the timestamps before the stored duration, so an
     * unfinished body read gives -1 whatever duration is stored.
     */
    public long getResponseBodyDuration() {
        if(responseBodyStartTime!=0 && responseBodyEndTime==0){
            return -1;
        }
        return responseBodyDuration;
    }

    public void setResponseBodyDuration(long responseBodyDuration) {
        this.responseBodyDuration = responseBodyDuration;
    }

    /**
     * Null until the call ends or fails.
     */
    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getConnectAddress() {
        return connectAddress;
    }

    public void setConnectAddress(String connectAddress) {
        this.connectAddress = connectAddress;
    }

    public String getDnsAddresses() {
        return dnsAddresses;
    }

    public void setDnsAddresses(String dnsAddresses) {
        this.dnsAddresses = dnsAddresses;
    }

    public String getIdentifyHeader() {
        return identifyHeader;
    }

    public void setIdentifyHeader(String identifyHeader) {
        this.identifyHeader = identifyHeader;
    }
}
