/*
 * A plain serializable pair of strings with accessors only; neither value is validated, and url is
 * returned exactly as it was stored.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * One push line: its id and RTMP address.
 */
public class RtmpBean implements Serializable {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
