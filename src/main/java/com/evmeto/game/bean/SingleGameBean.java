package com.evmeto.game.bean;

/**
 * A single-player H5 game of the hall configuration (pCity, drawFish): the page to open and the
 * query (go_url) appended to it.
 */
public class SingleGameBean {
    private String url;
    private String go_url;

    public String getUrl() {
        return url;
    }

    public String getGo_url() {
        return go_url;
    }
}
