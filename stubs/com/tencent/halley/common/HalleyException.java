// Stand-in for Tencent Halley: a rejected downloader call.
package com.tencent.halley.common;

public class HalleyException extends Exception {
    public HalleyException(String message) {
        super(message);
    }
}
