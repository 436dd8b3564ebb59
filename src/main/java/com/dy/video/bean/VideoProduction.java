/*
 * A base holder for what every published video shares, split into four nested groups with public
 * fields. LiveReplayProduction and WonderMomentProduction extend it with their own ids. Each
 * nested class is Serializable too, since serialising the outer object needs every object it holds
 * to be serialisable.
 */
package com.dy.video.bean;

import java.io.Serializable;

/**
 * A video to publish: category, title and description, topic and cover. Sent as JSON to the
 * recorder plugin.
 */
public class VideoProduction implements Serializable {
    private Category cateInfo;
    private TextInfo textInfo;
    private Topic topicInfo;
    private CoverInfo coverInfo;

    public static class Category implements Serializable {
        public String cateId1;
        public String cateId2;
        public String cateName1;
        public String cateName2;

        public Category() {
        }

        /**
         * Both ids come first, then both names: level-one id, level-two id, level-one name,
         * level-two name.
         */
        public Category(String cateId1, String cateId2, String cateName1, String cateName2) {
            this.cateId1 = cateId1;
            this.cateId2 = cateId2;
            this.cateName1 = cateName1;
            this.cateName2 = cateName2;
        }
    }

    public static class TextInfo implements Serializable {
        public String title;
        public String description;
    }

    public static class Topic implements Serializable {
        public String topicId;
        public String topicName;

        public Topic() {
        }

        /**
         * Id comes before name.
         */
        public Topic(String topicId, String topicName) {
            this.topicId = topicId;
            this.topicName = topicName;
        }
    }

    public static class CoverInfo implements Serializable {
        /**
         * A File, so only its path is carried, not the picture itself.
         */
        public java.io.File coverFile;
    }

    public Category getCateInfo() {
        return cateInfo;
    }

    public void setCateInfo(Category cateInfo) {
        this.cateInfo = cateInfo;
    }

    public TextInfo getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
    }

    public Topic getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(Topic topicInfo) {
        this.topicInfo = topicInfo;
    }

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(CoverInfo coverInfo) {
        this.coverInfo = coverInfo;
    }
}
