/*
 * Holds one Yuba post of the mixed results, parsed by fastjson through getters and setters.
 * create_user and create_time map to camelCase fields through @JSONField, and the other fields
 * bind by their own names.
 */
package com.evmeto.module.search.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A Yuba (fish bar) post in mixed search results.
 */
public class SearchFishPubBean implements Serializable {
    private String qid;
    private String title;
    /** 1 marks a note post. */
    private int tag;
    @JSONField(name = "create_user")
    private String createUser;
    /**
     * The time stays the raw string from the JSON; nothing here parses or formats it.
     */
    @JSONField(name = "create_time")
    private String createTime;
    private String views;

    public String getQid() { return qid; }
    public void setQid(String qid) { this.qid = qid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * Returns 0 when the key was absent, since tag is a primitive int.
     */
    public int getTag() { return tag; }
    public void setTag(int tag) { this.tag = tag; }
    public String getCreateUser() { return createUser; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getViews() { return views; }
    public void setViews(String views) { this.views = views; }
}
