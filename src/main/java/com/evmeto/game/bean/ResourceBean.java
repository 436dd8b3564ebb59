package com.evmeto.game.bean;

/**
 * The game resource package to download: its uri and version.
 */
public class ResourceBean {
    public String uri;
    public String version;
}
