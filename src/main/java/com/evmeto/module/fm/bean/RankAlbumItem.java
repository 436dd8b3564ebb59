package com.evmeto.module.fm.bean;

import java.io.Serializable;

/**
 * An album in a rank list, with its place and heat.
 */
public class RankAlbumItem implements Serializable {
    public String albumId;
    public String albumName;
    public String anchorName;
    public String pic240x240Url;
    public String rank;
    public String heat;
}
