// Stand-in for the Zhima verification SDK (not rebuilt): verification result.
package com.zmxy.android.phone.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> result);
}
