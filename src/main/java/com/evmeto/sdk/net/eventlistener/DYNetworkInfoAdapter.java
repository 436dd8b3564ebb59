package com.evmeto.sdk.net.eventlistener;

/**
 * Turns a request's timing record into the bean a log or report needs.
 */
public interface DYNetworkInfoAdapter {
    Object adapterNetwork(NetworkInfo networkInfo);
}
