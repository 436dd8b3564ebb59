package com.evmeto.game.bean;

/**
 * A banner of the game hall: its cover image and what a tap opens (type 1 web page uri, 2 community post uri, 3 live room uri with vertical).
 */
public class BannerImage {
    private String cover;
    private int type;
    private String uri;
    private int vertical;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getVertical() {
        return vertical;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }
}
