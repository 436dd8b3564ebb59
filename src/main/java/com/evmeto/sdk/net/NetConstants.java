/*
 * Constants shared by request code: the Retrofit base URL and the host and retry-count query keys.
 */
package com.evmeto.sdk.net;

/**
 * 与网络相关的常量
 */

public interface NetConstants {

    String BASE_URL = "https://example.com"; // default base url

    String ENCRYPT_URL_KEY = "encrypt_url";
    String TOKEN_KEY = "token";
    String HOST_KEY = "host";
    String RETRY_TIMES_KEY = "retryTimes";
}
