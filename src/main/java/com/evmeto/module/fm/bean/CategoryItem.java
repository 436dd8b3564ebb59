package com.evmeto.module.fm.bean;

import java.io.Serializable;

/**
 * An FM category of the home page: id, name and icon.
 */
public class CategoryItem implements Serializable {
    public String cateId;
    public String cateName;
    public String icon;
}
