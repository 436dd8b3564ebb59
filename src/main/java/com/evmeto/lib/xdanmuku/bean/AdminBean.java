/*
 * Holds a SETADMINRES reply with rescode, nickname and group as strings. The map constructor tags
 * the type, then lets MessagePack.fillAdmin fill them from the raw map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AdminBean extends Response implements Serializable {

    public AdminBean() {
        mType = Type.SETADMINRES;
    }

    /**
     * Both constructors set the same mType, so a bean built empty and one built from a map share
     * one type. In the map form, the fill runs last, after the tag is in place.
     */
    public AdminBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SETADMINRES;
        MessagePack.fillAdmin(this, data);
    }
    /**
     * Stays a raw string; nothing here parses or range-checks it, so callers compare or convert it
     * themselves.
     */
    private String rescode;
    private String nickname;
    private String group;

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
