/*
 * A Serializable holder for one configuration record, filled by fastjson: each @JSONField name is
 * the JSON key that fills its field, so snake_case keys such as name_color and describe_color land
 * in camelCase fields.
 */
package com.evmeto.live.broadcast.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Every field is a string with a plain getter and setter; nothing is validated here, so callers
 * get the raw text.
 */
public class PrivilegeBrcConfigBean implements Serializable {
    @JSONField(name = "param")
    private String param;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "title")
    private String title;
    /**
     * The key spelling must match the payload exactly; a key that is absent leaves the field null.
     */
    @JSONField(name = "name_color")
    private String nameColor;
    @JSONField(name = "mobile_gbc")
    private String mobileGbc;
    @JSONField(name = "font_color")
    private String fontColor;
    @JSONField(name = "describe_color")
    private String describeColor;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getMobileGbc() {
        return mobileGbc;
    }

    public void setMobileGbc(String mobileGbc) {
        this.mobileGbc = mobileGbc;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getDescribeColor() {
        return describeColor;
    }

    public void setDescribeColor(String describeColor) {
        this.describeColor = describeColor;
    }
}
