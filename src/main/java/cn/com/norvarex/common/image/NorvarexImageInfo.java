/*
 * Immutable description of one image load, made through the Builder: the url and an optional
 * placeholder as a drawable or a resource id. build copies the builder's fields, so later changes
 * to the builder leave instances already built unchanged.
 */
package cn.com.norvarex.common.image;

import android.graphics.drawable.Drawable;

/**
 * What to load into an image view: the url and what to show until it arrives (a drawable or a
 * resource id; 0 means none).
 */
public class NorvarexImageInfo {
    private final String url;
    private final int placeholderId;
    /**
     * When both placeholder forms are set, NorvarexImageView shows this drawable and ignores the
     * resource id.
     */
    private final Drawable placeholder;

    private NorvarexImageInfo(Builder builder) {
        this.url = builder.url;
        this.placeholderId = builder.placeholderId;
        this.placeholder = builder.placeholder;
    }

    public String getUrl() {
        return url;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public static class Builder {
        private String url;
        /**
         * Stays 0 unless set, and 0 is read as no placeholder resource.
         */
        private int placeholderId;
        private Drawable placeholder;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPlaceholderId(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Builder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public NorvarexImageInfo build() {
            return new NorvarexImageInfo(this);
        }
    }
}
