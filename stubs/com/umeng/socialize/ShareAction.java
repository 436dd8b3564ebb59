// Stand-in for Umeng share (not rebuilt): collects the share content; share() reports a failure through the callback (on the main thread).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private String text, title, targetUrl;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) { this.text = text; return this; }
    public ShareAction withTitle(String title) { this.title = title; return this; }
    public ShareAction withTargetUrl(String url) { this.targetUrl = url; return this; }
    public ShareAction withMedia(BaseMediaObject media) { this.media = media; return this; }
    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }
    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }
    public SHARE_MEDIA getPlatform() { return platform; }

    /**
     * Without a callback this does nothing, and with one it never calls onResult, whereas Umeng's
     * ShareAction shares to the platform whether or not a callback is set.
     */
    public void share() {
        final UMShareListener l = callback;
        final SHARE_MEDIA p = platform;
        if (l == null) return;
        UMShareAPI.MAIN.post(() -> {
            l.onStart(p);
            l.onError(p, new Throwable("share service not available"));
        });
    }
}
