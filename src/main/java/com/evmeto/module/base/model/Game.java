/*
 * A plain holder with only getters and setters. Every value except count is kept as a string, ids
 * and flags included, so callers compare or parse them themselves.
 */
package com.evmeto.module.base.model;

import java.io.Serializable;

/**
 * A live category (game) as the category lists return it; the field names are the JSON names.
 */
public class Game implements Serializable {
    /**
     * tag_id and cate_id are separate string ids; nothing here links one to the other.
     */
    private String tag_id;
    private String tag_name;
    private String short_name;
    private String cate_id;
    private String pic_url;
    private String game_src;
    private String icon_url;
    /**
     * online_room is a string as received, not a number, so any arithmetic needs parsing first.
     */
    private String online_room;
    /**
     * count is the only numeric field; it stays 0 when the JSON does not carry it.
     */
    private int count;
    /**
     * The two push flags are raw strings, and nothing here turns them into booleans.
     */
    private String push_nearby;
    private String push_vertical_screen;

    public String getTag_id() { return tag_id; }
    public void setTag_id(String tag_id) { this.tag_id = tag_id; }
    public String getTag_name() { return tag_name; }
    public void setTag_name(String tag_name) { this.tag_name = tag_name; }
    public String getShort_name() { return short_name; }
    public void setShort_name(String short_name) { this.short_name = short_name; }
    public String getCate_id() { return cate_id; }
    public void setCate_id(String cate_id) { this.cate_id = cate_id; }
    public String getPic_url() { return pic_url; }
    public void setPic_url(String pic_url) { this.pic_url = pic_url; }
    public String getGame_src() { return game_src; }
    public void setGame_src(String game_src) { this.game_src = game_src; }
    public String getIcon_url() { return icon_url; }
    public void setIcon_url(String icon_url) { this.icon_url = icon_url; }
    public String getOnline_room() { return online_room; }
    public void setOnline_room(String online_room) { this.online_room = online_room; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getPush_nearby() { return push_nearby; }
    public void setPush_nearby(String push_nearby) { this.push_nearby = push_nearby; }
    public String getPush_vertical_screen() { return push_vertical_screen; }
    public void setPush_vertical_screen(String push_vertical_screen) { this.push_vertical_screen = push_vertical_screen; }
}
