/*
 * Mutable holder for app-wide configuration: an announcement, upgrade and enabled flags, server
 * domain and port, quick-speak phrases, game, gift and group lists, and per-game entries. It has
 * no logic; every accessor just reads or writes one field, and getters hand back the stored object
 * itself, so changes made through a returned list show up in this bean.
 */
package com.evmeto.game.bean;

import java.util.List;

public class AppConfigBean {

    private String announcement;
    /**
     * Boxed Boolean stays null until set, so unboxing getUpgrade() in a condition throws
     * NullPointerException when no value was stored; the same holds for enabled.
     */
    private Boolean upgrade;

    private String domain;
    /**
     * Primitive int, so an unset port reads as 0 rather than null.
     */
    private int port;
    private String publicPostID;

    private List<String> quickSpeakList;

    private List<LittleGameBean> gameList;
    private List<GiftConfigBean> giftSetting;//礼物配置
    private LittleYardConfig miniGameConfig; //小院配置

    /**
     * The accessors are named MinGameConfig while the field is miniGameConfig, so tools that
     * derive property names from getters see minGameConfig.
     */
    public LittleYardConfig getMinGameConfig() {
        return miniGameConfig;
    }

    public void setMinGameConfig(LittleYardConfig miniGameConfig) {
        this.miniGameConfig = miniGameConfig;
    }

    public List<GiftConfigBean> getGiftSetting() {
        return giftSetting;
    }

    public List<LittleGameBean> getGameList() {
        return gameList;
    }

    public void setGameList(List<LittleGameBean> gameList) {
        this.gameList = gameList;
    }

    public String getWolfGroupUrl() {
        return wolfGroupUrl;
    }

    public void setWolfGroupUrl(String wolfGroupUrl) {
        this.wolfGroupUrl = wolfGroupUrl;
    }

    /**
     * Declared after its accessors; field order has no effect in Java.
     */
    private String wolfGroupUrl;

    public void setGiftSetting(List<GiftConfigBean> giftSetting) {
        this.giftSetting = giftSetting;
    }

    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    private List<GroupConfigBean> gameGroupList;// 游戏圈配置


    private SingleGameBean pCity;

    public SingleGameBean getDrawFish() {
        return drawFish;
    }

    public void setDrawFish(SingleGameBean drawFish) {
        this.drawFish = drawFish;
    }

    private SingleGameBean drawFish;


    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public Boolean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(Boolean upgrade) {
        this.upgrade = upgrade;
    }


    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPublicPostID() {
        return publicPostID;
    }

    public void setPublicPostID(String publicPostID) {
        this.publicPostID = publicPostID;
    }

    public List<String> getQuickSpeakList() {
        return quickSpeakList;
    }

    public void setQuickSpeakList(List<String> quickSpeakList) {
        this.quickSpeakList = quickSpeakList;
    }

    public List<GroupConfigBean> getGameGroupList() {
        return gameGroupList;
    }

    public void setGameGroupList(List<GroupConfigBean> gameGroupList) {
        this.gameGroupList = gameGroupList;
    }

    /**
     * The lowercase p after get keeps the JavaBeans property name as pCity; getPCity would yield
     * PCity instead.
     */
    public SingleGameBean getpCity() {
        return pCity;
    }

    public void setpCity(SingleGameBean pCity) {
        this.pCity = pCity;
    }

}
