/*
 * Bean for one live column, holding its second-level category id, column id, title, an is_tab flag
 * and a nested Configuration with video category settings. The top-level fields use their own
 * snake_case names as keys, while Configuration maps its keys through fastjson's JSONField.
 * getTitle returns the title passed through TextClean.clean rather than the raw field.
 */
package tv.douyu.nf.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import tv.douyu.nf.core.utils.TextClean;

public class LiveComponent implements Serializable {
    /**
     * 二级分类id
     */
    private String cate2_id;
    /**
     * 栏目id
     */
    private String component_id;

    private String title;

    /**
     * is_tab is held as a String, so any flag check on it compares text.
     */
    private String is_tab;

    /**
     * 配置信息
     */
    private Configuration conf;

    public String getCate2_id() {
        return cate2_id;
    }

    public void setCate2_id(String cate2_id) {
        this.cate2_id = cate2_id;
    }

    public String getComponent_id() {
        return component_id;
    }

    public void setComponent_id(String component_id) {
        this.component_id = component_id;
    }

    /**
     * The cleaned text is computed on every call and is never written back to the field.
     */
    public String getTitle() {
        return TextClean.clean(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_tab() {
        return is_tab;
    }

    public void setIs_tab(String is_tab) {
        this.is_tab = is_tab;
    }

    public Configuration getConf() {
        return conf;
    }

    public void setConf(Configuration conf) {
        this.conf = conf;
    }

    /**
     * This class is Serializable because LiveComponent is Serializable and holds one in conf.
     * Without it, Java serialization of a LiveComponent with a non-null conf would fail.
     */
    public static class Configuration implements Serializable {
        /**
         * 二级分类ID
         */
        @JSONField(name = "cate2_id")
        private String secondCateId;
        /**
         * 视频类型
         */
        @JSONField(name = "vod_cate_type")
        private String vodCateType;
        /**
         * 视频首页一级分类ID
         */
        @JSONField(name = "vcid1")
        private String vodCate1Id;
        /**
         * 视频首页二级分类ID
         */
        @JSONField(name = "vcid2")
        private String vodCate2Id;

        /**
         * This value is bound to the JSON key cate2_id, the same key as the outer cate2_id field.
         * The id can therefore arrive at both levels, and each level stores its own copy.
         */
        public String getSecondCateId() {
            return secondCateId;
        }

        public void setSecondCateId(String secondCateId) {
            this.secondCateId = secondCateId;
        }

        public String getVodCateType() {
            return vodCateType;
        }

        public void setVodCateType(String vodCateType) {
            this.vodCateType = vodCateType;
        }

        public String getVodCate1Id() {
            return vodCate1Id;
        }

        public void setVodCate1Id(String vodCate1Id) {
            this.vodCate1Id = vodCate1Id;
        }

        public String getVodCate2Id() {
            return vodCate2Id;
        }

        public void setVodCate2Id(String vodCate2Id) {
            this.vodCate2Id = vodCate2Id;
        }

        @Override
        public String toString() {
            // The output uses the Java names, so it prints vodCate1Id rather than the key vcid1.
            return "Configuration{" +
                    "secondCateId='" + secondCateId + '\'' +
                    ", vodCateType='" + vodCateType + '\'' +
                    ", vodCate1Id='" + vodCate1Id + '\'' +
                    ", vodCate2Id='" + vodCate2Id + '\'' +
                    '}';
        }
    }
}
