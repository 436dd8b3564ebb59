package com.evmeto.sdk.push;

import android.content.Context;

import com.evmeto.push.utils.Platform;

/**
 * What the push sdk tells the app.
 */
public interface IDYPushSdkCallback {
    void onMessage(Context context, DYPushSdkMsg msg);

    boolean hasPermission(Context context);

    void onRegister(boolean success, Platform platform);

    void onToken(String token, Platform platform);

    /** Whether pushes of the tag group are wanted; disabled groups are not set. */
    boolean isTagEnabled(String tagName);
}
