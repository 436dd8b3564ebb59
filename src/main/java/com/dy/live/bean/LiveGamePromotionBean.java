/*
 * Holds one promoted game entirely as strings. Along with the game's identifiers it has three
 * parts: a text content, a banner and an icon. Each part carries its own jump type and jump URL,
 * and the banner and icon also carry an image source. The class does no parsing or checking, so
 * every field is null until its setter runs.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A game promoted in the live room: its banner, icon and where each leads.
 */
public class LiveGamePromotionBean implements Serializable {
    /**
     * game_id and apk_name identify the game as the reply gives them.
     */
    private String game_id;
    private String apk_name;
    private String content;
    /**
     * jump_type and jump_url belong to the content text; the banner and the icon each have their
     * own pair below.
     */
    private String jump_type;
    private String jump_url;
    /**
     * banner_src is the banner image; the two banner_jump fields that follow say where it leads.
     */
    private String banner_src;
    private String banner_jump_type;
    private String banner_jump_url;
    /**
     * icon_src is the icon image, paired with its own icon_jump type and URL.
     */
    private String icon_src;
    private String icon_jump_type;
    private String icon_jump_url;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getApk_name() {
        return apk_name;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getBanner_src() {
        return banner_src;
    }

    public void setBanner_src(String banner_src) {
        this.banner_src = banner_src;
    }

    public String getBanner_jump_type() {
        return banner_jump_type;
    }

    public void setBanner_jump_type(String banner_jump_type) {
        this.banner_jump_type = banner_jump_type;
    }

    public String getBanner_jump_url() {
        return banner_jump_url;
    }

    public void setBanner_jump_url(String banner_jump_url) {
        this.banner_jump_url = banner_jump_url;
    }

    public String getIcon_src() {
        return icon_src;
    }

    public void setIcon_src(String icon_src) {
        this.icon_src = icon_src;
    }

    public String getIcon_jump_type() {
        return icon_jump_type;
    }

    public void setIcon_jump_type(String icon_jump_type) {
        this.icon_jump_type = icon_jump_type;
    }

    public String getIcon_jump_url() {
        return icon_jump_url;
    }

    public void setIcon_jump_url(String icon_jump_url) {
        this.icon_jump_url = icon_jump_url;
    }
}
