/*
 * Builds a personal-page row by copying six fields from a ZoneUserBean.ImGroup.Group. The
 * constructor reads each field directly, so the group passed in must not be null.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A fan group row of the personal page. */
public class ZoneUserGroupBean implements Serializable {
    public String groupid;
    public String name;
    public String icon;
    public String introduction;
    public int motorcade;
    public int owner;

    public ZoneUserGroupBean(ZoneUserBean.ImGroup.Group group) {
        this.groupid = group.groupid;
        this.name = group.name;
        this.icon = group.icon;
        this.introduction = group.introduction;
        this.motorcade = group.motorcade;
        this.owner = group.owner;
    }
}
