// Stand-in for Tencent Halley: the init parameters (context, app id, app version, channel).
package com.tencent.halley;

import android.content.Context;

public class HalleyInitParam {
    private final Context context;
    private final int appId;
    private final String appVersion;
    private final String channel;

    public HalleyInitParam(Context context, int appId, String appVersion, String channel) {
        this.context = context;
        this.appId = appId;
        this.appVersion = appVersion;
        this.channel = channel;
    }

    public Context getContext() { return context; }
    public int getAppId() { return appId; }
    public String getAppVersion() { return appVersion; }
    public String getChannel() { return channel; }
}
