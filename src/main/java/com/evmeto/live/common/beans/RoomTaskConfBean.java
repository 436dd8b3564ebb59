/*
 * Holds a room task entry parsed by fastjson into six String fields. Nothing here checks status,
 * so a caller decides whether to show the entry by comparing it with "1".
 */
package com.evmeto.live.common.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * Room task entry: on when status is "1", with icon, link and guide.
 */
public class RoomTaskConfBean implements Serializable {
    @JSONField(name = "actid")
    private String actid;
    /**
     * A missing status is null; "1".equals(getStatus()) treats that as off without throwing.
     */
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "icon")
    private String icon;
    /**
     * The link is stored as received, with no URL check, and may be null.
     */
    @JSONField(name = "link")
    private String link;
    @JSONField(name = "guide")
    private String guide;
    /** "1": the room's share tip is on. */
    @JSONField(name = "share")
    private String share;

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getActid() {
        return actid;
    }

    public void setActid(String actid) {
        this.actid = actid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

}
