/*
 * Only member_count and anchor_level need @JSONField, because the other public fields share their
 * JSON key's name; counts and levels arrive as strings.
 */
package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A fan club in search results.
 */
public class SearchClubBean implements Serializable {
    public String id;
    public String name;
    public String icon;
    public String nickname;
    public String number;
    public String location;
    @JSONField(name = "member_count")
    public String memberCount;
    @JSONField(name = "anchor_level")
    public String anchorLevel;
}
