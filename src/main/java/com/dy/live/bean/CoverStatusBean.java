package com.dy.live.bean;

import com.dy.live.widgets.RoomCoverView;
import java.io.Serializable;

/**
 * Review state of the room cover: status "0" under review, "1" passed, "2" rejected; no status means no cover.
 */
public class CoverStatusBean implements Serializable {
    private String status;
    private String url;

    /** The review state as the cover view shows it. */
    public RoomCoverView.CoverStatus getCoverStatus() {
        if ("0".equals(status)) {
            return RoomCoverView.CoverStatus.COVER_CHECK_ING;
        } else if ("1".equals(status)) {
            return RoomCoverView.CoverStatus.COVER_CHECK_PASS;
        } else if ("2".equals(status)) {
            return RoomCoverView.CoverStatus.COVER_CHECK_FAIL;
        }
        return RoomCoverView.CoverStatus.COVER_IS_NULL;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
