package com.dy.video.bean.data;

import java.io.Serializable;

/**
 * Upload ticket of a video: the token and the address to upload to.
 */
public class VideoIndentBean implements Serializable {
    private String upload_token;
    private String upload_url;

    public String getUpload_token() {
        return upload_token;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }
}
