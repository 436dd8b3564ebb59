/*
 * Holds one author from search results as fastjson fills it, with the JSON key up_id read into
 * upId.
 */
package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A video author in search results.
 */
public class SearchVideoAuthorBean implements Serializable {
    @JSONField(name = "up_id")
    public String upId;
    public String nickname;
    public String avatar;
}
