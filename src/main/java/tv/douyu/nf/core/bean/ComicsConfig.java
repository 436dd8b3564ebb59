/*
 * Carries one comics-zone configuration: optional live first- and second-level category ids and
 * names, a vertical-screen flag, a nearby-recommend flag, and a video tag id and name. Every field
 * is a String bound to a snake_case JSON key through fastjson's JSONField, so the Java names can
 * change without changing the wire names. The accessors only read and write, and no field is
 * validated or converted.
 */
package tv.douyu.nf.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ComicsConfig {

    /**
     * 直播一级分类ID(可能没有)
     */
    @JSONField(name = "live_cid1")
    private String liveCid1;

    /**
     * 直播一级分类名称(可能没有)
     */
    @JSONField(name = "live_cate1_name")
    private String liveCate1Name;

    /**
     * 直播二级分类ID(可能没有)
     */
    @JSONField(name = "live_cid2")
    private String liveCid2;

    /**
     * 直播二级分类名称(可能没有)
     */
    @JSONField(name = "live_cate2_name")
    private String liveCate2Name;

    /**
     * 是否竖屏
     */
    @JSONField(name = "live_is_vertical")
    private String liveIsVertical;
    /**
     * 是否就近推荐
     */
    @JSONField(name = "live_push_nearby")
    private String livePushNearby;

    /**
     * 视频分类标签ID
     */
    @JSONField(name = "video_tag_id")
    private String videoTagId;

    /**
     * 视频分类标签名称
     */
    @JSONField(name = "video_tag_name")
    private String videoTagName;

    public String getLiveCid1() {
        return liveCid1;
    }

    public void setLiveCid1(String liveCid1) {
        this.liveCid1 = liveCid1;
    }

    public String getLiveCate1Name() {
        return liveCate1Name;
    }

    public void setLiveCate1Name(String liveCate1Name) {
        this.liveCate1Name = liveCate1Name;
    }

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

    /**
     * The vertical flag is kept as the raw String from JSON, unlike ComicsZone's int is_vertical,
     * so any check on it here is a text comparison rather than a numeric one.
     */
    public String getLiveIsVertical() {
        return liveIsVertical;
    }

    public void setLiveIsVertical(String liveIsVertical) {
        this.liveIsVertical = liveIsVertical;
    }

    /**
     * The nearby-recommend flag is likewise stored as text and never parsed.
     */
    public String getLivePushNearby() {
        return livePushNearby;
    }

    public void setLivePushNearby(String livePushNearby) {
        this.livePushNearby = livePushNearby;
    }

    /**
     * The video tag id and name are stored independently of the live category fields, and nothing
     * ties them to liveCid1 or liveCid2.
     */
    public String getVideoTagId() {
        return videoTagId;
    }

    public void setVideoTagId(String videoTagId) {
        this.videoTagId = videoTagId;
    }

    public String getVideoTagName() {
        return videoTagName;
    }

    public void setVideoTagName(String videoTagName) {
        this.videoTagName = videoTagName;
    }

    @Override
    public String toString() {
        // The output uses the Java field names rather than the JSON keys, so it prints liveCid1
        // where the payload said live_cid1.
        return "ComicsConfig{" +
                "liveCid1='" + liveCid1 + '\'' +
                ", liveCate1Name='" + liveCate1Name + '\'' +
                ", liveCid2='" + liveCid2 + '\'' +
                ", liveCate2Name='" + liveCate2Name + '\'' +
                ", liveIsVertical='" + liveIsVertical + '\'' +
                ", livePushNearby='" + livePushNearby + '\'' +
                ", videoTagId='" + videoTagId + '\'' +
                ", videoTagName='" + videoTagName + '\'' +
                '}';
    }
}
