/*
 * Wraps the H5 game list. Each H5GameInfo maps snake_case JSON keys onto camelCase fields through
 * @JSONField, while id, title, cate, catalogue and promotion bind by their own names. Every game
 * value is a string, flags and play time included.
 */
package com.evmeto.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The H5 game list of the game centre.
 */
public class H5GameBean implements Serializable {
    /**
     * The list stays null when the JSON has no list, so callers check it before iterating.
     */
    private List<H5GameInfo> list;

    public List<H5GameInfo> getList() { return list; }
    public void setList(List<H5GameInfo> list) { this.list = list; }

    /** One H5 game. */
    public static class H5GameInfo implements Serializable {
        private String id;
        /**
         * The annotation name, not the field name, is what fastjson matches. Renaming the Java
         * field keeps parsing working; changing "game_id" breaks it.
         */
        @JSONField(name = "game_id")
        private String gameId;
        private String title;
        private String cate;
        private String catalogue;
        private String promotion;
        @JSONField(name = "icon_small")
        private String iconSmall;
        /**
         * The gift flag is kept as the raw string, with no conversion to a boolean.
         */
        @JSONField(name = "gift_flag")
        private String giftFlag;
        @JSONField(name = "game_url")
        private String gameUrl;
        @JSONField(name = "detail_url")
        private String detailUrl;
        /**
         * The play time is stored as sent, with no parsing into a number or duration.
         */
        @JSONField(name = "play_time")
        private String playTime;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getGameId() { return gameId; }
        public void setGameId(String gameId) { this.gameId = gameId; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getCate() { return cate; }
        public void setCate(String cate) { this.cate = cate; }
        public String getCatalogue() { return catalogue; }
        public void setCatalogue(String catalogue) { this.catalogue = catalogue; }
        public String getPromotion() { return promotion; }
        public void setPromotion(String promotion) { this.promotion = promotion; }
        public String getIconSmall() { return iconSmall; }
        public void setIconSmall(String iconSmall) { this.iconSmall = iconSmall; }
        public String getGiftFlag() { return giftFlag; }
        public void setGiftFlag(String giftFlag) { this.giftFlag = giftFlag; }
        public String getGameUrl() { return gameUrl; }
        public void setGameUrl(String gameUrl) { this.gameUrl = gameUrl; }
        public String getDetailUrl() { return detailUrl; }
        public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }
        public String getPlayTime() { return playTime; }
        public void setPlayTime(String playTime) { this.playTime = playTime; }
    }
}
