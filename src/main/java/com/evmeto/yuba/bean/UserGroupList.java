/*
 * Maps one page of followed groups: total_page gives the page count, and list holds that page's
 * Group entries, whose keys are mapped with @SerializedName.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the groups a user follows.
 */
public class UserGroupList implements Serializable {
    @SerializedName("total_page")
    public int totalPage;
    public ArrayList<Group> list;

    public static class Group implements Serializable {
        @SerializedName("group_id")
        public String groupId;
        @SerializedName("group_name")
        public String groupName;
        public String avatar;
        /**
         * Gson reads is_anchor as a JSON boolean.
         */
        @SerializedName("is_anchor")
        public boolean isAnchor;
    }
}
