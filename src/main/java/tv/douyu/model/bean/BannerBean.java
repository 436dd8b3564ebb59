/*
 * Describes one banner parsed by fastjson and classifies it. recomType names what the banner opens
 * and recomVal holds the matching value. Each is...Banner check compares recomType with a
 * different fixed string, so at most one is true, and all four are false for null or an unknown
 * type. isVertical turns the is_vertical string flag into a boolean.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BannerBean implements Serializable {

    @JSONField(name = "cate_id")
    private String cateId;
    @JSONField(name = "cate_level")
    private String cateLevel;
    @JSONField(name = "banner_pic_url")
    private String bannerUrl;
    @JSONField(name = "recom_type")
    private String recomType;
    @JSONField(name = "recom_val")
    private String recomVal;
    @JSONField(name = "id")
    private String bannerId;
    @JSONField(name = "is_vertical")
    private String isVertical;
    @JSONField(name = "h_pic")
    private String videoPicture;
    @JSONField(name = "v_pic")
    private String videoVerticalPicture;

    private static final String TAG = BannerBean.class.getSimpleName();

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateLevel() {
        return cateLevel;
    }

    public void setCateLevel(String cateLevel) {
        this.cateLevel = cateLevel;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getRecomType() {
        return recomType;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public String getRecomVal() {
        return recomVal;
    }

    public void setRecomVal(String recomVal) {
        this.recomVal = recomVal;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getVideoPicture() {
        return videoPicture;
    }

    public void setVideoPicture(String videoPicture) {
        this.videoPicture = videoPicture;
    }

    public String getVideoVerticalPicture() {
        return videoVerticalPicture;
    }

    public void setVideoVerticalPicture(String videoVerticalPicture) {
        this.videoVerticalPicture = videoVerticalPicture;
    }

    /**
     * Boolean view of the isVertical string; only an exact "1" is true, so null, "0" and "true"
     * all give false.
     */
    public boolean isVertical() {
        return TextUtils.equals(isVertical, "1");
    }

    /**
     * Each of these four checks matches recomType exactly and case-sensitively, so "VID" or a
     * value with a trailing space matches none of them.
     */
    public boolean isUrlBanner() {
        return TextUtils.equals(recomType, "web_site_url");
    }

    public boolean isVideoBanner() {
        return TextUtils.equals(recomType, "vid");
    }

    public boolean isOmnibusBanner() {
        return TextUtils.equals(recomType, "omnibus_id");
    }

    public boolean isTopicBanner() {
        return TextUtils.equals(recomType, "topic_id");
    }
}
