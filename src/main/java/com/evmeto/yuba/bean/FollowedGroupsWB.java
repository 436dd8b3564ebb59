/*
 * Gson holder for followed groups returned under the key list, with a total count. Compared with
 * FollowedGroups, this shape carries a string groupId, an avatar and an annotated unread_num.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowedGroupsWB {

    public int total;
    public ArrayList<FollowGroup> list;

    public static class FollowGroup {
        @SerializedName("group_name")
        public String groupName;
        public String describe;

        @SerializedName("anchor_id")
        public int anchorId;

        /**
         * Kept as a string here, while HotGroup.GroupInfo holds the same group_id key as an int.
         */
        @SerializedName("group_id")
        public String groupId;

        public int fid;

        public String avatar;

        @SerializedName("follow_num")
        public String followNum;


        @SerializedName("post_num")
        public String postNum;

        @SerializedName("unread_num")
        public String unreadNum;

        /**
         * Starts at false and type starts at 1 for objects built by the no-arg constructor.
         * Neither has an annotation, so JSON can only set them through keys named isCheck and
         * type.
         */
        public boolean isCheck = false;

        public int type = 1;

    }
}
