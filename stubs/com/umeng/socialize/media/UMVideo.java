// Stand-in for Umeng share (not rebuilt): a video to share.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }

    public String toUrl() { return url; }
}
