/*
 * Mutable download state holder: status starts at 1, percent at 0.
 */
package com.evmeto.sdk.download.bean;

public class HalleyDownloadInfo {
    public int status = 1;
    public int percent = 0;
}
