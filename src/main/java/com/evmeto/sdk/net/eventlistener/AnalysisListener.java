package com.evmeto.sdk.net.eventlistener;

/**
 * Gets the timing record of each finished or failed request.
 */
public interface AnalysisListener {
    void analysisNetworkInfo(NetworkInfo networkInfo);
}
