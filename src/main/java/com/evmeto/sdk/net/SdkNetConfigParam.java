/*
 * NetInitHelper.init reads channel, appName, userAgent, analysisListener and both callbacks from
 * these public fields, so they must be filled before that call.
 */
package com.evmeto.sdk.net;

import com.evmeto.sdk.net.eventlistener.AnalysisListener;

import tv.douyu.network.DyNetworkBusinessManager;

/**
 * Everything NetInitHelper.init needs, set before the call.
 */
public class SdkNetConfigParam {
    public String apiHost;
    public String appName;
    public int ven;
    public String channel;
    public String userAgent;
    /**
     * A null callback is simply not registered by NetInitHelper.init.
     */
    public DyNetworkBusinessManager.LogUploadCallback logUploadCallback;
    public DyNetworkBusinessManager.UpdateTokenCallback updateTokenCallback;
    public AnalysisListener analysisListener;
    public RuntimeDataProvider runtimeDataProvider;
}
