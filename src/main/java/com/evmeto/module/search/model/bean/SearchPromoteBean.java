package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A promoted entry of the search page.
 */
public class SearchPromoteBean implements Serializable {
    public String title;
    public String link;
    public String icon;
}
