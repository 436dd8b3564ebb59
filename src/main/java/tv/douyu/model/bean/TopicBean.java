/*
 * Holds one topic as parsed by fastjson: each @JSONField name ties a JSON key to a field, and the
 * getters and setters hand values back unchanged, with two exceptions. getTopicDescYun runs the
 * stored text through DYStrUtils.decode, and getPlayCountString turns viewNum into display text
 * through DYNumberUtils. Counts and flags arrive as Strings, so callers compare or parse them
 * themselves. The vods and yun_import arrays become nested lists of VodDetailBean and
 * TopicConfigBean items. Being Serializable, the whole bean, nested lists included, can be passed
 * where Java serialization is used.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;
import java.util.List;

public class TopicBean implements Serializable {

    @JSONField(name = "topic_id")
    private String topicId;         // 专题id
    @JSONField(name = "topic_title")
    private String topicTitle;          // 专题主标题
    @JSONField(name = "topic_desc")
    private String topicDesc;           // 专题描述
    @JSONField(name = "topic_cover")
    private String topicCover;      // 专题封面
    /**
     * Kept as a raw String flag. Nothing in this class tests it, so callers compare it with "1"
     * themselves.
     */
    @JSONField(name = "topic_banner")
    private String topicBanner;     // 专题banner标识, 1表示有banner
    @JSONField(name = "topic_banner_url")
    private String topicBannerUrl;      // 专题banner图预留
    @JSONField(name = "topic_pic")
    private String topicPic;        // 专题banner图
    @JSONField(name = "topic_mobile_pic")
    private String topicMobilePic;      // 移动端专题图预留
    /**
     * Stored exactly as received, and only getTopicDescYun decodes it. A value given to
     * setTopicDescYun must therefore be in the same undecoded form the getter expects.
     */
    @JSONField(name = "topic_desc_yun")
    private String topicDescYun;        // 运营版专题描述
    @JSONField(name = "video_num")
    private String videoNum;        // 视频数量
    @JSONField(name = "view_num")
    private String viewNum;     // 播放/浏览量
    @JSONField(name = "rpos")
    private String rpos;        // 专题页打点
    /**
     * The key here is ranktype, not rt, and the next field reads recomType in camel case, unlike
     * the snake_case keys around it. Match the server spelling exactly when editing.
     */
    @JSONField(name = "ranktype")
    private String rt;      // 专题页打点
    @JSONField(name = "recomType")
    private String subRt;       // 专题页打点
    @JSONField(name = "has_mark")
    private String hasMark;     // 是否显示营销
    @JSONField(name = "mark_yun")
    private String markYun;     // 营销文案
    /**
     * vod_num is a separate count from video_num above; both stay raw Strings and neither is
     * checked against the size of videoList.
     */
    @JSONField(name = "vod_num")
    private String vodNum;    // 专题视频列表数量
    /**
     * Left null when the response has no vods key, so check it before iterating.
     */
    @JSONField(name = "vods")
    private List<VodDetailBean> videoList;  // 专题视频列表
    /**
     * Each yun_import entry becomes a TopicConfigBean, whose jumpType is matched against that
     * class's TOPIC_CONFIG_JUMP_* codes.
     */
    @JSONField(name = "yun_import")
    private List<TopicConfigBean> configs;  // 运营版配置
    /**
     * Read from the is_new key and kept as a String, so compare it with "1" rather than parsing it
     * as a boolean.
     */
    @JSONField(name = "is_new")
    private String openTab; // 是否新开 新开1否则0
    @JSONField(name = "active_date")
    private String topicActiveDate;     // 专题时间



    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getTopicCover() {
        return topicCover;
    }

    public void setTopicCover(String topicCover) {
        this.topicCover = topicCover;
    }

    public String getTopicBanner() {
        return topicBanner;
    }

    public void setTopicBanner(String topicBanner) {
        this.topicBanner = topicBanner;
    }

    public String getTopicBannerUrl() {
        return topicBannerUrl;
    }

    public void setTopicBannerUrl(String topicBannerUrl) {
        this.topicBannerUrl = topicBannerUrl;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public String getTopicMobilePic() {
        return topicMobilePic;
    }

    public void setTopicMobilePic(String topicMobilePic) {
        this.topicMobilePic = topicMobilePic;
    }

    /**
     * Unlike the other getters, this returns the field passed through DYStrUtils.decode, so callers
     * never get the raw value; toString still prints the raw field.
     */
    public String getTopicDescYun() {
        return DYStrUtils.decode(topicDescYun);
    }

    public void setTopicDescYun(String topicDescYun) {
        this.topicDescYun = topicDescYun;
    }

    public List<VodDetailBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VodDetailBean> videoList) {
        this.videoList = videoList;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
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

    public String getHasMark() {
        return hasMark;
    }

    public void setHasMark(String hasMark) {
        this.hasMark = hasMark;
    }

    public String getMarkYun() {
        return markYun;
    }

    public void setMarkYun(String markYun) {
        this.markYun = markYun;
    }

    public String getVodNum() {
        return vodNum;
    }

    public void setVodNum(String vodNum) {
        this.vodNum = vodNum;
    }

    public List<TopicConfigBean> getConfigs() {
        return configs;
    }

    public void setConfigs(List<TopicConfigBean> configs) {
        this.configs = configs;
    }

    public String getOpenTab() {
        return openTab;
    }

    public void setOpenTab(String openTab) {
        this.openTab = openTab;
    }

    public String getTopicActiveDate() {
        return topicActiveDate;
    }

    public void setTopicActiveDate(String topicActiveDate) {
        this.topicActiveDate = topicActiveDate;
    }

    /**
     * Feeds the raw viewNum string into nested DYNumberUtils.parseInt and formatNumber calls and returns the outer result
     * for display. viewNum itself is left unchanged.
     */
    public String getPlayCountString() {
       // The string is parsed first and only the resulting number is formatted. Whatever
       // DYNumberUtils.parseInt yields for a null or non-numeric viewNum is therefore what gets
       // formatted.
       return DYNumberUtils.formatNumber(DYNumberUtils.parseInt(getViewNum()));
    }

    @Override
    public String toString() {
        // Prints raw field values, including the undecoded topicDescYun, and stops at vodNum, so
        // configs, openTab and topicActiveDate do not appear in the output.
        return "TopicBean{" +
                "topicId='" + topicId + '\'' +
                ", topicTitle='" + topicTitle + '\'' +
                ", topicDesc='" + topicDesc + '\'' +
                ", topicCover='" + topicCover + '\'' +
                ", topicBanner='" + topicBanner + '\'' +
                ", topicBannerUrl='" + topicBannerUrl + '\'' +
                ", topicPic='" + topicPic + '\'' +
                ", topicMobilePic='" + topicMobilePic + '\'' +
                ", topicDescYun='" + topicDescYun + '\'' +
                ", videoList=" + videoList +
                ", videoNum='" + videoNum + '\'' +
                ", viewNum='" + viewNum + '\'' +
                ", rpos='" + rpos + '\'' +
                ", rt='" + rt + '\'' +
                ", subRt='" + subRt + '\'' +
                ", hasMark='" + hasMark + '\'' +
                ", markYun='" + markYun + '\'' +
                ", vodNum='" + vodNum + '\'' +
                '}';
    }
}
