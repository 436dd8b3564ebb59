/*
 * Holds one promotion slot as nine string fields with plain accessors. It shares id, type, url,
 * icon, app_id, app_name and app_package_name with MgamePromo. It adds left_text and app_icon, and
 * has no download url, size or vertical fields.
 */
package tv.douyu.nf.core.bean;

import java.io.Serializable;

/**
 * A promotion slot of the all-live list.
 */
public class PromoteInfo implements Serializable {

    /**
     * All fields are null until set. PromoteInfo and MgamePromo share no supertype here, so code
     * that handles both reads each through its own getters.
     */
    private String id;
    private String type;
    private String url;
    private String icon;
    /**
     * Plain text with no length or format check.
     */
    private String left_text;
    private String app_id;
    private String app_name;
    private String app_icon;
    /**
     * Stored as given, with no check that it matches app_id or app_name.
     */
    private String app_package_name;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLeft_text() {
        return left_text;
    }

    public void setLeft_text(String left_text) {
        this.left_text = left_text;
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

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_package_name() {
        return app_package_name;
    }

    public void setApp_package_name(String app_package_name) {
        this.app_package_name = app_package_name;
    }

}
