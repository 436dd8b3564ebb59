package com.evmeto.module.fm.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A recommended category of the home page with its albums.
 */
public class RecommendCategory implements Serializable {
    public String cateId;
    public String cateName;
    public List<Album> albums;
}
