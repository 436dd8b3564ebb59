/*
 * Holds one stored video: fastjson maps each private field to the JSON key in its annotation, both
 * when VideoHistoryManager writes the list and when it reads it back, and the getters and setters
 * expose the fields.
 */
package com.evmeto.module.history.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A watched video as VideoHistoryManager stores it: the vid, the fields saved from the video
 * detail (same keys as the saved map) and the time it was saved.
 */
public class VideoHistoryBean implements Serializable {
    /**
     * These key names are also the map keys a caller passes to VideoHistoryManager.saveHistory, so
     * a map entry "video_title" ends up in title.
     */
    @JSONField(name = "vid")
    private String vid;
    @JSONField(name = "video_title")
    private String title;
    @JSONField(name = "video_content")
    private String content;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "video_cover")
    private String cover;
    @JSONField(name = "video_duration")
    private String duration;
    @JSONField(name = "is_vertical")
    private String isVertical;
    @JSONField(name = "video_vertical_cover")
    private String verticalCover;
    /**
     * Milliseconds since the epoch, set from System.currentTimeMillis when the entry is saved; a
     * parsed entry without save_time keeps 0.
     */
    @JSONField(name = "save_time")
    private long saveTime;

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getIsVertical() { return isVertical; }
    public void setIsVertical(String isVertical) { this.isVertical = isVertical; }
    public String getVerticalCover() { return verticalCover; }
    public void setVerticalCover(String verticalCover) { this.verticalCover = verticalCover; }
    public long getSaveTime() { return saveTime; }
    public void setSaveTime(long saveTime) { this.saveTime = saveTime; }

    /** A vertical (mobile) video: is_vertical is "1". */
    public boolean isMobile() {
        // Comparing from the literal side makes a null isVertical give false instead of failing.
        return "1".equals(isVertical);
    }
}
