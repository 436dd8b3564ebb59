/*
 * Callback that receives an integer message code together with a URL string.
 */
package com.evmeto.lib.customerservice;

public interface CustomerServiceListener {

    public void handleMessage(int message, String url);

}
