/*
 * Plain holder of one gift pack, with public fields and getters that return them unchanged and do
 * no checks.
 */
package com.evmeto.module.gamecenter.bean;

import java.io.Serializable;

/** A gift pack of the game centre gift list. */
public class GameCenterGifBean implements Serializable {
    public String id;
    public String name;
    public String icon;
    public String content;
    public String link;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getContent() { return content; }
    public String getLink() { return link; }
}
