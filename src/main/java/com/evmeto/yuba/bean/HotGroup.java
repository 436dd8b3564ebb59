/*
 * Gson holder for one page of hot groups: the total page count from total_page and a list of Group
 * entries. Each entry wraps its id, a count and a nested GroupInfo.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotGroup {

    @SerializedName("total_page")
    public int totalPage;

    public ArrayList<Group> list;

    public static class Group {
        public int id;
        public int count;
        public GroupInfo info;

        /**
         * Here groupId, postNum and fansNum are ints. Numbers outside int range in the JSON cannot
         * be held in these fields.
         */
        public static class GroupInfo {
            public String describe;
            @SerializedName("group_name")
            public String groupName;
            public String avatar;
            @SerializedName("group_id")
            public int groupId;
            @SerializedName("post_num")
            public int postNum;
            @SerializedName("fans_num")
            public int fansNum;
        }
    }
}
