/*
 * Holds one category hit from the mixed results. Every field is a string, and @JSONField maps each
 * snake_case key, such as tag_id and square_icon, to its camelCase field.
 */
package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A category (game) in search results.
 */
public class SearchCateBean implements Serializable {
    /**
     * The id is a string too, so a numeric id in the JSON arrives as text.
     */
    @JSONField(name = "tag_id")
    private String tagId;
    @JSONField(name = "tag_name")
    private String tagName;
    @JSONField(name = "no_red")
    private String noRed;
    @JSONField(name = "square_icon")
    private String squareIcon;
    /**
     * Stays a string flag rather than a boolean or an int, so callers compare its text.
     */
    @JSONField(name = "push_vertical_screen")
    private String pushVerticalScreen;

    public String getTagId() { return tagId; }
    public void setTagId(String tagId) { this.tagId = tagId; }
    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
    public String getNoRed() { return noRed; }
    public void setNoRed(String noRed) { this.noRed = noRed; }
    public String getSquareIcon() { return squareIcon; }
    public void setSquareIcon(String squareIcon) { this.squareIcon = squareIcon; }
    public String getPushVerticalScreen() { return pushVerticalScreen; }
    public void setPushVerticalScreen(String pushVerticalScreen) { this.pushVerticalScreen = pushVerticalScreen; }
}
