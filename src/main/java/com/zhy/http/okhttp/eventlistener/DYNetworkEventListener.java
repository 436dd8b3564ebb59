/*
 * Forwards each OkHttp call lifecycle event to the static tracker DYNetworkInfoAnalysis, which
 * keeps per-call timings keyed by the Call object. Events arrive in OkHttp's order, from callStart
 * through DNS, connect, TLS, request and response phases, and end with callEnd or callFailed. The
 * stored Context is passed only to the response-headers, call-end and call-failed handlers, which
 * need it for CDN header configuration and network type and operator lookups.
 */
package com.zhy.http.okhttp.eventlistener;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evmeto.lib.net.DYHostAPI;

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

public class DYNetworkEventListener extends EventListener {
    /**
     * Held for the listener's lifetime and passed to every handler that needs device or
     * configuration data.
     */
    private Context context;

    public DYNetworkEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void callStart(Call call) {
        // Calls whose URL contains DYHostAPI.logHost get no tracker entry, so every later event for them
        // finds nothing and no log is written.
        if (!call.request().url().toString().contains(DYHostAPI.logHost)) {
            DYNetworkInfoAnalysis.onCallStart(call);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        DYNetworkInfoAnalysis.onDnsStart(call);
    }

    @Override
    public void dnsEnd(Call call, String domainName, @Nullable List<InetAddress> inetAddressList) {
        DYNetworkInfoAnalysis.onDnsEnd(call, inetAddressList);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // The address is kept as InetSocketAddress.toString() text, so the actual connected host
        // and port are logged, as distinct from the resolved DNS list.
        DYNetworkInfoAnalysis.onConnectStart(call, inetSocketAddress.toString());
    }

    @Override
    public void secureConnectStart(Call call) {
        DYNetworkInfoAnalysis.onSecureConnectStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        DYNetworkInfoAnalysis.onSecureConnectEnd(call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol) {
        DYNetworkInfoAnalysis.onConnectEnd(call);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException ioe) {
        // Only a failure timestamp is recorded here. The call's entry stays in the tracker until
        // callEnd or callFailed, so a retry on another route keeps filling the same record.
        DYNetworkInfoAnalysis.onConnectFailed(call);
    }

    @Override
    public void requestHeadersStart(Call call) {
        DYNetworkInfoAnalysis.onRequestHeadersStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        // Request headers are flattened to their text form before storage, so the tracker never
        // holds the Request object.
        DYNetworkInfoAnalysis.onRequestHeadersEnd(call, request.headers().toString());
    }

    @Override
    public void requestBodyStart(Call call) {
        DYNetworkInfoAnalysis.onRequestBodyStart(call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        DYNetworkInfoAnalysis.onRequestBodyEnd(call, byteCount);
    }

    @Override
    public void responseHeadersStart(Call call) {
        DYNetworkInfoAnalysis.onResponseHeadersStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // The URL comes from the response's own request rather than call.request(). The tracker
        // overwrites its stored URL with it, so the log shows the request that produced this
        // response.
        DYNetworkInfoAnalysis.onResponseHeadersEnd(call, response.code(), response.headers(), response.request().url().toString(), context);
    }

    @Override
    public void responseBodyStart(Call call) {
        DYNetworkInfoAnalysis.onResponseBodyStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        DYNetworkInfoAnalysis.onResponseBodyEnd(call, byteCount);
    }

    @Override
    public void callEnd(Call call) {
        // Both terminal events, success here and failure below, end tracking for the call and
        // trigger the log write.
        DYNetworkInfoAnalysis.onCallEnd(call, context);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        DYNetworkInfoAnalysis.onCallFailed(call, ioe, context);
    }
}
