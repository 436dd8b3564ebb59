// Stand-in for Umeng share (not rebuilt): a WeChat mini program to share.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private final String url;

    public UMMin(String url) {
        this.url = url;
    }

    public String toUrl() { return url; }

    private String path, userName;

    public void setPath(String path) { this.path = path; }
    public String getPath() { return path; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserName() { return userName; }
}
