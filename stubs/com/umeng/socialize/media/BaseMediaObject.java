// Stand-in for Umeng share (not rebuilt): the common part of the share media.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    protected String title, description;
    protected UMImage thumb;

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }
    public void setThumb(UMImage thumb) { this.thumb = thumb; }
    public UMImage getThumbImage() { return thumb; }
}
