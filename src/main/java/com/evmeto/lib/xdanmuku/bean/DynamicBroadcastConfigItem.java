/*
 * Holds one broadcast style and link configuration as plain fields with getters and setters.
 * DynamicBroadcastBean uses it as the fallback for link and link type, and as the only source of
 * background, channel and text style. It also collects item strings in a list that exists from
 * construction, and template keys in a list created on first use.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态广播配置项
 */
public class DynamicBroadcastConfigItem {
    /**
     * Unset ints read as 0, which DynamicBroadcastBean passes on as channel and text size.
     */
    private int channel;
    private String link;
    private int linkType;
    private String name;
    private String background;
    private String text;
    private String textColor;
    private int textSize;
    /**
     * Created with the object, so addItem never needs a null check.
     */
    private List<String> items = new ArrayList<>();

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void addItem(String item) {
        items.add(item);
    }

    /**
     * Returns the live list, so changes made by a caller alter this item.
     */
    public List<String> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    private String color;
    /**
     * Stays null until the first addKey, so getKeys returns null for a template with no keys.
     */
    private List<String> keys;
    private int size;
    private String id;
    private String pic;
    private String htmlTemplate;

    public void setColor(String color) {
        this.color = color;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHtmlTemplate() {
        return htmlTemplate;
    }

    public void setHtmlTemplate(String htmlTemplate) {
        this.htmlTemplate = htmlTemplate;
    }

    /** records the key of the next %s placeholder of the template, in order */
    public void addKey(String key) {
        // Creating the list lazily keeps keys null until the first key arrives; later keys are
        // appended in call order.
        if (keys == null) {
            keys = new ArrayList<>();
        }
        keys.add(key);
    }
}
