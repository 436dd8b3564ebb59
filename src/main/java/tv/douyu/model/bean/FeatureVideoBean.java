/*
 * Carries one video collection as fastjson reads it: its ids, category ids, title, description
 * texts, images, counters, the videos in it and ranking fields. Every field except the list is a
 * String, counts included, so values are kept as sent, and no getter converts a value or gives a
 * default. A key missing from the JSON leaves its field null. Java serialization of this bean also
 * writes each VodDetailBean in the list, so that class has to be Serializable too.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 视频聚合bean
 */
public class FeatureVideoBean implements Serializable {

    /**
     * Read from the key "omnibus_id", not "id".
     */
    @JSONField(name = "omnibus_id")
    private String id;

    /**一级分类ID*/
    @JSONField(name = "cid1")
    private String cid1;

    /**二级分类ID*/
    @JSONField(name = "cid2")
    private String cid2;

    /** 聚合名称 */
    @JSONField(name = "omnibus_title")
    private String title;

    /**
     * Read from "omnibus_content". omniDescription and omnibusDescYun are separate keys and are
     * not merged with it.
     */
    @JSONField(name = "omnibus_content")
    private String describe;

    /** 聚合图片 */
    @JSONField(name = "omnibus_cover")
    private String cover;

    /** 分享数 */
    @JSONField(name = "share_num")
    private String shareNum;

    /** 热度 */
    @JSONField(name = "hot_rate")
    private String hotRate;

    /** 收藏数 */
    @JSONField(name = "collect_num")
    private String collectNum;

    @JSONField(name = "omni_description")
    private String omniDescription;

    @JSONField(name = "omnibus_bg_pic")
    private String omnibusBgPic;

    @JSONField(name = "omnibus_desc_yun")
    private String omnibusDescYun;

    /**
     * Kept as a String, like the other counters, so any arithmetic has to parse it first.
     */
    @JSONField(name = "view_num")
    private String viewNum;

    /**视频聚合关联的视频列表*/
    @JSONField(name = "video_list")
    private List<VodDetailBean> videoList;

    @JSONField(name = "rpos")
    private String rpos;

    /**
     * The field names differ from their keys: rt reads "ranktype" and subRt reads "recomType".
     */
    @JSONField(name = "ranktype")
    private String rt;

    @JSONField(name = "recomType")
    private String subRt;

    /**
     * Kept as the raw string from the JSON, not parsed into a time.
     */
    @JSONField(name = "new_time")
    private String newTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getHotRate() {
        return hotRate;
    }

    public void setHotRate(String hotRate) {
        this.hotRate = hotRate;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getOmniDescription() {
        return omniDescription;
    }

    public void setOmniDescription(String omniDescription) {
        this.omniDescription = omniDescription;
    }

    public String getOmnibusBgPic() {
        return omnibusBgPic;
    }

    public void setOmnibusBgPic(String omnibusBgPic) {
        this.omnibusBgPic = omnibusBgPic;
    }

    public String getOmnibusDescYun() {
        return omnibusDescYun;
    }

    public void setOmnibusDescYun(String omnibusDescYun) {
        this.omnibusDescYun = omnibusDescYun;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public List<VodDetailBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VodDetailBean> videoList) {
        this.videoList = videoList;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getSubRt() {
        return subRt;
    }

    public void setSubRt(String subRt) {
        this.subRt = subRt;
    }

    public String getNewTime() {
        return newTime;
    }

    public void setNewTime(String newTime) {
        this.newTime = newTime;
    }
}
