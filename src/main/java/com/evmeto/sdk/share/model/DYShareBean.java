/*
 * Holds one piece of share content: target type, title, body, link, image URL or bitmap, subtitle
 * and extra data. It can be created directly through the eight-argument constructor or through
 * Builder, whose setters may be called in any order. Any field left unset stays null, and every
 * field is public and mutable after construction.
 */
package com.evmeto.sdk.share.model;

import android.graphics.Bitmap;

/**
 * 分享构建类
 */

public class DYShareBean {

    public DYShareType type;
    public String title;
    public String content;
    public String linkUrl;
    public String imageUrl;
    public Bitmap thumbnail;
    public String subtitle;
    public String extraData;


    /**
     * Arguments are assigned one-to-one in the declared order, so two adjacent String parameters
     * passed in swapped order would silently swap fields.
     */
    public DYShareBean(DYShareType type, String title, String content, String linkUrl,
            String imageUrl, Bitmap thumbnail, String subtitle,String extraData) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
        this.thumbnail = thumbnail;
        this.subtitle = subtitle;
        this.extraData = extraData;
    }

    /**
     * Each setter returns this so calls can be chained. Setting a field twice keeps the last
     * value.
     */
    public static class Builder {

        private DYShareType type;
        private String title;
        private String content;
        private String linkUrl;
        private String imageUrl;
        private Bitmap thumbnail;
        private String subtitle;
        private String extraData;

        public Builder setType(DYShareType type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * Can be called more than once; each call gives a new bean, but the beans share the same
         * Bitmap reference.
         */
        public DYShareBean build() {
            return new DYShareBean(type, title, content, linkUrl, imageUrl, thumbnail, subtitle,extraData);
        }
    }
}
