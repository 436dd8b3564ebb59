/*
 * Holds one mobile-game promotion as sixteen string fields, each with a plain getter and setter
 * and no logic between them. One record can hold link data (url, url_type), images (icon, banner,
 * vertical_src), app-download data (the app_ fields) and a room type at once. Nothing here decides
 * which group applies; that choice is left to whoever reads the type field.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * A mobile-game promotion of the lists: a link, room or app download.
 */
public class MgamePromo implements Serializable {

    /**
     * Every field starts null and is never given a default, so a field missing from the response
     * reads back as null rather than an empty string.
     */
    private String id;
    private String type;
    private String url;
    /**
     * Kept as a String, unlike the int link_type in RecoSlider.SlideListBean, so the two cannot be
     * compared without conversion.
     */
    private String url_type;
    private String icon;
    private String banner;
    private String content;
    private String app_id;
    private String app_name;
    private String app_package_name;
    private String app_download_url;
    /**
     * The download count and app size are strings, not numbers. Any numeric use, such as comparing
     * two sizes, needs parsing, and a non-numeric value would fail there rather than here.
     */
    private String app_downloads;
    private String app_size;
    /**
     * A String flag, unlike the int isVertical in RecoSlider.SlideListBean. A check such as
     * "1".equals(getIs_vertical()) gives false for a null value.
     */
    private String is_vertical;
    private String vertical_src;
    /**
     * The only camel-case name among otherwise underscore-named fields. Its accessors follow that
     * spelling, getRoomType and setRoomType.
     */
    private String roomType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    public String getApp_downloads() {
        return app_downloads;
    }

    public void setApp_downloads(String app_downloads) {
        this.app_downloads = app_downloads;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public String getIs_vertical() {
        return is_vertical;
    }

    public void setIs_vertical(String is_vertical) {
        this.is_vertical = is_vertical;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public void setVertical_src(String vertical_src) {
        this.vertical_src = vertical_src;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

}
