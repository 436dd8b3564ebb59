/*
 * Plain holder of one banner, with public fields and read-only getters that return them unchanged.
 */
package com.evmeto.module.gamecenter.bean;

import java.io.Serializable;

/** A banner of the H5 game list. */
public class GameAdvertiseBean implements Serializable {
    public String id;
    public String title;
    public String img;
    public String link;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImg() { return img; }
    public String getLink() { return link; }
}
