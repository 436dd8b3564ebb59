/*
 * Models a featured-video response: a count plus a list of items, each describing one omnibus
 * entry with category ids, title, description, cover and counters. fastjson fills the fields by
 * the names in @JSONField, so the outer key list lands in listFeatured and snake_case keys such as
 * hot_rate land in camel-case fields. Every value, including the count and the numeric-looking
 * counters, is kept as a String. Callers must parse them before doing arithmetic and must handle
 * null when a key is absent.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class FeaturedVideoTjBean implements Serializable {
    /**
     * count is a String held apart from listFeatured; nothing here checks that it matches the list
     * size.
     */
    @JSONField(name = "count")
    private String count;
    /**
     * Parsing depends on the annotation's name list rather than on the field name, so the field
     * can be renamed while the annotation stays.
     */
    @JSONField(name = "list")
    private List<FeaturedVideoBean> listFeatured;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<FeaturedVideoBean> getListFeatured() {
        return listFeatured;
    }

    public void setListFeatured(List<FeaturedVideoBean> listFeatured) {
        this.listFeatured = listFeatured;
    }


    /**
     * Nested static, so it can be built and serialized without an outer FeaturedVideoTjBean
     * instance.
     */
    public static class FeaturedVideoBean implements Serializable {
        @JSONField(name = "omnibus_id")
        private String omnibusId;
        /**
         * 分类 ID
         */
        @JSONField(name = "cid1")
        private String cid1;
        /**
         * 分类标题
         */
        @JSONField(name = "cid2_title")
        private String cid2Title;
        /**
         * 子分类
         */
        @JSONField(name = "cid2")
        private String cid2;
        /**
         * 专题标题
         */
        @JSONField(name = "omnibus_title")
        private String omnibusTitle;
        /**
         * 专题简介
         */
        @JSONField(name = "omnibus_content")
        private String omnibusContent;
        /**
         * 封面
         */
        @JSONField(name = "omnibus_cover")
        private String omnibusCover;
        /**
         * 热度
         */
        @JSONField(name = "hot_rate")
        private String hotRate;
        /**
         * 分享数量
         */
        @JSONField(name = "share_num")
        private String shareNum;
        /**
         * 收藏数
         */
        @JSONField(name = "collect_num")
        private String collectNum;
        /**
         * 最近视频时间
         */
        @JSONField(name = "new_time")
        private String newTime;


        /**
         * The accessors follow a different order from the fields. Each one only returns or stores
         * its field, with no decoding or defaulting, so any unset field reads back as null.
         */
        public String getCid2Title() {
            return cid2Title;
        }

        public void setCid2Title(String cid2Title) {
            this.cid2Title = cid2Title;
        }

        public String getOmnibusId() {
            return omnibusId;
        }

        public void setOmnibusId(String omnibusId) {
            this.omnibusId = omnibusId;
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

        public String getOmnibusTitle() {
            return omnibusTitle;
        }

        public void setOmnibusTitle(String omnibusTitle) {
            this.omnibusTitle = omnibusTitle;
        }

        public String getOmnibusContent() {
            return omnibusContent;
        }

        public void setOmnibusContent(String omnibusContent) {
            this.omnibusContent = omnibusContent;
        }

        public String getOmnibusCover() {
            return omnibusCover;
        }

        public void setOmnibusCover(String omnibusCover) {
            this.omnibusCover = omnibusCover;
        }

        public String getHotRate() {
            return hotRate;
        }

        public void setHotRate(String hotRate) {
            this.hotRate = hotRate;
        }

        public String getShareNum() {
            return shareNum;
        }

        public void setShareNum(String shareNum) {
            this.shareNum = shareNum;
        }

        public String getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(String collectNum) {
            this.collectNum = collectNum;
        }

        /**
         * newTime stays the raw string from JSON; no date parsing happens here, so its format is
         * whatever the response sends.
         */
        public String getNewTime() {
            return newTime;
        }

        public void setNewTime(String newTime) {
            this.newTime = newTime;
        }

    }
}
