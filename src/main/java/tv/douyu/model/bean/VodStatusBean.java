/*
 * Holds a vid with two flags read from JSON keys ls and cs. A flag can be set as a raw string or
 * as a boolean, which stores "1" or "0". It reads back as a boolean that is true only for exactly
 * "1": setLiked(true) then getIsLiked() gives true, but a raw "true" reads as false.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VodStatusBean implements Serializable {

    @JSONField(name = "vid")
    private String vid;

    @JSONField(name = "ls")
    private String likedStatus;

    @JSONField(name = "cs")
    private String collectedStatus;

    public boolean getIsLiked() {
        return TextUtils.equals("1", likedStatus);
    }

    public boolean getIsCollected() {
        return TextUtils.equals("1", collectedStatus);
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLikedStatus() {
        return likedStatus;
    }

    public void setLikedStatus(String likedStatus) {
        this.likedStatus = likedStatus;
    }

    /**
     * Writes "0" for false rather than null, so after this call getLikedStatus never returns null.
     */
    public void setLiked(boolean liked) {
        this.likedStatus = liked ? "1" : "0";
    }

    public void setCollected(boolean isCollected) {
        this.collectedStatus = isCollected ? "1" : "0";
    }

    public String getCollectedStatus() {
        return collectedStatus;
    }

    public void setCollectedStatus(String collectedStatus) {
        this.collectedStatus = collectedStatus;
    }
}
