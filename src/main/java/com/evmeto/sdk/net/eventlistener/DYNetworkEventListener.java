/*
 * Forwards each OkHttp call lifecycle event to the static recorders in DYNetworkInfoAnalysis,
 * which keep one timing record per Call. A call gets a record only if callStart created it, so
 * later events for an unrecorded call are ignored. The Context given at construction is passed
 * through for the identify-header config and for the network and carrier lookups. The listener set
 * by setListener receives the finished record from callEnd or callFailed. The instance keeps no
 * per-call state of its own, so one instance can serve many calls at once.
 */
package com.evmeto.sdk.net.eventlistener;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evmeto.sdk.net.DYHostAPI;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于okhttp的网络事件监听
 *
 */
public class DYNetworkEventListener extends EventListener{

    /**
     * Handed to the recorder when response headers arrive and when the call ends or fails; held
     * for the life of this listener.
     */
    private Context context;
    /**
     * Receives each finished record; may stay null, in which case records are still built and then
     * dropped.
     */
    private AnalysisListener listener;

    public DYNetworkEventListener(Context context) {
        this.context = context;
    }

    public void setListener(AnalysisListener listener) {
        this.listener = listener;
    }

    /**
     * 在调用被加入到执行队列之前被立刻调用
     */
    @Override
    public void callStart(Call call) {
        // Calls whose URL contains DYHostAPI.dotCounterUrl get no map entry, so every later
        // recorder for them finds null and does nothing, and they are never reported.
        if(!call.request().url().toString().contains(DYHostAPI.dotCounterUrl)){
            DYNetworkInfoAnalysis.recordCallStart(call);
        }
    }

    /**
     * 执行DNS查询之前调用
     */
    @Override
    public void dnsStart(Call call, String domainName) {
        DYNetworkInfoAnalysis.recordDnsStart(call);
    }

    /**
     * 执行DNS查询之后调用
     */
    @Override
    public void dnsEnd(Call call, String domainName, @Nullable List<InetAddress> inetAddressList) {
        DYNetworkInfoAnalysis.recordDnsEnd(call, inetAddressList);
    }

    /**
     * 即将建立新连接时调用此方法
     */
    @Override
    public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
        // Stores the target as InetSocketAddress text; if OkHttp tries several routes, each
        // attempt overwrites the start time and the address.
        DYNetworkInfoAnalysis.recordConnectStart(call, address.toString());
    }

    @Override
    public void secureConnectStart(Call call) {
        DYNetworkInfoAnalysis.recordSecureConnectStart(call);
    }

    /**
     * Only the end time is kept; the handshake details are not recorded.
     */
    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        DYNetworkInfoAnalysis.recordSecureConnectEnd(call);
    }

    /**
     * 连接建立完成之后调用
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress address, @Nullable Proxy proxy, @Nullable Protocol protocol) {
        DYNetworkInfoAnalysis.recordConnectEnd(call);
    }


    /**
     * Only the failure time is kept; the exception is not recorded here.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress address, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException exception) {
        DYNetworkInfoAnalysis.recordConnectFailed(call);
    }

    /**
     * 发送request headers之前调用
     */
    @Override
    public void requestHeadersStart(Call call) {
        DYNetworkInfoAnalysis.recordRequestHeadersStart(call);
    }

    /**
     * 发送request headers之后调用
     */
    @Override
    public void requestHeadersEnd(Call call, Request request) {
        // Headers are stored as one text block, in the form Headers.toString produces.
        DYNetworkInfoAnalysis.recordRequestHeadersEnd(call, request.headers().toString());
    }

    /**
     * request body发送到服务器之前调用
     */
    @Override
    public void requestBodyStart(Call call) {
        DYNetworkInfoAnalysis.recordRequestBodyStart(call);
    }

    /**
     * request body发送到服务器之后调用
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        DYNetworkInfoAnalysis.recordRequestBodyEnd(call, byteCount);
    }

    /**
     * 读取response之前调用
     */
    @Override
    public void responseHeadersStart(Call call) {
        DYNetworkInfoAnalysis.recordResponseHeadersStart(call);
    }

    /**
     * 读取response之后调用
     */
    @Override
    public void responseHeadersEnd(Call call, Response r) {
        // Passes the URL of the request that produced this response, which replaces the URL stored
        // at call start, plus the context used to read the identify-header names.
        DYNetworkInfoAnalysis.recordResponseHeadersEnd(call, r.code(), r.headers(), r.request().url().toString(), context);
    }

    /**
     * 读取response body之前调用
     */
    @Override
    public void responseBodyStart(Call call) {
        DYNetworkInfoAnalysis.recordResponseBodyStart(call);
    }

    /**
     * 读到response body之后调用
     * @param byteCount    读取的字节数
     */
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        DYNetworkInfoAnalysis.recordResponseBodyEnd(call, byteCount);
    }

    /**
     * 请求完成之后调用
     */
    @Override
    public void callEnd(Call call) {
        // OkHttp fires this last for a successful call; the recorder removes the record from its
        // map and then hands it to the listener.
        DYNetworkInfoAnalysis.recordCallEnd(call, context, listener);
    }

    /**
     * 请求失败后调用
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        // Ends the call in place of callEnd: the record is removed and reported with the
        // exception's message instead of a total duration.
        DYNetworkInfoAnalysis.recordCallFailed(call, ioe, context, listener);
    }
}
