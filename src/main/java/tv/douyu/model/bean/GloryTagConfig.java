/*
 * Pairs a live-side and a video-side second-level category, each as a cid2 id and a name. All four
 * values are bound from JSON by @JSONField and kept as strings.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GloryTagConfig implements Serializable {
    /**
     * Each field stays null when its key is missing. The live and video pairs are independent, so
     * one can be present without the other.
     */
    @JSONField(name = "live_cid2")
    private String liveCid2;
    @JSONField(name = "live_cate2_name")
    private String liveCate2Name;
    @JSONField(name = "video_cid2")
    private String videoCid2;
    @JSONField(name = "video_cate2_name")
    private String videoCate2Name;

    public String getLiveCid2() {
        return liveCid2;
    }

    public void setLiveCid2(String liveCid2) {
        this.liveCid2 = liveCid2;
    }

    public String getLiveCate2Name() {
        return liveCate2Name;
    }

    public void setLiveCate2Name(String liveCate2Name) {
        this.liveCate2Name = liveCate2Name;
    }

    public String getVideoCid2() {
        return videoCid2;
    }

    public void setVideoCid2(String videoCid2) {
        this.videoCid2 = videoCid2;
    }

    public String getVideoCate2Name() {
        return videoCate2Name;
    }

    public void setVideoCate2Name(String videoCate2Name) {
        this.videoCate2Name = videoCate2Name;
    }

    @Override
    public String toString() {
        // Prints all four fields, showing a null field as the text null.
        return "GloryTagConfig{" +
                "liveCid2='" + liveCid2 + '\'' +
                ", liveCate2Name='" + liveCate2Name + '\'' +
                ", videoCid2='" + videoCid2 + '\'' +
                ", videoCate2Name='" + videoCate2Name + '\'' +
                '}';
    }
}
