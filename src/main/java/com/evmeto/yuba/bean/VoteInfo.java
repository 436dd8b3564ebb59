package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A vote being edited: subject, options, type (the most options one may pick; 1 for single choice) and expiry time. */
public class VoteInfo implements Serializable {
    public String subject;
    public ArrayList<String> voteOptions;
    public int type;
    @SerializedName("expire_at")
    public long expireAt;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
