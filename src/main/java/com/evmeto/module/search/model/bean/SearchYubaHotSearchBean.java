package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A hot search word of Yuba.
 */
public class SearchYubaHotSearchBean implements Serializable {
    public String kw;
    public String link;
}
