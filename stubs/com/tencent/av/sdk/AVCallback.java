// Stand-in for Tencent AV SDK (not rebuilt): a completion callback.
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int result, String errMsg);
}
