/*
 * A plain holder for one voice-room background: an id and a picture string, both null until their
 * setters run.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A background picture of a voice room.
 */
public class AudioBgBean implements Serializable {
    private String id;
    private String bgPic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }
}
